/*
 * Drives the account platform channel through the example game's callPlatform and checks the
 * callback strings that the game records in the static ExampleGameActivity.callbacks list. Before
 * each test, start() brings up StandInServer, marks Billing unpaid, builds the activity and
 * settles, so the channel has already initialized once when a test body begins. Callbacks are
 * matched by string prefix, so the expected prefixes depend on the exact JSON field order and
 * escaping that the channel produces.
 */
package com.obterex.sdk.platforms.obterex_account_cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.utils.FunSPref;
import com.obterex.example.ExampleGameActivity;
import com.obterex.example.ExampleRun;
import com.obterex.example.NewProcess;
import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.account.impl.ObteRexIDInternal;
import com.obterex.sdk.fpx.core.data.FPXData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import standin.billing.Billing;
import standin.server.StandInServer;

/**
 * The channel, through FPX.call("platform", ...) as the example game makes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ObteRexAccountPlatformTest {
    /**
     * The activity built in start(). Tests drive the channel through its callPlatform, initSdk,
     * setIntent and accountListener.
     */
    private ExampleGameActivity game;

    /**
     * Keeps the recorded order, so get(0) is the earliest match. The list is static and outlives a
     * test, which is why start() clears it.
     */
    private static List<String> received(String prefix) {
        return ExampleGameActivity.callbacks.stream().filter(c -> c.startsWith(prefix)).collect(Collectors.toList());
    }

    /**
     * The server starts before the activity is set up so that the setup-time init can load its
     * config. Callbacks are cleared before setup so that only this test's init callback is
     * counted. Settling comes last because the first test counts the init result with no further
     * settle.
     */
    @Before
    public void start() throws Exception {
        StandInServer.start();
        ExampleGameActivity.callbacks.clear();
        Billing.setPaid(false);
        NewProcess.start();
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        ExampleRun.settle();
    }

    @Test
    public void initReportsSuccessOnceTheAccountConfigLoadsAndFailsWithoutIt() throws Exception {
        // This success comes from the init that ran during start() while the server was up.
        assertEquals(1, received("platform/init {\"code\":1,").size());

        // Stopping the server, removing the saved CONFIG_SP entry and resetting isInit on the
        // singleton together force the next initSdk to fetch the config again, and that fetch
        // cannot succeed.
        StandInServer.stop();
        FunSPref.remove(FunSdk.getAppContext(), ConstantInternal.Shared.CONFIG_SP);
        NewProcess.set(ObteRexIDInternal.getInstance(), "isInit", false);
        NewProcess.start();
        game.initSdk();
        ExampleRun.settle();
        StandInServer.start();
        // The earlier successful init reported code 1, so only the new failure matches the
        // ERROR_CODE_NO_INIT prefix and the count is 1.
        assertEquals(1, received("platform/init {\"code\":" + ConstantInternal.Code.ERROR_CODE_NO_INIT).size());
    }

    @Test
    public void guestLoginThroughTheViewReportsTheUserAndTheDeepLinkFollowsThenLogoutAndExit() throws Exception {
        // Logging out with no login still reports code 1. This is the first of the two logouts
        // counted at the end.
        game.callPlatform("logout");
        assertEquals(1, received("platform/logout {\"code\":1").size());
        // The VIEW intent is set before login so that the link can be reported once a login
        // completes. The expected openURL data carries it with each slash written as "\/".
        game.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("examplegame://gift?id=7")));
        game.callPlatform("login");
        ExampleRun.settle();
        // Login alone only opens the view. No login callback exists until the Guest button is
        // tapped.
        assertTrue(received("platform/login").isEmpty());
        ExampleRun.tap("Guest");
        ExampleRun.settle();
        String accountId = FPXData.getInstance().getUserData().accountId;
        // The login callback must carry the same account_id that FPXData holds after the guest
        // login.
        assertTrue(received("platform/login {\"code\":1,").get(0).contains("\"account_id\":\"" + accountId + "\""));
        assertEquals(1, received("platform/openURL {\"code\":1,\"msg\":\"\",\"data\":{\"openURL\":\"examplegame:\\/\\/gift?id=7\"}}").size());

        // After the game's own account login the channel still hears its logout.
        ObteRexIDInternal.getInstance().login(game.accountListener);
        ExampleRun.settle();
        game.callPlatform("logout");
        // The count is 2, the logout from the start of this test plus this one. The channel
        // therefore still reports logout after the game's own account login.
        assertEquals(2, received("platform/logout {\"code\":1").size());
        // Logout clears the stored account id.
        assertNull(FPXData.getInstance().getUserData().accountId);
        game.callPlatform("exit");
        assertEquals(1, received("platform/exit {\"code\":1").size());
    }

    @Test
    public void payCreatesTheOrderAndReportsItUnpaidOrPaid() throws Exception {
        // enterGame sets role r9 and server s2, and the created order later carries role_id "r9".
        game.callPlatform("enterGame", "roleId", "r9", "serverId", "s2");
        game.callPlatform("pay", "productId", "gem_300", "price", "4.99", "productName", "300 Gems", "productDesc", "gems");
        ExampleRun.settle();
        // The trailing space keeps the prefix to pay callbacks only. get(0) is the first pay.
        String unpaid = received("platform/pay ").get(0);
        // Passing the callback as the assertion message shows the whole string on failure.
        assertTrue(unpaid, unpaid.startsWith("platform/pay {\"code\":" + ObteRexAccountPlatform.PAY_UNPAID));
        // Pulls the order_id value out of the callback; for example, ..."order_id":"A1"... gives
        // A1. That id keys the order that StandInServer recorded.
        String orderId = unpaid.replaceAll(".*\"order_id\":\"([^\"]+)\".*", "$1");
        assertEquals("r9", StandInServer.orders.get(orderId).optString("role_id"));
        assertEquals("4.99", StandInServer.orders.get(orderId).optString("amount"));

        // With Billing paid, the second pay reports code 1. It is the second pay callback, so it
        // is read with get(1).
        Billing.setPaid(true);
        game.callPlatform("pay", "productId", "gem_60", "price", "0.99", "productName", "60 Gems", "productDesc", "gems");
        ExampleRun.settle();
        assertTrue(received("platform/pay ").get(1).startsWith("platform/pay {\"code\":1,"));
    }
}
