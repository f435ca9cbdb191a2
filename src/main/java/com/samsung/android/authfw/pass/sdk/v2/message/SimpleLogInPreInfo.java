/*
 * Holds immutable pre-step data: required authentication info, a session key, a useCI flag, an
 * optional attachment and optional additional data, with conversion to and from JSON. newBuilder
 * fixes the first four values, and setAdditionalData adds the fifth before build. build and
 * fromJson both end in validate, so each instance they return has non-null authentication info and
 * a non-empty session key.
 */
package com.samsung.android.authfw.pass.sdk.v2.message;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.android.authfw.pass.common.args.AdditionalData;

public class SimpleLogInPreInfo implements Message {
    private final AuthenticationInfo authenticationInfo;
    private final String sessionKey;
    private final boolean useCI;
    private final String attachment;

    private final AdditionalData additionalData;

    private SimpleLogInPreInfo(Builder builder) {
        this.authenticationInfo = builder.authenticationInfo;
        this.sessionKey = builder.sessionKey;
        this.useCI = builder.useCI;
        this.attachment = builder.attachment;
        this.additionalData = builder.additionalData;
    }

    /**
     * The four parse exceptions, a null parse result and a failed validate all reach the caller as
     * IllegalArgumentException.
     */
    public static SimpleLogInPreInfo fromJson(String json) {
        SimpleLogInPreInfo info;
        try {
            info = GsonHelper.fromJson(json, SimpleLogInPreInfo.class);
        } catch (JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        Preconditions.checkArgument(info != null, "SimpleLogInPreInfo json is empty");
        info.validate();
        return info;
    }

    /**
     * useCI is a primitive, so it has no null case. attachment may be null. The required values
     * are checked only at build.
     */
    public static Builder newBuilder(@NonNull AuthenticationInfo authenticationInfo, @NonNull String sessionKey, boolean useCI, @Nullable String attachment) {
        return new Builder(authenticationInfo, sessionKey, useCI, attachment);
    }

    @Nullable
    public AdditionalData getAdditionalData() {
        return additionalData;
    }

    @Nullable
    public String getAttachment() {
        return attachment;
    }

    @NonNull
    public AuthenticationInfo getAuthenticationInfo() {
        return authenticationInfo;
    }

    @NonNull
    public String getSessionKey() {
        return sessionKey;
    }

    public boolean isUseCI() {
        return useCI;
    }

    @Override
    public String toJson() {
        return GsonHelper.getGson().toJson(SimpleLogInPreInfo.this);
    }

    @Override
    public void validate() {
        // These are the only rules: useCI, attachment and additional data are accepted as given. A
        // sessionKey of "" fails just like null.
        Preconditions.checkArgument(authenticationInfo != null, "authenticationInfo is null");
        Preconditions.checkArgument(!TextUtils.isEmpty(sessionKey), "sessionKey is invalid");
    }

    public static final class Builder implements Message.Builder {
        private final AuthenticationInfo authenticationInfo;
        private final String sessionKey;
        private final boolean useCI;
        private final String attachment;

        /**
         * Left null when setAdditionalData is never called; each call overwrites the previous
         * value.
         */
        private AdditionalData additionalData = null;

        public Builder setAdditionalData(@Nullable AdditionalData additionalData) {
            this.additionalData = additionalData;
            return this;
        }

        private Builder(@NonNull AuthenticationInfo authenticationInfo, @NonNull String sessionKey, boolean useCI, @Nullable String attachment) {
            this.authenticationInfo = authenticationInfo;
            this.sessionKey = sessionKey;
            this.useCI = useCI;
            this.attachment = attachment;
        }

        @Override
        public SimpleLogInPreInfo build() {
            SimpleLogInPreInfo simpleLogInPreInfo = new SimpleLogInPreInfo(this);
            simpleLogInPreInfo.validate();
            return simpleLogInPreInfo;
        }
    }
}
