/*
 * Stand-in for Play services' Task: the real library needs Google Play services. This one is
 * created already completed with its result; success listeners are posted to the main thread.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only a finishing activity is checked, while Play services drops activity-scoped
            // listeners at onStop.
            if (!activity.isFinishing()) listener.onSuccess(result);
        });
        return this;
    }
}
