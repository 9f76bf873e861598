// Stand-in for Play Billing's BillingClient.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A local store with the app's two PRO subscriptions (each with a 7-day free trial offer). It
 * holds no purchases, so the user stays unpaid, and a purchase flow ends USER_CANCELED, unless a
 * test has called setTestPurchase. Callbacks come on the main thread, after the call, as in the
 * library.
 */
public class BillingClient {
    private static final Map<String, ProductDetails> STORE = new LinkedHashMap<>();
    private static final List<Purchase> testPurchases = new ArrayList<>();

    static {
        addSubscription("uk_pro_monthly_0.99", "My Lotto UK PRO (monthly)", 990_000L, "£0.99", "P1M");
        addSubscription("uk_pro_yearly_9.99", "My Lotto UK PRO (yearly)", 9_990_000L, "£9.99", "P1Y");
    }

    private static void addSubscription(String id, String name, long micros, String price, String period) {
        ProductDetails.PricingPhase paid = new ProductDetails.PricingPhase(micros, price, period);
        ProductDetails.PricingPhase trial = new ProductDetails.PricingPhase(0L, "Free", "P7D");
        STORE.put(id, new ProductDetails(id, ProductType.SUBS, name, Arrays.asList(
                new ProductDetails.SubscriptionOfferDetails(id + ":trial", Arrays.asList(trial, paid)),
                new ProductDetails.SubscriptionOfferDetails(id + ":base", Collections.singletonList(paid)))));
    }

    /**
     * For tests only: the store then holds this purchase (null clears all), as if the user had
     * bought it. It stays until cleared, across tests in one JVM.
     */
    public static void setTestPurchase(Purchase purchase) {
        if (purchase == null) {
            testPurchases.clear();
        } else {
            testPurchases.add(purchase);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, whereas the library's Builder.build() rejects a null context.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Goes straight to CONNECTED and always reports OK, never passing through CONNECTING or
     * calling onBillingServiceDisconnected, unlike the library, which first binds to the Play
     * service.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connectionState = ConnectionState.CONNECTED;
        handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    private boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase p : testPurchases) {
            ProductDetails product = p.getProducts().isEmpty() ? null : STORE.get(p.getProducts().get(0));
            String type = product != null ? product.getProductType() : ProductType.INAPP;
            if (type.equals(params.productType)) {
                owned.add(p);
            }
        }
        int code = isReady() ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        handler.post(() -> responseListener.onQueryPurchasesResponse(result(code), code == BillingResponseCode.OK ? owned : new ArrayList<>()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = STORE.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        int code = isReady() ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        handler.post(() -> responseListener.onProductDetailsResponse(result(code), code == BillingResponseCode.OK ? found : new ArrayList<>()));
    }

    /**
     * The flow "shows" at once: it ends OK with a test purchase of the product, else USER_CANCELED;
     * SERVICE_DISCONNECTED once the connection has ended.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            // as in the library, the failure also reaches the purchases listener
            handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        List<Purchase> bought = new ArrayList<>();
        for (Purchase p : testPurchases) {
            if (p.getProducts().contains(productId)) {
                bought.add(p);
            }
        }
        handler.post(() -> {
            if (bought.isEmpty()) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), bought);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        // Only checks that the token matches a test purchase; nothing is recorded, whereas the
        // library marks the purchase acknowledged so Purchase.isAcknowledged later reports true.
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase p : testPurchases) {
            if (params.purchaseToken.equals(p.getPurchaseToken())) {
                code = BillingResponseCode.OK;
            }
        }
        int answer = isReady() ? code : BillingResponseCode.SERVICE_DISCONNECTED;
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result(answer)));
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A no-op here; the library's build() throws unless pending purchases were enabled, which
         * this stub never checks.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;

        private ConnectionState() {
        }
    }
}
