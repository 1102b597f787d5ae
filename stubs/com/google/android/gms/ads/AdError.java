// Stand-in for the Google Mobile Ads SDK: nothing is fetched or shown; it lets the app's code run here.
package com.google.android.gms.ads;

public class AdError {
    public AdError(int code, String message, String domain) {
    }
}
