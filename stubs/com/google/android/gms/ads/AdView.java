// Stand-in for the Google Mobile Ads SDK: nothing is fetched or shown; it lets the app's code run here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
        setUp(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    private void setUp(Context context) {
        setBackgroundColor(0xFFDDDDDD);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight(Math.round(50 * density));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(0xFF555555);
        label.setGravity(Gravity.CENTER);
        addView(label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public void setAdUnitId(String adUnitId) {
        // No ad is fetched, so no unit is needed.
    }

    public void setAdSize(AdSize adSize) {
        // The placeholder keeps its own size.
    }

    public void loadAd(AdRequest request) {
        // No network: the placeholder stays as it is.
    }

    public void destroy() {
        // Nothing to release in the stand-in.
    }

    public void pause() {
        // Nothing runs in the stand-in.
    }

    public void resume() {
        // Nothing runs in the stand-in.
    }
}
