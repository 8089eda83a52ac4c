package com.base.commonlib.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.base.commonlib.utils.ContextUtil;

/**
 * Stand-in for the common library's toast helper: a short toast on the main thread.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextUtil.getApplication(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
