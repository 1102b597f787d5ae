// Stand-in for the Google Mobile Ads SDK: nothing is fetched or shown; it lets the app's code run here.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
