// Stand-in for the Samsung Health SDK (healthdata), which no registry serves: only the members this app calls.
package com.samsung.android.sdk.healthdata;

import java.util.Map;

/** Asks the user for the health service's permissions. */
public class HealthPermissionManager {

    /** A permission: reading or writing one data type. */
    public static class PermissionKey {
        private final String dataType;
        private final boolean write;

        public PermissionKey(String dataType, boolean write) {
            this.dataType = dataType;
            this.write = write;
        }

        public String getDataType() {
            return dataType;
        }

        public boolean isWrite() {
            return write;
        }
    }

    /** Which permissions the user granted. */
    public static class PermissionResult {
        private final Map<PermissionKey, Boolean> resultMap;

        public PermissionResult(Map<PermissionKey, Boolean> resultMap) {
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }
}
