// Stand-in for the Google Play Billing Library (4.x API shape): no store is contacted; it lets the app's code run here.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
