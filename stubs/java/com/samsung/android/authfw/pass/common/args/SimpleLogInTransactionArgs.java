// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// SimpleLogInTransactionArgs: the arguments of a simple log-in transaction.
package com.samsung.android.authfw.pass.common.args;

public class SimpleLogInTransactionArgs {
    final String appId;
    final String clientInfo;
    final String deviceInfo;
    final String serviceCode;
    final String sessionKey;
    final boolean useCI;

    private SimpleLogInTransactionArgs(Builder builder) {
        appId = builder.appId;
        clientInfo = builder.clientInfo;
        deviceInfo = builder.deviceInfo;
        serviceCode = builder.serviceCode;
        sessionKey = builder.sessionKey;
        useCI = builder.useCI;
    }

    public static Builder newBuilder(String appId, String clientInfo, String deviceInfo, String serviceCode, String sessionKey, boolean useCI) {
        return new Builder(appId, clientInfo, deviceInfo, serviceCode, sessionKey, useCI);
    }

    public static final class Builder {
        private final String appId;
        private final String clientInfo;
        private final String deviceInfo;
        private final String serviceCode;
        private final String sessionKey;
        private final boolean useCI;

        private Builder(String appId, String clientInfo, String deviceInfo, String serviceCode, String sessionKey, boolean useCI) {
            this.appId = appId;
            this.clientInfo = clientInfo;
            this.deviceInfo = deviceInfo;
            this.serviceCode = serviceCode;
            this.sessionKey = sessionKey;
            this.useCI = useCI;
        }

        public SimpleLogInTransactionArgs build() {
            return new SimpleLogInTransactionArgs(this);
        }
    }
}
