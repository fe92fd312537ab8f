package com.obterex.sdk.push;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.FunJson;
import com.obterex.sdk.fpush.BuildConfig;
import com.obterex.sdk.push.fcm.FCMPushService;
import com.obterex.sdk.push.fcm.PushResult;
import com.obterex.sdk.push.listener.NotificationPermissionListener;
import com.obterex.sdk.push.listener.PushDeviceTokenListener;
import com.obterex.sdk.push.listener.PushNotificationListener;
import com.obterex.sdk.push.listener.ResultCallback;
import com.obterex.sdk.push.utils.PushServerAPI;

import java.util.List;

import org.json.JSONObject;

/**
 * Static facade over FPPushInternal, FPPushLifecycle and PushServerAPI. It keeps no state of its
 * own.
 */
public final class FPPush {

    static {
        // Logs the module version once at class load, with any "-SNAPSHOT" suffix removed.
        FunLog.logVersion("fp.fpush", BuildConfig.FPX_VERSION.replaceAll("-SNAPSHOT", ""), BuildConfig.SDK_VERSION.replaceAll("-SNAPSHOT", ""), BuildConfig.GCID);
    }

    /**
     * 初始化FPush
     */
    public static void init() {
        FPPushInternal.init();
    }

    /**
     * 注册Push回调接口
     *
     * @param l 注册Push回调接口
     */
    public static void setPushDeviceTokenListener(@NonNull PushDeviceTokenListener l) {
        FPPushLifecycle.getInstance().setPushDeviceTokenListener(l);
    }

    /**
     * 设置监听通知状态的回调接口
     *
     * @param el 设置监听通知状态的接口
     */
    public static void setNotificationListener(@NonNull PushNotificationListener el) {
        FPPushLifecycle.getInstance().setNotificationListener(el);
    }

    /**
     * 获取应用是否有通知权限
     *
     * @return true：有权限
     */
    public static boolean isNotificationEnabled() {
        // Uses the application context, while the calls below take FunSdk.getActivity().
        return FPPushInternal.isNotificationEnabled(FunSdk.getAppContext());
    }

    /**
     * 引导用户打开应用的通知权限
     *
     * @param l 打开应用通知权限的回调接口
     */
    public static void openNotificationSetting(@Nullable NotificationPermissionListener l) {
        FPPushInternal.openNotificationSetting(FunSdk.getActivity(), l);
    }

    /**
     * 清除通知栏的所有通知
     */
    public static void clearAllNotifications() {
        FPPushInternal.clearAllNotifications(FunSdk.getActivity());
    }

    /**
     * 发送本地通知
     *
     * @param message 通知的内容json
     */
    public static void sendLocalNotification(@Nullable String message) {
        // The JSON keys differ from the field names: body fills message, userInfo fills data, and
        // repeats fills repeat. delayInterval and repeatInterval fill the delay and interval in
        // seconds. Missing keys fall back to whatever FunJson's opt readers return.
        JSONObject o = FunJson.toJObject(message);
        FPNotification notification = new FPNotification();
        notification.id = FunJson.optInt(o, "notificationID");
        notification.title = FunJson.optString(o, "title");
        notification.subTitle = FunJson.optString(o, "subtitle");
        notification.message = FunJson.optString(o, "body");
        notification.data = FunJson.optString(o, "userInfo");
        notification.soundName = FunJson.optString(o, "soundName");
        notification.delaySeconds = FunJson.optInt(o, "delayInterval");
        notification.repeat = FunJson.optBool(o, "repeats");
        notification.intervalSeconds = FunJson.optInt(o, "repeatInterval");
        notification.imageUrl = FunJson.optString(o, "imageUrl");
        sendLocalNotification(notification);
    }

    /**
     * 发送本地通知
     *
     * @param notification 通知实体类
     */
    public static void sendLocalNotification(@NonNull FPNotification notification) {
        FPPushInternal.sendLocalNotification(FunSdk.getActivity(), notification);
    }

    /**
     * 取消指定的本地通知
     *
     * @param notificationId 需要取消的通知ID
     */
    public static void cancelLocalNotification(int notificationId) {
        FPPushInternal.cancelNotification(FunSdk.getActivity(), notificationId);
    }

    /**
     * 取消所有本地通知
     */
    public static void cancelAllNotifications() {
        FPPushInternal.cancelAllNotifications(FunSdk.getActivity());
    }

    /**
     * 注册 deviceToken 到推送服务器
     *
     * @param l 回调
     */
    public static void registerDeviceTokenToPushServer(@NonNull ResultCallback<PushResult<String>> l) {
        if (TextUtils.isEmpty(FCMPushService.deviceToken)) {
            // With no token yet, registration waits for a token delivered to a listener of its own,
            // beside the app's. With a token already present, it goes to the server right away.
            FPPushLifecycle.getInstance().setRegisterListener(deviceToken -> registerDeviceTokenToPushServer(deviceToken, l));
        } else {
            registerDeviceTokenToPushServer(FCMPushService.deviceToken, l);
        }
    }

    /**
     * 注册 deviceToken 到推送服务器
     *
     * @param deviceToken 需要注册的device token
     * @param l           回调
     */
    public static void registerDeviceTokenToPushServer(@NonNull String deviceToken, @NonNull ResultCallback<PushResult<String>> l) {
        PushServerAPI.registerDeviceToken(deviceToken, l);
    }

    /**
     * 订阅推送主题
     *
     * @param topics 订阅的推送主题
     * @param l      订阅回调
     */
    public static void subscribeRemoteTopics(@NonNull String topics, @NonNull ResultCallback<PushResult<Void>> l) {
        // The topics string is converted with FunJson.toArrayList and then handled exactly like
        // the list form.
        subscribeRemoteTopics(FunJson.toArrayList(topics), l);
    }

    /**
     * 订阅推送主题
     *
     * @param topics 订阅的推送主题
     * @param l      订阅回调
     */
    public static void subscribeRemoteTopics(@NonNull List<String> topics, @NonNull ResultCallback<PushResult<Void>> l) {
        PushServerAPI.subscribeTopics(topics, l);
    }

    /**
     * 取消订阅推送主题
     *
     * @param topics 取消订阅的推送主题
     * @param l      取消订阅回调
     */
    public static void unsubscribeRemoteTopics(@NonNull String topics, @NonNull ResultCallback<PushResult<Void>> l) {
        // Converted the same way as in subscribeRemoteTopics before reaching the list form.
        unsubscribeRemoteTopics(FunJson.toArrayList(topics), l);
    }

    /**
     * 取消订阅推送主题
     *
     * @param topics 取消订阅的推送主题
     * @param l      取消订阅回调
     */
    public static void unsubscribeRemoteTopics(@NonNull List<String> topics, @NonNull ResultCallback<PushResult<Void>> l) {
        PushServerAPI.unsubscribeTopics(topics, l);
    }

    /**
     * 需要在 Activity 中的 onRequestPermissionsResult 方法内调用此方法
     *
     * @param requestCode  第一个参数
     * @param permissions  第二个参数
     * @param grantResults 第三个参数
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        FPPushInternal.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reports the version from FPPushInternal, not the literals logged at class load.
     */
    public static String sdkVersion() {
        return FPPushInternal.sdkVersion();
    }
}
