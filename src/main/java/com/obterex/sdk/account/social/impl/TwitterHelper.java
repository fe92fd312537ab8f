/*
 * Wraps Twitter Kit login behind the ISocialLogin interface as a lazily created singleton. init()
 * reads the consumer key and secret from the config JSON on the UI thread. It then initializes the
 * Twitter SDK, creates the TwitterAuthClient, and registers a lifecycle callback that hands
 * matching activity results to that client. auth() starts authorization on the current activity
 * and reports the session to the listener as a SocialInfo: id, name and token, with the token
 * secret in its extra data. logout() cancels any pending authorization, and both auth and logout
 * depend on init having created the client first.
 */
package com.obterex.sdk.account.social.impl;

import android.content.Intent;
import android.util.Log;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.lifecycle.FunLifecycle;
import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.FunJson;
import com.fun.sdk.base.utils.thread.ThreadUtil;
import com.obterex.sdk.account.bean.FPResult;
import com.obterex.sdk.account.bean.SocialInfo;
import com.obterex.sdk.account.impl.ConstantInternal;
import com.obterex.sdk.account.social.AuthResultListener;
import com.obterex.sdk.account.social.ISocialLogin;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONObject;

public class TwitterHelper implements ISocialLogin {
    /**
     * Null until init's UI block has run; after that it is shared by auth, logout and the
     * activity-result callback.
     */
    private TwitterAuthClient authClient;

    /**
     * Filled from the config's "key" and "secret" entries in init and handed to TwitterAuthConfig.
     */
    private String oauthConsumerKey;
    private String oauthConsumerSecret;

    private TwitterHelper() {
    }

    private static TwitterHelper helper;

    /**
     * Lazy singleton: synchronized so that two threads calling it first at the same moment cannot
     * create two helpers.
     */
    public static synchronized ISocialLogin getInstance() {
        if (helper == null) {
            helper = new TwitterHelper();
        }
        return helper;
    }

    @Override
    public ConstantInternal.LoginType loginType() {
        return ConstantInternal.LoginType.KEY_LOGIN_TYPE_TW;
    }

    @Override
    public void init(JSONObject config) {
        // All setup runs inside this UI-thread block, so an auth() call before the block has run
        // finds no client and gets the E_AUTH_FAILED result.
        ThreadUtil.runOnUI(() -> {
            // twitter api_key,api_secret 初始化
            oauthConsumerKey = FunJson.optString(config, "key");
            oauthConsumerSecret = FunJson.optString(config, "secret");
            // The SDK is initialized with the app context, verbose logging and the consumer
            // credentials before the auth client is built, since that client relies on the
            // initialized SDK.
            Twitter.initialize(new TwitterConfig.Builder(FunSdk.getAppContext())
                    .logger(new DefaultLogger(Log.VERBOSE))
                    .twitterAuthConfig(new TwitterAuthConfig(oauthConsumerKey, oauthConsumerSecret))
                    .debug(true)
                    .build());
            // A repeated init keeps the existing client instead of building a new one.
            if (authClient == null) {
                authClient = new TwitterAuthClient();
            }
            // Activity results reach the auth client only through this callback, which is
            // registered under a fixed name on every init call.
            FunSdk.registerLifecycleCallback("TwitterAccountHelper", new FunLifecycle.LifecycleCallback() {

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(requestCode, resultCode, data);
                    FunLog.i("[TwitterHelper|init] onActivityResult: requestCode:" + requestCode + "   resultCode:" + resultCode);
                    // Results whose request code differs from the auth client's belong to other
                    // activities and are ignored.
                    if (requestCode != authClient.getRequestCode()) {
                        return;
                    }
                    authClient.onActivityResult(requestCode, resultCode, data);
                }
            });
        });
    }

    @Override
    public void auth(AuthResultListener listener) {
        // Without a listener nothing is reported at all. Without a client the listener gets
        // E_AUTH_FAILED.
        if (authClient == null || listener == null) {
            if (listener != null) {
                listener.onResult(new FPResult<>(ConstantInternal.Code.E_AUTH_FAILED, "Twitter not initialize"));
            }
            return;
        }

        // Authorization runs against whichever activity FunSdk currently reports, and its outcome
        // comes back through the onActivityResult hook registered in init.
        authClient.authorize(FunSdk.getActivity(), new Callback<TwitterSession>() {

            @Override
            public void success(Result<TwitterSession> result) {
                // A success that carries no session data is still reported to the listener as
                // E_AUTH_FAILED.
                if (result.data != null) {
                    SocialInfo info = new SocialInfo();
                    // The numeric user id is turned into a string, so 12345 becomes "12345".
                    info.setSocialId(result.data.getUserId() + "");
                    info.setSocialName(result.data.getUserName());
                    info.setSocialToken(result.data.getAuthToken().token);
                    JSONObject object = new JSONObject();
                    // The token secret has no field of its own in SocialInfo, so it travels in the
                    // social data JSON under "token_secret".
                    FunJson.put(object, "token_secret", result.data.getAuthToken().secret);
                    info.setSocialData(object);
                    // Success is signalled with code 1 and the SocialInfo attached.
                    listener.onResult(new FPResult<SocialInfo>(1, "Twitter: auth success !").setData(info));
                } else {
                    listener.onResult(new FPResult<>(ConstantInternal.Code.E_AUTH_FAILED, "Twitter login fail"));
                }
            }

            @Override
            public void failure(TwitterException exception) {
                // An authorization is still running: cancel it and start again
                if (exception != null && "Authorize already in progress.".equals(exception.getMessage())) {
                    // The running attempt is cancelled and a new one is started with this same
                    // callback, so the listener is still answered by the retry.
                    authClient.cancelAuthorize();
                    authClient.authorize(FunSdk.getActivity(), this);
                    return;
                }

                // Any other failure hands the exception message to the listener under
                // E_AUTH_FAILED.
                listener.onResult(new FPResult<>(ConstantInternal.Code.E_AUTH_FAILED, exception.getMessage()));

            }
        });
    }

    @Override
    public void logout() {
        // Before init has created the client there is nothing to cancel; like the setup, the
        // cancel is posted to the UI thread.
        if (authClient != null) {
            ThreadUtil.runOnUI(() -> {
                authClient.cancelAuthorize();
            });

        }
    }
}
