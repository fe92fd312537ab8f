/*
 * Keeps a registry of social sign-in helpers keyed by login type, filled from the config's login
 * and bind lists, and routes auth and logout for a type to its helper. init must run before auth,
 * serves or logout, because the map starts empty and finds nothing until then; each init empties
 * and refills it. auth records every helper result in the risk trace, then either passes the
 * account to the caller's next step or reports the code to the callback.
 */
package com.obterex.sdk.account.social;

import com.obterex.sdk.account.FPInfo;
import com.obterex.sdk.account.bean.FPConfig;
import com.obterex.sdk.account.bean.SocialInfo;
import com.obterex.sdk.account.bi.FPTraceRisk;
import com.obterex.sdk.account.callback.FPAccountVerifyCallback;
import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.account.social.impl.FacebookHelper;
import com.obterex.sdk.account.social.impl.GoogleHelper;
import com.obterex.sdk.account.social.impl.HuaweiHelper;
import com.obterex.sdk.account.social.impl.QHelper;
import com.obterex.sdk.account.social.impl.RichHelper;
import com.obterex.sdk.account.social.impl.TwitterHelper;
import com.obterex.sdk.account.social.impl.WXHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Login type to its helper, for the types of the config's login and bind lists.
 */
public class SocialFactory {
    /**
     * Static and shared by all callers; the registered helpers are the singletons created by each
     * helper class.
     */
    private static final Map<ConstantInternal.LoginType, ISocialLogin> helpers = new HashMap<>();

    /** Twitter is set up here, from the game's "Twitter" key and secret; the other helpers at init. */
    public static void init(FPInfo fpInfo, FPConfig config) {
        // Clearing first means a type removed from the config stops being served after the next
        // init.
        helpers.clear();
        ISocialLogin[] all = {TwitterHelper.getInstance(), GoogleHelper.getInstance(), FacebookHelper.getInstance(),
                HuaweiHelper.getInstance(), QHelper.getInstance(), WXHelper.getInstance(), RichHelper.getInstance()};
        for (ISocialLogin helper : all) {
            // Membership in either list is enough. A type that is only in the bind list is
            // registered, so binding works, while the login view shows no button for it.
            if (config.loginSupportTypeList.contains(helper.loginType()) || config.bindSupportTypeList.contains(helper.loginType())) {
                helpers.put(helper.loginType(), helper);
            }
        }
        if (helpers.containsKey(ConstantInternal.LoginType.KEY_LOGIN_TYPE_TW)) {
            TwitterHelper.getInstance().init(fpInfo.socialConfig.get("Twitter"));
        }
    }

    /** The account goes to next, a failure to callback (111103 when no helper serves the type). */
    public static void auth(ConstantInternal.LoginType type, FPAccountVerifyCallback callback, Consumer<SocialInfo> next) {
        ISocialLogin helper = helpers.get(type);
        if (helper == null) {
            callback.onFail(ConstantInternal.Code.E_LOGIN_TYPE_NOT_SUPPORT);
            return;
        }
        helper.auth(result -> {
            // Any code other than 1 is a failure and reaches the callback unchanged; for example,
            // a cancelled Google sign-in arrives as E_SIGN_IN_CANCEL.
            boolean ok = result.code == 1;
            // The trace is recorded before the branch, so successes and failures are both logged.
            FPTraceRisk.getInstance().socialAuth(ok ? "success" : "fail", type.title, result.code, result.msg);
            if (ok) {
                next.accept(result.data);
            } else {
                callback.onFail(result.code);
            }
        });
    }

    /**
     * The login view calls this to decide which buttons to build.
     */
    public static boolean serves(ConstantInternal.LoginType type) {
        return helpers.containsKey(type);
    }

    public static void logout(ConstantInternal.LoginType type) {
        ISocialLogin helper = helpers.get(type);
        if (helper != null) {
            helper.logout();
        }
    }
}
