// Stand-in for the app store's in-app billing service, which is not rebuilt: every purchase
// answers unpaid, unless a test has called setPaid(true).
package billing;

import android.app.Activity;

public final class StoreBilling {
    private static boolean paid;

    public interface Listener {
        void onPurchaseFinished(boolean paid);
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void purchase(Activity activity, String sku, Listener listener) {
        listener.onPurchaseFinished(paid);
    }
}
