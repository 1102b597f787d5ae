// Stand-in for the Play Core in-app review library: no review UI is shown; it lets the app's code run here.
package com.google.android.play.core.review;

import android.app.Activity;
import com.google.android.play.core.tasks.CompletedTask;
import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return new CompletedTask<>(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        // No review UI in the stand-in: the flow just finishes.
        return new CompletedTask<>(null);
    }
}
