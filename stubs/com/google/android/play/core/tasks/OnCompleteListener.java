// Stand-in for the Play Core in-app review library: no review UI is shown; it lets the app's code run here.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
