/*
 * Opens the account pages through ObteRexIDInternal and taps them by their visible text.
 * Assertions check the listener callbacks, what the content view still shows, the current user and
 * the BI events. Pages stack as children of the activity's content view, so the last child is the
 * page on top, and helpers such as top and bind rely on that layout. Setup builds a fresh
 * activity, resets the click time, initialises the account and settles.
 */
package com.obterex.sdk.account;

import static com.obterex.example.ExampleRun.settle;
import static com.obterex.example.ExampleRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.obterex.example.ExampleGameActivity;
import com.obterex.example.ExampleRun;
import com.obterex.example.NewProcess;
import com.obterex.sdk.account.bean.FPConfig;
import com.obterex.sdk.account.bean.FPUser;
import com.obterex.sdk.account.impl.AccountManager;
import com.obterex.sdk.account.impl.ConfigManager;
import com.obterex.sdk.account.impl.ConstantInternal.LoginType;
import com.obterex.sdk.account.impl.ObteRexIDInternal;
import com.obterex.sdk.account.utils.FPClickUtils;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import standin.server.StandInServer;
import standin.signin.SignInKit;

/**
 * The account's views as the example game opens them and a player taps them, on the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUiTest {
    private final ObteRexIDInternal account = ObteRexIDInternal.getInstance();
    private ExampleGameActivity game;
    private ViewGroup content;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        ExampleGameActivity.callbacks.clear();
        NewProcess.set(FPClickUtils.class, "lastClickTime", 0L);
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        content = game.findViewById(android.R.id.content);
        game.initAccount();
        settle();
    }

    /** What the game's account listener heard. */
    private static List<String> heard() {
        // Keeps only the account listener's entries and cuts the 8-character "account/" prefix,
        // leaving for example "onLogout".
        return ExampleGameActivity.callbacks.stream().filter(c -> c.startsWith("account/")).map(c -> c.substring(8)).collect(Collectors.toList());
    }

    private boolean shows(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the string, ignoring case, so one check
        // also finds longer labels that contain it.
        content.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The top page's list: its toolbar or logo first, a bind page's field second to last. */
    private ViewGroup top() {
        // The last child of content is the page on top; its first child is the list the other
        // helpers index into.
        return (ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    private void loginWeChat(String id) throws Exception {
        SignInKit.WECHAT.giveAccount(id, id);
        account.socialLoginWithType(LoginType.KEY_LOGIN_TYPE_WECHAT, game.accountListener);
        settle();
    }

    private void openAccountManage() throws Exception {
        account.openUserCenter();
        settle();
        tap("Account management");
    }

    private void bind(String row, String value) throws Exception {
        // The tap opens the bind page at once, so its field can be filled without settling first;
        // the field sits second to last in the page's list.
        tap(row);
        ((EditText) top().getChildAt(top().getChildCount() - 2)).setText(value);
        tap("Confirm");
        settle();
    }

    @Test
    public void loginViewShowsServedTypesAndAGuestTapLogsIn() throws Exception {
        account.loginUI(game.accountListener);
        settle();
        // Only the types in the served config appear on the login view, so Email has no entry.
        assertTrue(shows("Twitter") && shows("WeChat") && !shows("Email"));
        tap("Guest");
        settle();
        assertTrue(heard().get(0).startsWith("onGuestSuccess fpx-"));
        // A guest tap logs in with an account id that starts with "fpx-" and closes the login
        // view, so "Guest" is no longer on screen.
        assertFalse(shows("Guest"));
    }

    @Test
    public void switchAccountReportsTheNewLoginAndChangeAccountReportsNothing() throws Exception {
        account.switchAccountByNameAuthentication(game.accountListener);
        settle();
        tap("Guest");
        settle();
        assertEquals(1, heard().size());
        account.changeAccount(game.accountListener);
        settle();
        tap("Guest");
        settle();
        // changeAccount adds no callback after the same guest tap, unlike
        // switchAccountByNameAuthentication; its page still closes.
        assertEquals(1, heard().size());
        assertFalse(shows("Guest"));
    }

    @Test
    public void accountManageBindsAndReplacesAnEmailAndBindsAPhone() throws Exception {
        loginWeChat("wx-ui-1");
        openAccountManage();
        // Clears the BI events after the login and page opening, so only the events from the binds
        // below are counted.
        StandInServer.biEvents.clear();
        bind("Email", "a@ui.test");
        bind("Email", "b@ui.test");
        bind("Phone", "13800000000");
        // The second email replaces the first, and the phone is shown with a "+86 " prefix.
        assertTrue(shows("b@ui.test") && !shows("a@ui.test") && shows("+86 13800000000"));
        List<String> channels = StandInServer.biEvents.stream().filter(e -> "bind_callback".equals(e.optString("event")))
                .map(e -> e.optJSONObject("values").optString("channel")).collect(Collectors.toList());
        // BI reports the phone binding under the channel "Mobile", not "Phone".
        assertEquals(List.of("Email", "Email", "Mobile"), channels);
    }

    @Test
    public void socialBindAndUnbindBehindTheDialog() throws Exception {
        loginWeChat("wx-ui-2");
        openAccountManage();
        TwitterAuthClient.giveAccount(72, "tw-ui");
        // Tapping an unbound social row binds it; reopening the page shows the bound name.
        tap("Twitter");
        settle();
        openAccountManage();
        assertTrue(shows("tw-ui"));
        tap("Twitter");
        // Tapping a bound row asks for confirmation, and only Confirm unbinds it.
        tap("Confirm");
        settle();
        assertNull(AccountManager.getInstance().getFpUser().getBindInfo(LoginType.KEY_LOGIN_TYPE_TW));
        assertFalse(shows("tw-ui"));
    }

    @Test
    public void guestBindingASocialAccountKeepsItsFpxAccount() throws Exception {
        account.guestLogin(game.accountListener);
        settle();
        String guest = AccountManager.getInstance().getFpUser().fpxUserData.accountId;
        openAccountManage();
        TwitterAuthClient.giveAccount(73, "tw-guest");
        tap("Twitter");
        settle();
        FPUser user = AccountManager.getInstance().getFpUser();
        assertEquals(LoginType.KEY_LOGIN_TYPE_TW, user.loginType);
        // Binding Twitter as a guest changes the login type but keeps the same FPX account id.
        assertEquals(guest, user.fpxUserData.accountId);
        // The guest entry is hidden from then on.
        account.closeAllView();
        account.loginUI(game.accountListener);
        settle();
        assertTrue(shows("Twitter") && !shows("Guest"));
    }

    @Test
    public void userCenterStartsANewGameAndDeletesTheAccountWhenTheConfigShowsThem() throws Exception {
        ExampleRun.loginAsGuest(game);
        account.openUserCenter();
        settle();
        // For the guest logged in here, the user center has no delete entry.
        assertFalse(shows("Delete account"));
        tap("Start a new game");
        settle();
        loginWeChat("wx-ui-3");
        account.openUserCenter();
        settle();
        tap("Delete account");
        tap("Confirm");
        settle();
        loginWeChat("wx-ui-3");
        List<String> heard = heard();
        // Entry 0 is the guest login and entry 1 the logout from starting a new game; entry 2,
        // from the new game, has a different value from entry 0.
        assertEquals("onLogout", heard.get(1));
        assertNotEquals(heard.get(0), heard.get(2));
        String uid = heard.get(3).split(" ")[1];
        // Deleting the WeChat user reports onDeleted with its uid, then onLogout; logging in with
        // the same WeChat id afterwards gives a different uid.
        assertEquals(List.of("onDeleted " + uid, "onLogout"), heard.subList(4, 6));
        assertNotEquals(uid, heard.get(6).split(" ")[1]);

        FPConfig config = ConfigManager.getInstance().getConfig();
        // The user center reads these flags when it opens, so clearing them hides both entries
        // without any server call.
        config.showStartNewGame = config.showAccountDelete = false;
        account.openUserCenter();
        settle();
        assertFalse(shows("Start a new game") || shows("Delete account"));
    }

    @Test
    public void backAndCloseDismissThePages() throws Exception {
        loginWeChat("wx-ui-4");
        int base = content.getChildCount();
        openAccountManage();
        tap("Email");
        ((ViewGroup) top().getChildAt(0)).getChildAt(2).performClick();
        ((ViewGroup) top().getChildAt(0)).getChildAt(2).performClick();
        assertEquals(base + 1, content.getChildCount());
        // The Back key closes that last page.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(base, content.getChildCount());
        openAccountManage();
        ((ViewGroup) top().getChildAt(0)).getChildAt(1).performClick();
        assertEquals(base, content.getChildCount());
    }

    @Test
    public void logoViewsShowTheDownloadedBrandImageElseTheDefault() throws Exception {
        // Both logos use the default image, 580 pixels wide.
        assertEquals(List.of(580, 580), logoWidths());
        File brand = new File(game.getCacheDir(), "brand.png");
        Files.copy(game.getAssets().open("fp_res/fp__back.png"), brand.toPath());
        // Parsing a config with brand_image_url loads the image from the local file URI; after
        // settling, both logos show it at its width of 40.
        new FPConfig().parseFromResponseBodyData(new JSONObject().put("brand_image_url", brand.toURI().toString()));
        settle();
        assertEquals(List.of(40, 40), logoWidths());
    }

    /** The logo widths of the login view's SloganView and of the user center's toolbar. */
    private List<Integer> logoWidths() throws Exception {
        List<Integer> widths = new ArrayList<>();
        account.loginUI(game.accountListener);
        settle();
        account.openUserCenter();
        settle();
        // Page 1 is the top page, the user center, and page 2 is the login view beneath it; each
        // logo is the first child of its list's first row.
        for (int page = 1; page <= 2; page++) {
            ViewGroup list = (ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - page)).getChildAt(0);
            ImageView logo = (ImageView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
            widths.add(((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        }
        account.closeAllView();
        return widths;
    }
}
