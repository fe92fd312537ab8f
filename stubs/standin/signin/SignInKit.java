// Stand-in for the sign-in SDKs of Facebook, Google, Huawei, QQ, WeChat and the one-tap phone
// number login, one instance each. A sign-in answers on the main looper: cancelled, unless a
// test's own call gave an account.
package standin.signin;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class SignInKit {
    public static final SignInKit FACEBOOK = new SignInKit();
    public static final SignInKit GOOGLE = new SignInKit();
    public static final SignInKit HUAWEI = new SignInKit();
    public static final SignInKit QQ = new SignInKit();
    public static final SignInKit WECHAT = new SignInKit();
    public static final SignInKit PHONE_NUMBER = new SignInKit();

    public interface Listener {
        void onSignIn(String id, String name, String token);

        /** Else the kit was never set up. */
        void onFail(boolean cancelled);
    }

    private String appId;
    private String[] account;

    private SignInKit() {
    }

    public void setUp(String appId) {
        this.appId = appId;
    }

    /** The account that the next sign-in gives. */
    public void giveAccount(String id, String name) {
        account = new String[]{id, name};
    }

    public void signIn(Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String[] given = account;
            account = null;
            if (appId == null) {
                listener.onFail(false);
            } else if (given == null) {
                listener.onFail(true);
            } else {
                listener.onSignIn(given[0], given[1], UUID.randomUUID().toString());
            }
        });
    }

    public void signOut() {
        account = null;
    }
}
