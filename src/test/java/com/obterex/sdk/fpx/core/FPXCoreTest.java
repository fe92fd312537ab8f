/*
 * Builds the example game as a new process would, by clearing FPX's init flag and the click time,
 * and checks the FPX facade and the "platform" wrapper. Results are read from the game's recorded
 * callbacks, which keep their "wrapper/function " prefix and JSON payload. Other checks use
 * ShadowLog, the main looper's clock and StandInServer's BI events. Setup settles after building
 * the activity, so init has already reported before each test.
 */
package com.obterex.sdk.fpx.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.fun.sdk.base.utils.FunViewManager;
import com.obterex.example.ExampleGameActivity;
import com.obterex.example.ExampleRun;
import com.obterex.example.NewProcess;
import com.obterex.sdk.fpx.core.data.FPXData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import standin.server.StandInServer;

/**
 * The FPX facade and the platform wrapper, driven by the example game as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public class FPXCoreTest {
    private ActivityController<ExampleGameActivity> controller;
    private ExampleGameActivity game;

    private List<String> received(String prefix) {
        // Unlike the account tests, the prefix is kept, so the JSON payload can be checked with
        // contains.
        return ExampleGameActivity.callbacks.stream().filter(c -> c.startsWith(prefix)).collect(Collectors.toList());
    }

    @Before
    public void start() throws Exception {
        StandInServer.start();
        ExampleGameActivity.callbacks.clear();
        NewProcess.start();
        controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        game = controller.get();
        ExampleRun.settle();
    }

    @Test
    public void initReportsSuccessAndRepeatsItForASecondListener() {
        assertEquals(1, received("platform/init {\"code\":1").size());
        // The second init passes a no-op listener, yet the game's recording gains a second
        // success, so the repeat reaches the game's listener.
        FPX.init(null, (w, f, r) -> { });
        assertEquals(2, received("platform/init {\"code\":1").size());
    }

    @Test
    public void typedCallsGiveEmptyValuesBeforeInitAndForEmptyNames() throws Exception {
        // With the init flag cleared, every typed call returns its empty value: 0, false or "".
        NewProcess.set(FPXInternal.getInstance(), "isInit", false);
        assertEquals(0, FPX.callInt("platform", "getProductsInfo", null));
        assertFalse(FPX.callBool("platform", "getProductsInfo", null));
        assertEquals("", FPX.callString("platform", "getProductsInfo", null));
        NewProcess.set(FPXInternal.getInstance(), "isInit", true);
        // Once initialised, an empty wrapper name, an empty function name or an unknown function
        // still return those empty values.
        assertEquals(0, FPX.callInt("", "getProductsInfo", null));
        assertFalse(FPX.callBool("platform", "", null));
        assertEquals("", FPX.callString("platform", "noSuchFunction", null));
    }

    @Test
    public void lifecycleReachesThePlatformAndBackClosesTheTopPage() {
        ShadowLog.clear();
        controller.pause().resume();
        String log = ShadowLog.getLogs().stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        // The activity's pause and resume reach the platform wrapper, which logs each of them.
        assertTrue(log.contains("platform onPause") && log.contains("platform onResume"));

        FunViewManager.showView(new FunViewManager.Page(game, "g", "p"));
        // With a page shown, Back is consumed to close it; after that nothing is open, so Back and
        // Menu both return false.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(FPX.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertFalse(FPX.onKeyDown(KeyEvent.KEYCODE_MENU, null));
    }

    @Test
    public void newIntentDataReachesTheGameAsOpenUrlOneSecondLater() {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("examplegame://open?x=1")));
        // Nothing is sent after 900 ms; by 1100 ms the URL has arrived. JSON escapes its slashes
        // as "\/", so the check looks for the escaped form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(received("platform/openURL").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(received("platform/openURL").get(0).contains("examplegame:\\/\\/open?x=1"));
    }

    @Test
    public void productsComeFromTheFpxServer() throws Exception {
        game.callPlatform("getProductsInfo");
        ExampleRun.settle();
        assertTrue(received("platform/getProductsInfo {\"code\":1").get(0).contains("\"product_id\":\"gem_300\""));
    }

    @Test
    public void payChecksItsParamsAndTheProduct() {
        game.callPlatform("pay", "productId", "gem_60", "productName", "Gems", "productDesc", "d");
        game.callPlatform("pay", "productId", "gem_60", "price", "0.99", "productDesc", "d");
        // A pay call missing its price or its product name reports code 10300 under "price", once
        // for each call.
        assertEquals(2, received("platform/price {\"code\":10300").size());
        game.callPlatform("pay", "productId", "nope", "price", "1", "productName", "Gems", "productDesc", "d");
        // An unknown product id reports 10302 under "pay".
        assertEquals(1, received("platform/pay {\"code\":10302").size());
    }

    @Test
    public void enterGameStoresTheRoleAndPostsItsEvent() throws Exception {
        StandInServer.biEvents.clear();
        game.callPlatform("enterGame", "roleId", "r1", "serverId", "s1");
        ExampleRun.settle();
        assertEquals("r1", FPXData.getInstance().getGameData().roleId);
        // No roleLevel was passed, so the stored level defaults to "0".
        assertEquals("0", FPXData.getInstance().getGameData().roleLevel);
        assertTrue(StandInServer.biEvents.stream().anyMatch(e -> "platform_enter_game".equals(e.optString("event"))));
    }

    @Test
    public void settingsCallsTakeEffect() {
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        game.callPlatform("hideSandboxTips");
        // Hiding the sandbox tips removes exactly one view from the content.
        assertEquals(views - 1, content.getChildCount());

        game.callPlatform("setLang", "lang", "en-GB");
        // setLang "en-GB" sets the default locale, whose country becomes "GB".
        assertEquals("GB", Locale.getDefault().getCountry());

        game.callPlatform("setLogEnable", "isDebug", false);
        ShadowLog.clear();
        game.callPlatform("getProductsInfo");
        game.callPlatform("setLogEnable", "isDebug", true);
        // Logging was off during getProductsInfo, so no log with the "FunSdk" tag was written. The
        // flag is turned back on before the check, so later tests log again.
        assertNull(ShadowLog.getLogs().stream().filter(l -> "FunSdk".equals(l.tag)).findAny().orElse(null));
    }
}
