/*
 * Exercises push through the FPPush entry points: device token delivery and registration, topic
 * subscription, delayed and repeating local notifications, their sound and picture, cancelling and
 * clearing, and the notification permission request. Results are checked as strings that the game
 * appends to the static ExampleGameActivity.pushEvents list, such as "token T", "register 1 T",
 * "shown 3 energy" and "opened 3 energy". Time moves only when the main looper is idled.
 * Auto-scheduled alarms then fire once the idled span passes their due time, so a delayed
 * notification appears only after enough seconds have been idled.
 */
package com.obterex.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.obterex.example.ExampleGameActivity;
import com.obterex.example.ExampleRun;
import com.obterex.sdk.push.fcm.FCMPushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Set;

import standin.server.PushRoutes;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FPPushTest {
    /**
     * Kept so that a test can hand the activity a new intent, as a tap on a notification would.
     */
    private ActivityController<ExampleGameActivity> controller;
    private ExampleGameActivity game;
    /**
     * The same static list the game writes to. setUp clears it after the activity is built and
     * before initPush, so the token event from initPush is its first entry.
     */
    private final List<String> events = ExampleGameActivity.pushEvents;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Makes alarms set through AlarmManager run when the looper's clock reaches them, rather
        // than only being recorded.
        ShadowAlarmManager.setAutoSchedule(true);
        controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        game = controller.get();
        events.clear();
        game.initPush();
        ExampleRun.settle();
    }

    /**
     * Advances the main looper's clock and runs every task and auto-scheduled alarm that falls due
     * within the span.
     */
    private static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Every notification posted to the NotificationManager, read through its Robolectric shadow.
     */
    private static List<Notification> shownNotifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * The more argument is appended raw after delayInterval, so it must begin with a comma, as in
     * ",\"repeats\":true". Every notification carries userInfo "energy", which is why events read
     * "shown <id> energy".
     */
    private static void send(int id, int delaySeconds, String more) {
        FPPush.sendLocalNotification("{\"notificationID\":" + id + ",\"title\":\"Energy full\",\"body\":\"Come back\",\"userInfo\":\"energy\",\"delayInterval\":" + delaySeconds + more + "}");
    }

    private long shownCount() {
        return events.stream().filter(e -> e.startsWith("shown")).count();
    }

    @Test
    public void initHandsTokenAndRegisterWaitsForIt() throws Exception {
        // The token that initPush in setUp delivered.
        String token = FCMPushService.deviceToken;
        assertEquals(List.of("token " + token), events);
        assertEquals("2.11.0", FPPush.sdkVersion());

        // Clearing the stored token and calling initPush again means registration is requested
        // before any token is known, so it has to wait for the token. The same token comes back
        // because it is kept per install.
        FCMPushService.deviceToken = null;
        game.initPush();
        FPPush.registerDeviceTokenToPushServer(ExampleGameActivity.pushResult("register"));
        ExampleRun.settle();
        assertTrue(events.contains("register 1 " + token));
        // The server recorded the registered token as a key of tokenTopics.
        assertTrue(PushRoutes.tokenTopics.containsKey(token));
        // The game's own token listener still hears the token that the registration waited for.
        assertEquals(2, events.stream().filter(("token " + token)::equals).count());
    }

    @Test
    public void subscribedTopicsAreKeptForTheRegisteredToken() throws Exception {
        String token = FCMPushService.deviceToken;
        // Registering first ties the topics that follow to this token on the server.
        FPPush.registerDeviceTokenToPushServer(ExampleGameActivity.pushResult("register"));
        ExampleRun.settle();
        FPPush.subscribeRemoteTopics(List.of("news"), ExampleGameActivity.pushResult("subscribe"));
        ExampleRun.settle();
        // Topics are accepted as a List or as a JSON array string.
        FPPush.subscribeRemoteTopics("[\"events\",\"sale\"]", ExampleGameActivity.pushResult("subscribe"));
        ExampleRun.settle();
        FPPush.unsubscribeRemoteTopics(List.of("sale"), ExampleGameActivity.pushResult("unsubscribe"));
        ExampleRun.settle();
        // Trace: {news}, then plus events and sale gives {news, events, sale}, then minus sale
        // gives {news, events}.
        assertEquals(Set.of("news", "events"), PushRoutes.tokenTopics.get(token));
        // Unsubscribe reports code 1 with null data.
        assertTrue(events.contains("unsubscribe 1 null"));
    }

    @Test
    public void localNotificationShowsAfterDelayAndOpensTheGame() {
        // Notification 3 is due after 10 seconds. Nothing is shown at 9 seconds, and it is shown
        // by 11 seconds.
        send(3, 10, "");
        idleSeconds(9);
        assertTrue(shownNotifications().isEmpty());
        idleSeconds(2);
        Notification shown = shownNotifications().get(0);
        assertEquals("Energy full", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(events.contains("shown 3 energy"));

        // Handing the notification's saved content intent to the activity as a new intent is what
        // produces the "opened" event with the same id and userInfo.
        controller.newIntent(shadowOf(shown.contentIntent).getSavedIntent());
        assertTrue(events.contains("opened 3 energy"));
    }

    @Test
    public void soundAndPictureShowWithTheNotificationAndWithoutThemAsBefore() throws Exception {
        // The asset is copied into the cache dir so that imageUrl can be a file URI that the push
        // code can read.
        File image = new File(game.getCacheDir(), "chest.png");
        Files.copy(game.getAssets().open("fp_res/fp__back.png"), image.toPath());
        send(5, 1, ",\"soundName\":\"chest\",\"imageUrl\":\"" + image.toURI() + "\"");
        send(6, 1, "");
        // The picture is fetched on a thread of its own before the alarm goes off.
        Thread.sleep(500);
        // Both notifications are due after 1 second, so 2 idled seconds show both.
        idleSeconds(2);
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification withBoth = shadowOf(manager).getNotification(5);
        // The soundName "chest" becomes a raw resource URI on the notification's channel. The
        // plain notification's channel has the default sound, so the two use different channels.
        assertEquals(Uri.parse("android.resource://" + game.getPackageName() + "/raw/chest"), manager.getNotificationChannel(withBoth.getChannelId()).getSound());
        // 40 is the width of the copied asset image. It shows that the bitmap fetched from
        // imageUrl was attached as the big picture.
        assertEquals(40, ((Bitmap) withBoth.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        Notification plain = shadowOf(manager).getNotification(6);
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, manager.getNotificationChannel(plain.getChannelId()).getSound());
        assertFalse(plain.extras.containsKey(Notification.EXTRA_PICTURE));
    }

    @Test
    public void onlyARepeatingNotificationComesAgain() {
        // Trace: after 2 seconds both 1 and 2 are shown, giving a count of 2. After 60 more
        // seconds only the repeating notification 1 is shown again, giving 3, and it is the last
        // event.
        send(1, 1, ",\"repeats\":true,\"repeatInterval\":60");
        send(2, 1, "");
        idleSeconds(2);
        assertEquals(2, shownCount());
        idleSeconds(60);
        assertEquals(3, shownCount());
        assertEquals("shown 1 energy", events.get(events.size() - 1));
    }

    @Test
    public void cancelOneKeepsOthersCancelAllAndClearAll() {
        // Notification 1 is cancelled before its 5-second delay ends. subList(1, ...) skips the
        // token event left by setUp, so only notification 2 remains.
        send(1, 5, "");
        send(2, 5, "");
        FPPush.cancelLocalNotification(1);
        idleSeconds(6);
        assertEquals(List.of("shown 2 energy"), events.subList(1, events.size()));

        // Clearing removes notifications already shown.
        FPPush.clearAllNotifications();
        assertTrue(shownNotifications().isEmpty());

        // Cancelling all drops both pending notifications, so nothing is shown after their due
        // time.
        send(3, 5, "");
        send(4, 5, "");
        FPPush.cancelAllNotifications();
        idleSeconds(6);
        assertTrue(shownNotifications().isEmpty());
    }

    @Test
    public void permissionIsAskedOnlyWhenMissing() {
        // The permission starts ungranted, so the first call requests POST_NOTIFICATIONS and
        // reports the answer the test grants.
        assertFalse(FPPush.isNotificationEnabled());
        FPPush.openNotificationSetting(enabled -> ExampleGameActivity.pushEvent("permission " + enabled));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        ExampleRun.answerPermissions(game, PackageManager.PERMISSION_GRANTED);
        assertTrue(events.contains("permission true"));

        // Once the permission is already granted, the callback gets true directly. Clearing events
        // first lets the check require that single entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        events.clear();
        FPPush.openNotificationSetting(enabled -> ExampleGameActivity.pushEvent("permission " + enabled));
        assertEquals(List.of("permission true"), events);
    }
}
