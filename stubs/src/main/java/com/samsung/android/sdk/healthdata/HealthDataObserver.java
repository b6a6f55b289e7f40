// Stand-in for Samsung Health's HealthDataObserver (change events of a data type).
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

public abstract class HealthDataObserver {

    public HealthDataObserver(Handler handler) {
    }

    public abstract void onChange(String dataTypeName);
}
