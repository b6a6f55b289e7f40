// Stand-in for Samsung Health's HealthDataService (SDK initialisation).
package com.samsung.android.sdk.healthdata;

import android.content.Context;

public class HealthDataService {

    public void initialize(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
    }
}
