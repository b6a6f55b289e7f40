// Stand-in for Samsung Health's HealthPermissionManager (the user's read/write grants per data type).
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class HealthPermissionManager {

    public enum PermissionType { READ, WRITE }

    public static class PermissionKey {
        private final String dataType;
        private final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof PermissionKey)) return false;
            PermissionKey other = (PermissionKey) o;
            return Objects.equals(dataType, other.dataType) && permissionType == other.permissionType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dataType, permissionType);
        }
    }

    /**
     * The SDK's PermissionResult also carries getResultMap with each key's grant. This stub holds
     * only the status, so callers must ask isPermissionAcquired.
     */
    public static class PermissionResult extends HealthResultHolder.BaseResult {
        PermissionResult(int status) {
            super(status);
        }
    }

    private final HealthDataStore store;

    public HealthPermissionManager(HealthDataStore store) {
        this.store = store;
    }

    /** Stands for the permission popup: the keys are granted when the user grants them. */
    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        store.checkConnected();
        if (HealthDataStore.userGrantsPermissions) HealthDataStore.grantedPermissions.addAll(keys);
        return new HealthResultHolder<>(new PermissionResult(HealthResultHolder.BaseResult.STATUS_SUCCESSFUL), null);
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        store.checkConnected();
        Map<PermissionKey, Boolean> result = new HashMap<>();
        for (PermissionKey key : keys) result.put(key, HealthDataStore.grantedPermissions.contains(key));
        return result;
    }
}
