/*
 * Carries one immutable message made of optional channel info, required authentication info, a
 * prepare token, optional wrapped bytes and optional additional data, and converts it to and from
 * JSON. An instance comes either from newBuilder(...).build() or from fromJson, and both paths end
 * in validate. As a result, each instance they hand back has non-null authentication info and a
 * non-empty prepare token. The Builder takes the four core values when it is created.
 * setAdditionalData may then be called any number of times before build, and the last value set
 * wins.
 */
package com.samsung.android.authfw.pass.sdk.v2.message;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.android.authfw.pass.common.args.AdditionalData;

public class SaasPostInfo implements Message {
    private final ChannelInfo channelInfo;
    private final AuthenticationInfo authenticationInfo;
    private final String prepareToken;
    private final byte[] wrappedData;

    private final AdditionalData additionalData;

    private SaasPostInfo(Builder builder) {
        this.channelInfo = builder.channelInfo;
        this.authenticationInfo = builder.authenticationInfo;
        this.prepareToken = builder.prepareToken;
        this.wrappedData = builder.wrappedData;
        this.additionalData = builder.additionalData;
    }

    /**
     * Each of the four parse exceptions becomes an IllegalArgumentException with the original as
     * its cause, so a caller catches one type only. A null parse result is rejected the same way,
     * and so is a parsed object that then fails validate.
     */
    public static SaasPostInfo fromJson(String json) {
        SaasPostInfo info;
        try {
            info = GsonHelper.fromJson(json, SaasPostInfo.class);
        } catch (JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        Preconditions.checkArgument(info != null, "SaasPostInfo json is empty");
        info.validate();
        return info;
    }

    /**
     * Nothing is checked here: the two required values are tested only when build runs validate.
     */
    public static Builder newBuilder(@Nullable ChannelInfo channelInfo, @NonNull AuthenticationInfo authenticationInfo, @NonNull String prepareToken, @Nullable byte[] wrappedData) {
        return new Builder(channelInfo, authenticationInfo, prepareToken, wrappedData);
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

    public String getPrepareToken() {
        return prepareToken;
    }

    /**
     * Returns the very array held by this instance, which is the same array the caller gave the
     * builder. Changes to it show up in later getters and in toJson.
     */
    public byte[] getWrappedData() {
        return wrappedData;
    }

    @Override
    public String toJson() {
        // Serializes through the Gson instance that GsonHelper supplies, so field naming and null
        // handling follow that instance's settings.
        return GsonHelper.getGson().toJson(SaasPostInfo.this);
    }

    @Override
    public void validate() {
        // TextUtils.isEmpty treats null and "" alike, so both fail. The message embeds the value,
        // for example "PrepareToken is invalid [null]" or "PrepareToken is invalid []".
        Preconditions.checkArgument(authenticationInfo != null, "AuthenticationInfo is null");
        Preconditions.checkArgument(!TextUtils.isEmpty(prepareToken), "PrepareToken is invalid [" + prepareToken + "]");
    }

    public static final class Builder implements Message.Builder {
        private final ChannelInfo channelInfo;
        private final AuthenticationInfo authenticationInfo;
        private final String prepareToken;
        private final byte[] wrappedData;

        /**
         * Stays null unless setAdditionalData is called before build. Because it is not final, it
         * can be set again on the same builder.
         */
        private AdditionalData additionalData = null;

        public Builder setAdditionalData(@Nullable AdditionalData additionalData) {
            this.additionalData = additionalData;
            return this;
        }

        private Builder(@Nullable ChannelInfo channelInfo, @NonNull AuthenticationInfo authenticationInfo, @NonNull String prepareToken, @Nullable byte[] wrappedData) {
            this.channelInfo = channelInfo;
            this.authenticationInfo = authenticationInfo;
            this.prepareToken = prepareToken;
            this.wrappedData = wrappedData;
        }

        @Override
        public SaasPostInfo build() {
            SaasPostInfo saasPostInfo = new SaasPostInfo(this);
            saasPostInfo.validate();
            return saasPostInfo;
        }
    }
}
