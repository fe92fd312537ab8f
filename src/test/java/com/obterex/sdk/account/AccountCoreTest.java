/*
 * Drives ObteRexIDInternal the way the example game does and checks the listener callbacks, the
 * shared user and config singletons and the BI events that StandInServer collects. Each test
 * starts the server, clears both recordings and builds a fresh activity whose account is
 * initialised and settled. Robolectric keeps the singletons from test to test, so a test that
 * changes config, cache or init state sets up that state itself.
 */
package com.obterex.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.utils.FunSPref;
import com.obterex.example.ExampleGameActivity;
import com.obterex.example.ExampleRun;
import com.obterex.example.NewProcess;
import com.obterex.sdk.account.bean.FPConfig;
import com.obterex.sdk.account.impl.AccountManager;
import com.obterex.sdk.account.impl.ConfigManager;
import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.account.impl.ConstantInternal.LoginType;
import com.obterex.sdk.account.impl.ObteRexIDInternal;
import com.obterex.sdk.account.utils.FPClickUtils;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import standin.server.StandInServer;
import standin.signin.SignInKit;

/**
 * The account core as the example game reaches it, through ObteRexIDInternal and the stand-in
 * passport and FPX servers.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCoreTest {
    private final ObteRexIDInternal account = ObteRexIDInternal.getInstance();
    private ExampleGameActivity game;

    /**
     * Returns the game's recorded callbacks that start with prefix, with the prefix cut off, so
     * "account/onFail -1" under "account/onFail " gives "-1".
     */
    private static List<String> received(String prefix) {
        return ExampleGameActivity.callbacks.stream().filter(c -> c.startsWith(prefix)).map(c -> c.substring(prefix.length())).collect(Collectors.toList());
    }

    /**
     * True when some BI event has this name and its values object, written out as JSON text,
     * contains status anywhere.
     */
    private static boolean biEvent(String event, String status) {
        return StandInServer.biEvents.stream().anyMatch(e -> event.equals(e.optString("event")) && e.optJSONObject("values").toString().contains(status));
    }

    @Before
    public void start() throws Exception {
        StandInServer.start();
        ExampleGameActivity.callbacks.clear();
        StandInServer.biEvents.clear();
        // Clears the click time, as a new process would have it, so the first tap of this test is
        // not treated as following one from the test before.
        NewProcess.set(FPClickUtils.class, "lastClickTime", 0L);
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        game.initAccount();
        ExampleRun.settle();
    }

    @Test
    public void initLoadsTheConfigSkipsUnknownTypesAndFallsBackToTheCache() throws Exception {
        // The config served at setup must give exactly these five types, in this order; any other
        // type must not reach the list.
        List<LoginType> types = List.of(LoginType.KEY_LOGIN_TYPE_TW, LoginType.KEY_LOGIN_TYPE_WECHAT, LoginType.KEY_LOGIN_TYPE_QQ,
                LoginType.KEY_LOGIN_TYPE_EMAIL, LoginType.KEY_LOGIN_TYPE_PHONE);
        assertEquals(types, ConfigManager.getInstance().getConfig().loginSupportTypeList);

        // Another language asks the server again; it is down, so the cached config is used.
        StandInServer.stop();
        // A new empty config is put in place so the next step can be seen replacing it:
        // assertNotSame proves init installed another object, and with the server stopped the same
        // five types can only have come from the cache.
        FPConfig stale = new FPConfig();
        ConfigManager.getInstance().setConfig(stale);
        FPInfo info = ExampleGameActivity.accountInfo();
        info.lang = "fr";
        account.init(info);
        ExampleRun.settle();
        assertNotSame(stale, ConfigManager.getInstance().getConfig());
        assertEquals(types, ConfigManager.getInstance().getConfig().loginSupportTypeList);
    }

    @Test
    public void withNoConfigNorCacheActionsFailAndTheSwitchPageOpensOnceTheServerIsBack() throws Exception {
        StandInServer.stop();
        // Marks the account as not initialised and empties the cached config, so nothing can
        // supply a config while the server is down.
        NewProcess.set(account, "isInit", false);
        FunSPref.putStr(FunSdk.getAppContext(), ConstantInternal.Shared.CONFIG_SP, "");
        account.socialLoginWithType(LoginType.KEY_LOGIN_TYPE_WECHAT, game.accountListener);
        ExampleRun.settle();
        account.socialOnlyBindWithType(LoginType.KEY_LOGIN_TYPE_QQ, game.accountListener);
        ExampleRun.settle();
        account.switchAccountByNameAuthentication(game.accountListener);
        ExampleRun.settle();
        // Each call settles before the next, so the codes arrive in call order: the social login
        // and the bind fail with -1, and the switch page fails with -10000.
        assertEquals(List.of("-1", "-1", "-10000"), received("account/onFail "));

        StandInServer.start();
        // Once the server is back the same call opens the switch page, and a tap on its Guest
        // entry logs in.
        account.switchAccountByNameAuthentication(game.accountListener);
        ExampleRun.settle();
        ExampleRun.tap("Guest");
        ExampleRun.settle();
        assertEquals(1, received("account/onGuestSuccess ").size());
    }

    @Test
    public void guestLoginKeepsTheDeviceAccountAndReportsToBi() throws Exception {
        account.guestLogin(game.accountListener);
        ExampleRun.settle();
        account.guestLogin(game.accountListener);
        ExampleRun.settle();
        List<String> guests = received("account/onGuestSuccess ");
        assertEquals(2, guests.size());
        // The second guest login returns the same account string as the first, so the device's
        // guest account is kept rather than made again.
        assertEquals(guests.get(0), guests.get(1));
        assertTrue(biEvent("login_passport_guest", "success"));
        assertTrue(biEvent("fpx_login_finish", "true"));
    }

    @Test
    public void socialLoginAndBindThroughTwitterWeChatAndQQ() throws Exception {
        SignInKit.WECHAT.giveAccount("wx-1", "Wei");
        account.socialLoginWithType(LoginType.KEY_LOGIN_TYPE_WECHAT, game.accountListener);
        ExampleRun.settle();
        assertEquals(LoginType.KEY_LOGIN_TYPE_WECHAT, AccountManager.getInstance().getFpUser().loginType);

        TwitterAuthClient.giveAccount(7, "tw");
        account.socialOnlyBindWithType(LoginType.KEY_LOGIN_TYPE_TW, game.accountListener);
        ExampleRun.settle();
        SignInKit.QQ.giveAccount("q-1", "Q");
        account.socialOnlyBindWithType(LoginType.KEY_LOGIN_TYPE_QQ, game.accountListener);
        ExampleRun.settle();
        assertNotNull(AccountManager.getInstance().getFpUser().getBindInfo(LoginType.KEY_LOGIN_TYPE_QQ));
        TwitterAuthClient.giveAccount(7, "tw");
        account.socialLoginWithType(LoginType.KEY_LOGIN_TYPE_TW, game.accountListener);
        ExampleRun.settle();
        // The bound Twitter account logs in as the same user, on the same FPX account.
        List<String> users = received("account/onSuccess ");
        // Each of the four calls reports onSuccess with the same user string: the WeChat login,
        // both binds and the later Twitter login.
        assertEquals(List.of(users.get(0), users.get(0), users.get(0), users.get(0)), users);
        assertTrue(biEvent("third_login_auth", "success"));
    }

    @Test
    public void cancelledSignInFailsWithItsCode() throws Exception {
        // The three calls are queued before one settle. No account was given to the sign-in kits,
        // so each fails: the login with 111101, and the bind and thirdLogin with 111102.
        account.socialLoginWithType(LoginType.KEY_LOGIN_TYPE_TW, game.accountListener);
        account.socialOnlyBindWithType(LoginType.KEY_LOGIN_TYPE_QQ, game.accountListener);
        account.thirdLogin(LoginType.KEY_LOGIN_TYPE_WECHAT, game.accountListener);
        ExampleRun.settle();
        assertEquals(List.of("111101", "111102", "111102"), received("account/onFail "));
        assertTrue(biEvent("social_auth", "fail"));
        assertTrue(biEvent("fpx_login_finish", "false"));
    }

    @Test
    public void startNewGameReportsLogoutThenGivesANewDeviceAccount() throws Exception {
        account.login(game.accountListener);
        ExampleRun.settle();
        account.guestLogin(game.accountListener);
        ExampleRun.settle();
        account.startNewGame(game.accountListener);
        ExampleRun.settle();
        List<String> all = received("account/");
        // Only one callback comes before the logout. Entry 0 holds its account in the second word,
        // and entry 2, from startNewGame, holds the new account in its third word.
        assertEquals("onLogout", all.get(1));
        String newAccount = all.get(2).split(" ")[2];
        assertNotEquals(all.get(0).split(" ")[1], newAccount);
        account.guestLogin(game.accountListener);
        ExampleRun.settle();
        // A guest login after that returns the new account, so it has replaced the old one as the
        // device's guest account.
        assertEquals("onGuestSuccess " + newAccount, received("account/").get(3));
    }

    @Test
    public void savedAccountLogsInWithoutViewUntilLogoutOrDelete() throws Exception {
        account.guestLogin(game.accountListener);
        ExampleRun.settle();
        // With a guest account saved, login reports the same guest account again.
        account.login(game.accountListener);
        ExampleRun.settle();
        List<String> guests = received("account/onGuestSuccess ");
        assertEquals(List.of(guests.get(0), guests.get(0)), guests);

        // logout clears the current user and reports exactly one onLogout, while the saved guest
        // account stays until deleteGuestAccount removes it.
        account.logout();
        assertNull(AccountManager.getInstance().getFpUser());
        assertEquals(1, received("account/onLogout").size());

        account.deleteGuestAccount(guests.get(0));
        assertNull(AccountManager.getInstance().getGuestAccount());
    }
}
