// Stand-in for the Google Play Billing Library (4.x API shape): no store is contacted; it lets the app's code run here.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;

    // Test data: empty unless a test's own call to the hooks below sets it.
    private static final List<SkuDetails> testProducts = new ArrayList<>();
    private static final List<Purchase> testPurchases = new ArrayList<>();
    private static final List<QueuedAnswer> queuedAnswers = new ArrayList<>();

    private static final class QueuedAnswer {
        final int responseCode;
        final List<Purchase> purchases;

        QueuedAnswer(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored here, whereas the library's builder keeps it to bind to the Play
     * Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * No service is contacted: setup always reports OK on the main looper, whereas the library can
     * report an error or a disconnect.
     */
    public void startConnection(BillingClientStateListener listener) {
        BillingResult ok = result(OK);
        mainHandler.post(() -> listener.onBillingSetupFinished(ok));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        List<String> wanted = params.getSkusList();
        synchronized (testProducts) {
            for (SkuDetails details : testProducts) {
                if (wanted != null && wanted.contains(details.getSku())
                        && details.getType().equals(params.getSkuType())) {
                    found.add(details);
                }
            }
        }
        BillingResult ok = result(OK);
        mainHandler.post(() -> listener.onSkuDetailsResponse(ok, found));
    }

    /**
     * skuType is ignored and every test purchase is returned, whereas the library returns only
     * purchases of that type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> owned;
        synchronized (testPurchases) {
            owned = new ArrayList<>(testPurchases);
        }
        BillingResult ok = result(OK);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(ok, owned));
    }

    /**
     * The params are ignored and OK is always posted, whereas the library sends the
     * acknowledgement to Google Play.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener listener) {
        BillingResult ok = result(OK);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(ok));
    }

    /**
     * No purchase screen opens, unlike with the library; with no queued answer, both the return
     * value and the listener get BILLING_UNAVAILABLE.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        QueuedAnswer answer = null;
        synchronized (queuedAnswers) {
            if (!queuedAnswers.isEmpty()) {
                answer = queuedAnswers.remove(0);
            }
        }
        final BillingResult updateResult;
        final List<Purchase> updatePurchases;
        final BillingResult returned;
        if (answer != null) {
            updateResult = result(answer.responseCode);
            updatePurchases = answer.purchases;
            returned = result(OK);
        } else {
            updateResult = result(BILLING_UNAVAILABLE);
            updatePurchases = null;
            returned = updateResult;
        }
        if (purchasesUpdatedListener != null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(updateResult, updatePurchases));
        }
        return returned;
    }

    // ---- Test hooks: only a test's own call sets these. ----

    /** Only a test's own call sets this: makes a product known to querySkuDetailsAsync. */
    public static void addTestProduct(SkuDetails details) {
        synchronized (testProducts) {
            testProducts.add(details);
        }
    }

    /** Only a test's own call sets this: the purchase is owned at the next query. */
    public static void addTestPurchase(Purchase owned) {
        synchronized (testPurchases) {
            testPurchases.add(owned);
        }
    }

    /** Only a test's own call sets this: the answer the next launchBillingFlow reports. */
    public static void answerNextPurchase(int responseCode, List<Purchase> purchases) {
        synchronized (queuedAnswers) {
            queuedAnswers.add(new QueuedAnswer(responseCode, purchases));
        }
    }

    /** Only a test's own call uses this: forgets all test products, purchases and answers. */
    public static void clearTestData() {
        synchronized (testProducts) {
            testProducts.clear();
        }
        synchronized (testPurchases) {
            testPurchases.clear();
        }
        synchronized (queuedAnswers) {
            queuedAnswers.clear();
        }
    }
}
