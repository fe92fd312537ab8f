/*
 * Handles the push work behind FPPush: it requests the FCM token, schedules and cancels local
 * notifications, and asks for notification permission. A local notification is an AlarmManager
 * broadcast to LocalNotificationReceiver, keyed by its id. Its ids are also kept in shared
 * preferences so all of them can be cancelled later. A permission request stores its listener
 * until one answer arrives. That answer comes from the permission dialog result or from
 * FPPushLifecycle's resume after the settings page.
 */
package com.obterex.sdk.push;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.log.FunLog;
import com.obterex.sdk.fpush.BuildConfig;
import com.obterex.sdk.img_loader.ImgLoader;
import com.obterex.sdk.push.fcm.FCMPushService;
import com.obterex.sdk.push.listener.NotificationPermissionListener;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The push module's work behind FPPush: the device token, local notifications and the
 * notification permission.
 */
final class FPPushInternal {
    /** Extras of a local notification's alarm, and of the intent that opens the game from it. */
    static final String EXTRA_ID = "fp_push_id";
    /**
     * Carries the notification's data string, which is handed back on show and on open.
     */
    static final String EXTRA_DATA = "fp_push_data";
    /**
     * UPDATE_CURRENT makes a reused id take the new extras. IMMUTABLE is required for pending
     * intents on recent Android versions.
     */
    static final int PENDING_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    /**
     * Matched in onRequestPermissionsResult, so other permission results are ignored.
     */
    private static final int REQUEST_NOTIFICATION = 2023;
    /** Ids of the scheduled local notifications, for cancelAllNotifications. */
    private static final String SP_IDS = "local_ids";

    /**
     * Waits for one answer. answerPermission clears it, so one request produces at most one
     * callback.
     */
    private static NotificationPermissionListener permissionListener;

    private FPPushInternal() {
    }

    static void init() {
        // Registering the lifecycle lets resumes and new intents report opened notifications and
        // settings-page returns.
        FunSdk.registerLifecycleCallback("FPPush", FPPushLifecycle.getInstance());
        new FCMPushService().requestToken(FunSdk.getAppContext());
    }

    static String sdkVersion() {
        return BuildConfig.SDK_VERSION;
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * From Android 13 on, a missing POST_NOTIFICATIONS grant means disabled. Below Android 7 the
     * system check is not available, so notifications count as enabled.
     */
    static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || notifications(context).areNotificationsEnabled();
    }

    /**
     * Asks for POST_NOTIFICATIONS where the system has it; where notifications are switched off
     * otherwise, opens the app's settings page, and the listener hears when the game resumes.
     */
    static void openNotificationSetting(Activity activity, NotificationPermissionListener l) {
        permissionListener = l;
        if (isNotificationEnabled(activity)) {
            // Already enabled: the listener is answered at once, without any dialog.
            answerPermission(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATION);
        } else {
            // No permission dialog applies here, so the settings page opens and onResumed answers
            // when the game comes back.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }

    static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_NOTIFICATION) {
            // An empty result, such as a cancelled dialog, counts as a refusal.
            answerPermission(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    static void onResumed() {
        if (permissionListener != null) {
            answerPermission(isNotificationEnabled(FunSdk.getAppContext()));
        }
    }

    private static void answerPermission(boolean enabled) {
        NotificationPermissionListener l = permissionListener;
        // The listener is cleared before it is called, so a listener that starts a new request
        // keeps its new listener.
        permissionListener = null;
        if (l != null) {
            l.onResult(enabled);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("fp_push", Context.MODE_PRIVATE);
    }

    private static Set<String> scheduledIds(Context context) {
        // Copied because a set returned by SharedPreferences must not be changed in place.
        return new HashSet<>(prefs(context).getStringSet(SP_IDS, new HashSet<>()));
    }

    private static PendingIntent alarm(Context context, int id, Intent intent) {
        // The id is the request code, so each id has one alarm and a new schedule with the same id
        // replaces the old one.
        return PendingIntent.getBroadcast(context, id, intent, PENDING_FLAGS);
    }

    /** Shown by LocalNotificationReceiver; tapping it opens this activity again. */
    static void sendLocalNotification(Activity activity, FPNotification n) {
        Intent intent = new Intent(activity, LocalNotificationReceiver.class)
                .putExtra(EXTRA_ID, n.id)
                .putExtra(EXTRA_DATA, n.data)
                .putExtra("title", n.title)
                .putExtra("subTitle", n.subTitle)
                .putExtra("message", n.message)
                .putExtra("soundName", n.soundName)
                .putExtra("activity", activity.getClass().getName());
        if (!TextUtils.isEmpty(n.imageUrl)) {
            // Fetched now into the cache; an older picture of this id goes first, so a failed fetch shows none.
            File image = new File(activity.getCacheDir(), "fp_push_" + n.id);
            image.delete();
            intent.putExtra("image", image.getPath());
            ImgLoader.download(n.imageUrl, image, (file, url) -> FunLog.d("[FPPush] picture of " + n.id + " fetched"));
        }
        // Elapsed realtime counts time in sleep and ignores clock changes, and WAKEUP fires even
        // when the device sleeps.
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The long literal keeps the product in long. For example, delaySeconds 60 fires 60000 ms
        // from now.
        long at = SystemClock.elapsedRealtime() + n.delaySeconds * 1000L;
        // Repeating needs a positive interval. Repeat with an interval of 0 or less is scheduled
        // once.
        if (n.repeat && n.intervalSeconds > 0) {
            alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, n.intervalSeconds * 1000L, alarm(activity, n.id, intent));
        } else {
            alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, alarm(activity, n.id, intent));
        }
        // Recorded only for cancelAllNotifications. Sending the same id twice keeps one entry.
        Set<String> ids = scheduledIds(activity);
        ids.add(String.valueOf(n.id));
        prefs(activity).edit().putStringSet(SP_IDS, ids).apply();
    }

    /** Cancels a scheduled local notification; one already shown stays. */
    static void cancelNotification(Context context, int id) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // An intent without extras still matches the scheduled alarm, because pending intents are
        // matched by component and request code, not by extras.
        alarms.cancel(alarm(context, id, new Intent(context, LocalNotificationReceiver.class)));
        Set<String> ids = scheduledIds(context);
        ids.remove(String.valueOf(id));
        prefs(context).edit().putStringSet(SP_IDS, ids).apply();
    }

    static void cancelAllNotifications(Context context) {
        // Runs over a copy, so removing ids inside cancelNotification does not disturb the loop.
        for (String id : scheduledIds(context)) {
            cancelNotification(context, Integer.parseInt(id));
        }
    }

    /** Removes the shown notifications. */
    static void clearAllNotifications(Context context) {
        notifications(context).cancelAll();
    }
}
