// Stand-in for the Twitter kit's sign-in client. There is no Twitter app or page here: an
// authorization ends in the activity's onActivityResult on the main looper, signed in as the
// account that a test's own giveAccount call set, else cancelled.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.lang.reflect.Method;
import java.util.UUID;

public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;
    private static TwitterSession givenSession;

    private Callback<TwitterSession> pending;

    public TwitterAuthClient() {
        if (!Twitter.isInitialized()) {
            throw new IllegalStateException("Must initialize Twitter before making a TwitterAuthClient");
        }
    }

    /** The account that the next authorization gives. */
    public static void giveAccount(long userId, String userName) {
        givenSession = new TwitterSession(new TwitterSession.AuthToken(UUID.randomUUID().toString(), UUID.randomUUID().toString()), userId, userName);
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (pending != null) {
            callback.failure(new TwitterException("Authorize already in progress."));
            return;
        }
        pending = callback;
        int resultCode = givenSession == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                method.invoke(activity, REQUEST_CODE, resultCode, null);
            } catch (ReflectiveOperationException e) {
                pending = null;
                callback.failure(new TwitterException(String.valueOf(e)));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> callback = pending;
        if (callback == null || requestCode != REQUEST_CODE) {
            return;
        }
        pending = null;
        if (resultCode == Activity.RESULT_OK && givenSession != null) {
            TwitterSession session = givenSession;
            givenSession = null;
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterException("Authorize canceled."));
        }
    }

    /** Drops the authorization in flight: its callback hears nothing. */
    public void cancelAuthorize() {
        pending = null;
    }
}
