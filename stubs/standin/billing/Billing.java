// Stand-in for the store's billing SDK, which can't be had here: it takes an order and answers
// whether the player paid. It answers unpaid unless a test's own call sets it paid.
package standin.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Billing {
    private static boolean paid;

    public interface Listener {
        void onResult(boolean paid);
    }

    private Billing() {
    }

    /** For tests only: what the next purchases answer. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void purchase(Activity activity, String orderId, String productId, Listener listener) {
        boolean answer = paid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(answer));
    }
}
