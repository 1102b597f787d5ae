// Stand-in for the Google Mobile Ads SDK: nothing is fetched or shown; it lets the app's code run here.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public FullScreenContentCallback() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
