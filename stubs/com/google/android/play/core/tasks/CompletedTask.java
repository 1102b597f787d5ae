// Stand-in for the Play Core in-app review library: no review UI is shown; it lets the app's code run here.
package com.google.android.play.core.tasks;

/** A task that is already finished successfully with the given result. */
public final class CompletedTask<T> extends Task<T> {
    private final T result;

    public CompletedTask(T result) {
        this.result = result;
    }

    @Override
    public boolean isSuccessful() {
        return true;
    }

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
