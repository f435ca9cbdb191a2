/*
 * Holds a request to sign plain data: RpInfo, a token, the plain bytes and optional additional
 * data, with conversion to and from JSON. newBuilder takes all four values at once and build
 * validates them. fromJson parses and then validates the same way. A returned instance therefore
 * has non-null RpInfo and plain data and a non-empty token.
 */
package com.samsung.android.authfw.pass.sdk.v2.message;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.android.authfw.pass.common.args.AdditionalData;

public class SignRequest implements Message {
    public static final String KEY_SIGN_RESPONSE = "key_sign_response";

    private final RpInfo rpInfo;
    private final String token;
    private final byte[] plainData;
    private final AdditionalData additionalData;

    private SignRequest(SignRequest.Builder builder) {
        this.rpInfo = builder.rpInfo;
        this.token = builder.token;
        this.plainData = builder.plainData;
        this.additionalData = builder.additionalData;
    }

    /**
     * Parse exceptions are wrapped as IllegalArgumentException with the original as the cause. A
     * null result or a failed validate also throws IllegalArgumentException.
     */
    public static SignRequest fromJson(String json) {
        SignRequest signRequest;
        try {
            signRequest = GsonHelper.fromJson(json, SignRequest.class);
        } catch (JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        Preconditions.checkArgument(signRequest != null, "SignRequest json is empty");
        signRequest.validate();
        return signRequest;
    }

    /**
     * Unlike the post and pre info builders, additional data is given here and there is no setter
     * for it afterwards.
     */
    public static SignRequest.Builder newBuilder(@NonNull RpInfo rpInfo, @NonNull String token, @NonNull byte[] plainData, @Nullable AdditionalData additionalData) {
        return new SignRequest.Builder(rpInfo, token, plainData, additionalData);
    }

    public AdditionalData getAdditionalData() {
        return additionalData;
    }

    /**
     * Returns the stored array itself, the same one passed to newBuilder, so caller changes to it
     * show up here and in toJson.
     */
    public byte[] getPlainData() {
        return plainData;
    }

    public RpInfo getRpInfo() {
        return rpInfo;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toJson() {
        return GsonHelper.getGson().toJson(SignRequest.this);
    }

    @Override
    public void validate() {
        // A zero-length plainData array passes, since only null is rejected. A null or "" token
        // fails, as does a null rpInfo.
        Preconditions.checkArgument(rpInfo != null, "RpInfo is null");
        Preconditions.checkArgument(!TextUtils.isEmpty(token), "Token is invalid");
        Preconditions.checkArgument(plainData != null, "PlainData is null");
    }

    public static final class Builder implements Message.Builder {
        private final RpInfo rpInfo;
        private final String token;
        private final byte[] plainData;
        private final AdditionalData additionalData;

        private Builder(@NonNull RpInfo rpInfo, @NonNull String token, @NonNull byte[] plainData, @Nullable AdditionalData additionalData) {
            this.rpInfo = rpInfo;
            this.token = token;
            this.plainData = plainData;
            this.additionalData = additionalData;
        }

        @Override
        public SignRequest build() {
            SignRequest signRequest = new SignRequest(this);
            signRequest.validate();
            return signRequest;
        }
    }
}
