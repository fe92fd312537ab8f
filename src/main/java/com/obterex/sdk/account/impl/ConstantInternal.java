/*
 * Groups the account module's fixed values into nested holder classes: names for stored data,
 * page-type and verify codes, HTTP and result codes, the view-group id, and the LoginType enum.
 * LoginType ties each login channel's numeric code to an icon asset path, a title and a subtitle.
 * Callers read the constants directly, and LoginType.getByCode turns a code received elsewhere
 * back into its enum entry.
 */
package com.obterex.sdk.account.impl;

import com.fun.sdk.base.utils.FunResUtil;

public class ConstantInternal {

    public static class Shared {
        public final static String LOGIN_CURRENT_SP = "FP_SDK__ACCOUNT_LOGIN_CURRENT";

        public final static String LOGIN_HISTORY_SP = "FP_SDK__ACCOUNT_LOGIN_HISTORY";

        public final static String USER_CENTER_ICON_PATH = "USER_CENTER_ICON_PATH";
        public final static String USER_CENTER_ICON_URL = "USER_CENTER_ICON_URL";

        public final static String CONFIG_SP = "FP_SDK_CONFIG";

        //csc 标识使用
        public final static String CSC_COUNTRY_SP = "FP_SDK_CSC";

        public final static String CONFIG_REFRESH_TIME = "CONFIG_REFRESH_TIME";
        public final static String CONFIG_REFRESH_LANG = "CONFIG_REFRESH_LANG";
    }

    /**
     * Page-type values; 5 is skipped, so no page type maps to it.
     */
    public static class ActionCode {
        public static final int PAGE_TYPE_SWITCH = 1; //切换账号页
        public static final int PAGE_TYPE_BIND_ROLE = 2; //绑定
        public static final int PAGE_TYPE_VERIFY = 3; //验证
        public static final int PAGE_TYPE_LOGIN = 4; //登录
        public static final int PAGE_TYPE_OPEN_USER_CENTER = 6; //用户中心
        public static final int PAGE_TYPE_SWITCH_BY_VERIFY = 7; //切换账号页(通过验证跳转)
    }


    /**
     * The purpose codes (1 to 3) and the login-type codes (1 and 2) share numbers, so an int alone
     * does not tell which group it came from. These phone and email values also differ from
     * LoginType's 101 and 102.
     */
    public static class VerifyCode {
        public static final int KEY_CODE_LOGIN = 1;
        public static final int KEY_CODE_BIND = 2;
        public static final int KEY_CODE_UNBIND = 3;
        public static final int KEY_LOGIN_TYPE_PHONE = 1;
        public static final int KEY_LOGIN_TYPE_EMAIL = 2;
    }

    /**
     * E_HTTP_ERROR lies far outside the HTTP status range, so it cannot be confused with the 400,
     * 403 and 500 entries.
     */
    public static class HttpCode {
        public static final int E_HTTP_ERROR = 101000;
        public final static int HTTP_400 = 400;
        public final static int HTTP_403 = 403;
        public final static int HTTP_500 = 500;
    }

    /**
     * The negative values are outcomes raised inside the SDK, for example
     * callLoginFail(ERROR_CODE_NO_INIT) in ObteRexIDInternal.
     */
    public static class Code {

        //没有初始化
        public static final int ERROR_CODE_NO_INIT = -10000;
        //绑定页面的关闭
        public static final int CODE_BIND_VIEW_CLOSED = -20000;
        //验证页面的关闭
        public static final int CODE_VERIFY_VIEW_FAIL = -30000;
        //google sdk  请求唤起google sdk的登录页面
        public final static int RC_SIGN_IN = 9001;


        /**
         * Matches the literal 0 that the config callbacks in ObteRexIDInternal test for success.
         */
        public static final int HTTP_CODE_SUCCESS = 0;
        public static final int HTTP_REQUEST_SM = 110011;
        public static final int HTTP_ACCOUNT_BAN = 110017;
        public static final int HTTP_SESSION_INVALID = 110002;


        public static final int E_AUTH_FAILED = 111101;
        public static final int E_USER_CANCEL_AUTH = 111102;
        public static final int E_LOGIN_TYPE_NOT_SUPPORT = 111103;

        public static final int E_SIGN_IN_INIT_FAILED = 111401;
        public static final int E_SIGN_IN_CANCEL = 111403;
        public static final int E_SIGN_IN_RESULT_EXCEPTION = 111404;

        public static final int E_NOT_OBTAIN_AUTH_RESULT = 111405;
    }


    public static class ViewGroup {
        /**
         * Passed to FunViewManager.closeAllView by ObteRexIDInternal.closeAllView, so every view
         * in this group is closed together.
         */
        public static final String GROUP_ID = "fp-user-center";
    }


    /**
     * Codes are unique across the entries, so a code lookup has at most one match. Guest and Quick
     * have an empty subtitle, and Quick also has an empty icon.
     */
    public enum LoginType {
        KEY_LOGIN_TYPE_PHONE(101, "android_asset://fp_res/fp__login_type_phone.png", "fp_account_ui__account_phone", "fp_account_ui__unbind"),
        KEY_LOGIN_TYPE_EMAIL(102, "android_asset://fp_res/fp__login_type_email.png", "fp_account_ui__account_email", "fp_account_ui__unbind"),
        KEY_LOGIN_TYPE_GOOGLE(13, "android_asset://fp_res/fp__login_type_google.png", "Google", "fp_account_ui__unbind"),
        KEY_LOGIN_TYPE_FACEBOOK(10, "android_asset://fp_res/fp__login_type_facebook.png", "Facebook", "fp_account_ui__unbind"),
        KEY_LOGIN_TYPE_TW(16, "android_asset://fp_res/fp__login_type_tw.png", "Twitter", "fp_account_ui__unbind"),
        KEY_LOGIN_TYPE_LINE(18, "android_asset://fp_res/fp__login_type_line.png", "Line", "fp_account_ui__unbind"),
        KEY_LOGIN_TYPE_HUAWEI(19, "android_asset://fp_res/fp__login_type_huawei.png", "Huawei", "fp_account_ui__unbind"),
        KEY_LOGIN_TYPE_GUEST(10087, "android_asset://fp_res/fp__login_type_guest.png", "Guest", ""),
        KEY_LOGIN_QUICK_LOGIN(10086, "", "Quick", ""),
        KEY_LOGIN_TYPE_QQ(20, "android_asset://fp_res/fp__login_type_qq.png", "qq", "fp_account_ui__unbind"),
        /**
         * FunResUtil.getString runs once, when the enum class is first initialized. The WeChat
         * title is then fixed in a final field and stays the same after that.
         */
        KEY_LOGIN_TYPE_WECHAT(11, "android_asset://fp_res/fp__login_type_wechat.png", FunResUtil.getString("fp_ui_wechat"), "fp_account_ui__unbind");

        public final int code;
        public final String icon;
        public final String subtitle;
        public final String title;

        /**
         * Parameters come in the order title then subtitle, which is the reverse of the field
         * declarations. Each entry's third argument is therefore the title.
         */
        LoginType(int code, String icon, String title, String subtitle) {
            this.code = code;
            this.icon = icon;
            this.title = title;
            this.subtitle = subtitle;
        }

        public int getCode() {
            return code;
        }

        /**
         * Linear scan over values(). An unknown code, such as 5, returns null, so callers must
         * check for null.
         */
        public static LoginType getByCode(int code) {
            for (LoginType type : LoginType.values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }
}
