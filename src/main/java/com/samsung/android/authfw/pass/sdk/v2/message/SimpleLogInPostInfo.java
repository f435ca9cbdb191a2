/*
 * Carries immutable post-step data: required authentication info, a prepare token, optional
 * wrapped bytes and optional additional data, with conversion to and from JSON. It has the same
 * shape and rules as SaasPostInfo but holds no channel info. Both newBuilder(...).build() and
 * fromJson call validate. Each instance they return therefore has non-null authentication info and
 * a non-empty prepare token. Additional data is attached through the builder's setter before
 * build.
 */
package com.samsung.android.authfw.pass.sdk.v2.message;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.android.authfw.pass.common.args.AdditionalData;

public class SimpleLogInPostInfo implements Message {
    private final AuthenticationInfo authenticationInfo;
    private final String prepareToken;
    private final byte[] wrappedData;

    private final AdditionalData additionalData;

    private SimpleLogInPostInfo(Builder builder) {
        this.authenticationInfo = builder.authenticationInfo;
        this.prepareToken = builder.prepareToken;
        this.wrappedData = builder.wrappedData;
        this.additionalData = builder.additionalData;
    }

    /**
     * Every failure path, whether a parse exception, a null result or a failed validate, ends in
     * IllegalArgumentException. Parse exceptions are kept as the cause.
     */
    public static SimpleLogInPostInfo fromJson(String json) {
        SimpleLogInPostInfo info;
        try {
            info = GsonHelper.fromJson(json, SimpleLogInPostInfo.class);
        } catch (JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        Preconditions.checkArgument(info != null, "SimpleLogInPostInfo json is empty");
        info.validate();
        return info;
    }

    /**
     * wrappedData may be null. The other two values are checked only when build calls validate.
     */
    public static Builder newBuilder(@NonNull AuthenticationInfo authenticationInfo, @NonNull String prepareToken, @Nullable byte[] wrappedData) {
        return new Builder(authenticationInfo, prepareToken, wrappedData);
    }

    @Nullable
    public AdditionalData getAdditionalData() {
        return additionalData;
    }

    @NonNull
    public AuthenticationInfo getAuthenticationInfo() {
        return authenticationInfo;
    }

    @NonNull
    public String getPrepareToken() {
        return prepareToken;
    }

    /**
     * Returns the array as stored, which is the caller's original array, so later changes to it
     * are visible here.
     */
    @Nullable
    public byte[] getWrappedData() {
        return wrappedData;
    }

    @Override
    public String toJson() {
        return GsonHelper.getGson().toJson(SimpleLogInPostInfo.this);
    }

    @Override
    public void validate() {
        // TextUtils.isEmpty rejects both null and "". The message shows the rejected value, for
        // example "PrepareToken is invalid []".
        Preconditions.checkArgument(authenticationInfo != null, "AuthenticationInfo is null");
        Preconditions.checkArgument(!TextUtils.isEmpty(prepareToken), "PrepareToken is invalid [" + prepareToken + "]");
    }

    public static final class Builder implements Message.Builder {
        private final AuthenticationInfo authenticationInfo;
        private final String prepareToken;
        private final byte[] wrappedData;

        /**
         * null unless setAdditionalData runs; repeated calls keep only the last value.
         */
        private AdditionalData additionalData = null;

        public Builder setAdditionalData(@Nullable AdditionalData additionalData) {
            this.additionalData = additionalData;
            return this;
        }

        private Builder(@NonNull AuthenticationInfo authenticationInfo, @NonNull String prepareToken, @Nullable byte[] wrappedData) {
            this.authenticationInfo = authenticationInfo;
            this.prepareToken = prepareToken;
            this.wrappedData = wrappedData;
        }

        @Override
        public SimpleLogInPostInfo build() {
            SimpleLogInPostInfo simpleLogInPostInfo = new SimpleLogInPostInfo(this);
            simpleLogInPostInfo.validate();
            return simpleLogInPostInfo;
        }
    }
}
