package com.obterex.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.fun.sdk.base.FunSdk;
import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.account.impl.ObteRexIDInternal;
import com.obterex.sdk.net_probe.NetProbe;
import com.obterex.sdk.push.FPPush;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;

import standin.server.StandInServer;

/**
 * One session of the example game under Robolectric: start, init, each platform call.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /** Lets the main looper and the stand-in server's answers run for a while. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    /** The player taps the top-most button or row that shows label. */
    public static void tap(String label) {
        ArrayList<View> found = new ArrayList<>();
        FunSdk.getActivity().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.removeIf(view -> !view.isClickable());
        found.get(found.size() - 1).performClick();
    }

    /** The game opens the login view and the player taps guest. */
    public static void loginAsGuest(ExampleGameActivity game) throws InterruptedException {
        ObteRexIDInternal.getInstance().loginUI(game.accountListener);
        settle();
        tap("Guest");
        settle();
    }

    /** The player's answer in the system's dialog for the permissions last asked. */
    public static void answerPermissions(ExampleGameActivity game, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void play() throws Exception {
        StandInServer.start();
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("examplegame://open?from=link"));
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class, launch).setup();
        ExampleGameActivity game = controller.get();
        settle();
        game.callPlatform("getProductsInfo");
        game.callPlatform("setLang", "lang", "en");
        game.callPlatform("hideSandboxTips");
        game.callPlatform("login");
        settle();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("examplegame://open?from=intent")));
        settle();
        game.initAccount();
        settle();
        ObteRexIDInternal account = ObteRexIDInternal.getInstance();
        account.login(game.accountListener);
        settle();
        account.guestLogin(game.accountListener);
        settle();
        TwitterAuthClient.giveAccount(42, "example_player");
        account.socialLoginWithType(ConstantInternal.LoginType.KEY_LOGIN_TYPE_TW, game.accountListener);
        settle();
        account.startNewGame(game.accountListener);
        settle();
        // The account's views: the login view (a guest tap logs in), the user center.
        loginAsGuest(game);
        account.openUserCenter();
        settle();
        tap("Account management");
        account.closeAllView();
        account.logout();
        // The channel: with no saved account the login view opens and the player taps guest; the
        // billing stand-in answers unpaid.
        game.callPlatform("login");
        settle();
        tap("Guest");
        settle();
        game.callPlatform("enterGame", "roleId", "r1", "serverId", "s1", "roleName", "Hero");
        game.callPlatform("pay", "productId", "gem_60", "price", "0.99", "productName", "60 Gems", "productDesc", "gems");
        settle();
        game.callPlatform("logout");
        game.callPlatform("exit");
        game.startNetProbe("127.0.0.1", "127.0.0.2");
        settle();
        NetProbe.destroy();
        // Push: token, push server, topics, a local notification in 1 s, the permission.
        ShadowAlarmManager.setAutoSchedule(true);
        game.initPush();
        settle();
        FPPush.registerDeviceTokenToPushServer(ExampleGameActivity.pushResult("register"));
        settle();
        FPPush.subscribeRemoteTopics("[\"news\",\"events\"]", ExampleGameActivity.pushResult("subscribe"));
        FPPush.sendLocalNotification("{\"notificationID\":7,\"title\":\"Energy full\",\"body\":\"Come back and play\",\"userInfo\":\"energy\",\"delayInterval\":1}");
        FPPush.openNotificationSetting(enabled -> ExampleGameActivity.pushEvent("permission " + enabled));
        answerPermissions(game, PackageManager.PERMISSION_GRANTED);
        ExampleGameActivity.pushEvent("sdkVersion " + FPPush.sdkVersion());
        settle();
        controller.pause().stop().destroy();
    }
}
