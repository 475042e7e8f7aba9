package com.zentaFen.libs.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Only the class who use @see android.os.Build.VERSION_CODES.JELLY_BEAN api
 * should use this class.
 */
@TargetApi(16)
public class SDK16 {
    /**
     * TargetApi(16) only silences lint; callers must check the API level first.
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
