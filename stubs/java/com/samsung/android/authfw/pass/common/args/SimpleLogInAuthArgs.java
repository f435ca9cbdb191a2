// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// SimpleLogInAuthArgs: the arguments of a simple log-in authentication.
package com.samsung.android.authfw.pass.common.args;

public class SimpleLogInAuthArgs {
    final String appId;
    final String clientInfo;
    final String deviceInfo;
    final String serviceCode;
    final String authenticatorType;
    final byte[] authData;
    final AdditionalData additionalData;

    private SimpleLogInAuthArgs(Builder builder) {
        appId = builder.appId;
        clientInfo = builder.clientInfo;
        deviceInfo = builder.deviceInfo;
        serviceCode = builder.serviceCode;
        authenticatorType = builder.authenticatorType;
        authData = builder.authData;
        additionalData = builder.additionalData;
    }

    public static Builder newBuilder(String appId, String clientInfo, String deviceInfo, String serviceCode, String authenticatorType, byte[] authData) {
        return new Builder(appId, clientInfo, deviceInfo, serviceCode, authenticatorType, authData);
    }

    @Override
    public String toString() {
        return "SimpleLogInAuthArgs{appId=" + appId + ", serviceCode=" + serviceCode + ", authenticator=" + authenticatorType
                + ", authData=" + (authData == null ? 0 : authData.length) + " bytes}";
    }

    public static final class Builder {
        private final String appId;
        private final String clientInfo;
        private final String deviceInfo;
        private final String serviceCode;
        private final String authenticatorType;
        private final byte[] authData;
        private AdditionalData additionalData;

        private Builder(String appId, String clientInfo, String deviceInfo, String serviceCode, String authenticatorType, byte[] authData) {
            this.appId = appId;
            this.clientInfo = clientInfo;
            this.deviceInfo = deviceInfo;
            this.serviceCode = serviceCode;
            this.authenticatorType = authenticatorType;
            this.authData = authData;
        }

        public Builder setAdditionalData(AdditionalData additionalData) {
            this.additionalData = additionalData;
            return this;
        }

        public SimpleLogInAuthArgs build() {
            return new SimpleLogInAuthArgs(this);
        }
    }
}
