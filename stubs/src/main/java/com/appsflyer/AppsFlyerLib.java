// Stand-in for AppsFlyer's AppsFlyerLib: attribution worked out on the device, with no AppsFlyer server.
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * startTracking reports an organic install (is_first_launch true on the first launch only);
 * sendDeepLinkData reports the query parameters of the deep link that opened the activity.
 * Listener calls are posted to the main thread.
 */
public class AppsFlyerLib {

    private static final String PREFS = "appsflyer_stand_in";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener) {
        this.listener = listener;
        return this;
    }

    public void startTracking(Context context) {
        SharedPreferences prefs = prefs(context);
        boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        final Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", firstLaunch);
        final AppsFlyerConversionListener l = listener;
        if (l != null) handler.post(() -> l.onConversionDataSuccess(data));
    }

    public void sendDeepLinkData(Activity activity) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        final AppsFlyerConversionListener l = listener;
        if (uri == null || l == null) return;
        final Map<String, String> data = new HashMap<>();
        data.put("link", uri.toString());
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) data.put(name, uri.getQueryParameter(name));
        }
        handler.post(() -> l.onAppOpenAttribution(data));
    }

    /** The token only matters to AppsFlyer's server, which the stand-in has not got. */
    public void updateServerUninstallToken(Context context, String token) {
    }

    /** A per-install id: first use time and a random number, kept in the app's preferences. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new SecureRandom().nextLong());
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
