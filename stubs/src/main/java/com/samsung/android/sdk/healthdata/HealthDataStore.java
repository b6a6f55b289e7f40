// Stand-in for Samsung Health's HealthDataStore: the connection to the device's health store, kept in memory.
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The device's store is static: tests fill it with addRecord, choose a connection error with
 * setConnectionError and the user's answer to the permission popup with setUserGrantsPermissions.
 */
public class HealthDataStore {

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    private static final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    static final Set<HealthPermissionManager.PermissionKey> grantedPermissions = new HashSet<>();
    static boolean userGrantsPermissions = true;
    private static int connectionError;

    private final ConnectionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.listener = listener;
    }

    public void connectService() {
        handler.post(() -> {
            if (connectionError != 0) {
                listener.onConnectionFailed(new HealthConnectionErrorResult(connectionError, true));
            } else {
                connected = true;
                listener.onConnected();
            }
        });
    }

    public void disconnectService() {
        connected = false;
    }

    void checkConnected() {
        if (!connected) throw new IllegalStateException("HealthDataStore is not connected");
    }

    static List<Map<String, Object>> records(String dataType) {
        List<Map<String, Object>> list = records.get(dataType);
        return list == null ? new ArrayList<>() : list;
    }

    /** Adds one record (property name to value) of a data type, e.g. "com.samsung.health.sleep". */
    public static void addRecord(String dataType, Map<String, ?> record) {
        records.computeIfAbsent(dataType, k -> new ArrayList<>()).add(new HashMap<>(record));
    }

    /** 0 lets connections succeed; an error code of HealthConnectionErrorResult makes them fail. */
    public static void setConnectionError(int errorCode) {
        connectionError = errorCode;
    }

    public static void setUserGrantsPermissions(boolean grants) {
        userGrantsPermissions = grants;
    }

    /** Empties the store, revokes all permissions and lets connections succeed. */
    public static void reset() {
        records.clear();
        grantedPermissions.clear();
        userGrantsPermissions = true;
        connectionError = 0;
    }
}
