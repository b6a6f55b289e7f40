// Stand-in for Samsung Health's HealthResultHolder (a result delivered later to a listener).
package com.samsung.android.sdk.healthdata;

import android.os.Handler;
import android.os.Looper;

public class HealthResultHolder<T extends HealthResultHolder.BaseResult> {

    public interface ResultListener<T extends BaseResult> {
        void onResult(T result);
    }

    public static class BaseResult {
        public static final int STATUS_SUCCESSFUL = 1;

        private final int status;

        BaseResult(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    private final T result;
    private final Handler handler;

    HealthResultHolder(T result, Handler handler) {
        this.result = result;
        this.handler = handler != null ? handler
                : new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    /**
     * The SDK's holder also offers await and cancel, which this stub lacks.
     */
    public void setResultListener(ResultListener<T> listener) {
        handler.post(() -> listener.onResult(result));
    }
}
