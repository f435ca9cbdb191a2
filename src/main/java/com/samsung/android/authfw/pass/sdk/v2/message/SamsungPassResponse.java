/*
 * Holds a response made of a request code, an operation code and a result string, and converts it
 * to and from JSON. Unlike SamsungPassRequest, this class draws no request code: the caller passes
 * it to newBuilder. Both build and fromJson run validate. The operation code must therefore be one
 * of SamsungPassRequest.PASS_OPERATION_LIST, and the result must not be null.
 */
package com.samsung.android.authfw.pass.sdk.v2.message;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

public class SamsungPassResponse implements Message {
    public static final String KEY_SAMSUNG_PASS_RESPONSE = "key_samsung_pass_response";
    private final int requestCode;
    private final String operationCode;
    private final String result;

    private SamsungPassResponse(Builder builder) {
        this.requestCode = builder.requestCode;
        this.operationCode = builder.operationCode;
        this.result = builder.result;
    }

    /**
     * Any of the four parse exceptions, a null result or a failed validate leaves this method as
     * IllegalArgumentException.
     */
    public static SamsungPassResponse fromJson(String json) {
        SamsungPassResponse response;
        try {
            response = GsonHelper.fromJson(json, SamsungPassResponse.class);
        } catch (JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        Preconditions.checkArgument(response != null, "SamsungPassResponse json is empty");
        response.validate();
        return response;
    }

    /**
     * The three values are fixed here and checked only at build.
     */
    public static SamsungPassResponse.Builder newBuilder(int requestCode, @NonNull String operationCode, @NonNull String result) {
        return new SamsungPassResponse.Builder(requestCode, operationCode, result);
    }

    public String getOperationCode() {
        return operationCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toJson() {
        return GsonHelper.getGson().toJson(SamsungPassResponse.this);
    }

    @Override
    public String toString() {
        // Returns the JSON text, so printing a response shows its result string in full.
        return toJson();
    }

    @Override
    public void validate() {
        // Reuses the request's code list, so adding an operation there widens what both messages
        // accept. The result may be "" but not null. requestCode is not checked, so 0 or a
        // negative value passes.
        Preconditions.checkArgument(!TextUtils.isEmpty(operationCode) && SamsungPassRequest.PASS_OPERATION_LIST.contains(operationCode),
                "OperationCode is invalid [" + operationCode + "]");
        Preconditions.checkArgument(result != null, "result is null");
    }

    public static final class Builder implements Message.Builder {
        private final int requestCode;
        private final String operationCode;
        private final String result;

        private Builder(int requestCode, @NonNull String operationCode, @NonNull String result) {
            this.requestCode = requestCode;
            this.operationCode = operationCode;
            this.result = result;
        }

        @Override
        public SamsungPassResponse build() {
            SamsungPassResponse request = new SamsungPassResponse(this);
            request.validate();
            return request;
        }
    }
}
