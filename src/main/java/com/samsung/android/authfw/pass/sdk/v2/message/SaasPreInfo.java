/*
 * Holds an immutable message with optional channel info, required authentication info and optional
 * additional data, and converts it to and from JSON. newBuilder(...).build() and fromJson both
 * finish by calling validate. Whichever way an instance is made, it has non-null authentication
 * info. The Builder fixes channel and authentication info when it is created; additional data is
 * added afterwards through setAdditionalData.
 */
package com.samsung.android.authfw.pass.sdk.v2.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.android.authfw.pass.common.args.AdditionalData;

public class SaasPreInfo implements Message {
    private final ChannelInfo channelInfo;
    private final AuthenticationInfo authenticationInfo;

    private final AdditionalData additionalData;

    private SaasPreInfo(Builder builder) {
        this.channelInfo = builder.channelInfo;
        this.authenticationInfo = builder.authenticationInfo;
        this.additionalData = builder.additionalData;
    }

    /**
     * A malformed, null-producing or invalid input all surface as IllegalArgumentException. In the
     * first case the parse exception is kept as the cause.
     */
    public static SaasPreInfo fromJson(String json) {
        SaasPreInfo info;
        try {
            info = GsonHelper.fromJson(json, SaasPreInfo.class);
        } catch (JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        Preconditions.checkArgument(info != null, "SaasPreInfo json is empty");
        info.validate();
        return info;
    }

    /**
     * channelInfo may be null; authenticationInfo is tested only at build.
     */
    public static Builder newBuilder(@Nullable ChannelInfo channelInfo, @NonNull AuthenticationInfo authenticationInfo) {
        return new Builder(channelInfo, authenticationInfo);
    }

    public AdditionalData getAdditionalData() {
        return additionalData;
    }

    public AuthenticationInfo getAuthenticationInfo() {
        return authenticationInfo;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    @Override
    public String toJson() {
        return GsonHelper.getGson().toJson(SaasPreInfo.this);
    }

    @Override
    public void validate() {
        // This is the only rule, so null channel info and null additional data both pass.
        Preconditions.checkArgument(authenticationInfo != null, "authenticationInfo is null");
    }

    public static final class Builder implements Message.Builder {
        private final ChannelInfo channelInfo;
        private final AuthenticationInfo authenticationInfo;
        /**
         * null by default; each setAdditionalData call replaces the earlier value.
         */
        private AdditionalData additionalData = null;

        public Builder setAdditionalData(@Nullable AdditionalData additionalData) {
            this.additionalData = additionalData;
            return this;
        }

        private Builder(@Nullable ChannelInfo channelInfo, @NonNull AuthenticationInfo authenticationInfo) {
            this.channelInfo = channelInfo;
            this.authenticationInfo = authenticationInfo;
        }

        @Override
        public SaasPreInfo build() {
            SaasPreInfo saasPreInfo = new SaasPreInfo(this);
            saasPreInfo.validate();
            return saasPreInfo;
        }
    }
}
