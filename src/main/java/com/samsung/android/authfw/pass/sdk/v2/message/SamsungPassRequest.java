/*
 * Describes one request by an operation code drawn from a fixed set, an operation string and
 * RpInfo, plus a request code the instance draws at random for itself. Instances come from
 * newBuilder(...).build() or fromJson, and both call validate. The accepted codes live in
 * PASS_OPERATION_LIST. SamsungPassResponse checks against that same list, so requests and
 * responses accept the same six codes. toString returns the JSON form.
 */
package com.samsung.android.authfw.pass.sdk.v2.message;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Random;

public class SamsungPassRequest implements Message {
    public static final String KEY_SAMSUNG_PASS_REQUEST = "key_samsung_pass_request";

    /**
     * Groups the accepted operation code strings as constants and also marks operationCode, the
     * newBuilder parameter and the getter that carry one of them.
     */
    public @interface Operation {
        String OPERATION_AUTHENTICATION = "operation_authentication";
        String OPERATION_AUTHENTICATION_SIGN = "operation_authentication_sign";
        String OPERATION_CERTIFICATE = "operation_certificate";
        String OPERATION_CERTIFICATE_P7SIGN = "operation_certificate_p7sign";
        String OPERATION_CERTIFICATE_P7VERIFY = "operation_certificate_p7verify";
        String OPERATION_SIMPLE_LOG_IN = "operation_simple_log_in";
    }

    /**
     * The static block fills this list once with all six Operation constants. validate here and in
     * SamsungPassResponse test membership with contains, which uses equals. Case must therefore
     * match exactly: "operation_certificate" passes, "OPERATION_CERTIFICATE" fails.
     */
    static ArrayList<String> PASS_OPERATION_LIST = new ArrayList<String>();
    static {
        PASS_OPERATION_LIST.add(Operation.OPERATION_AUTHENTICATION);
        PASS_OPERATION_LIST.add(Operation.OPERATION_AUTHENTICATION_SIGN);
        PASS_OPERATION_LIST.add(Operation.OPERATION_CERTIFICATE);
        PASS_OPERATION_LIST.add(Operation.OPERATION_CERTIFICATE_P7SIGN);
        PASS_OPERATION_LIST.add(Operation.OPERATION_CERTIFICATE_P7VERIFY);
        PASS_OPERATION_LIST.add(Operation.OPERATION_SIMPLE_LOG_IN);
    }

    private static final Random REQUEST_CODE_RANDOM = new Random();

    /**
     * Picked once per instance from a generator shared by all requests.
     * nextInt(Integer.MAX_VALUE) gives 0 to 2147483646, never negative. It is not a Builder input.
     */
    private final int requestCode = REQUEST_CODE_RANDOM.nextInt(Integer.MAX_VALUE);

    @Operation
    private final String operationCode;
    @NonNull
    private final String operation;
    @NonNull
    private final RpInfo rpInfo;

    private SamsungPassRequest(Builder builder) {
        this.operationCode = builder.operationCode;
        this.operation = builder.operation;
        this.rpInfo = builder.rpInfo;
    }

    /**
     * Each parse exception is rethrown as IllegalArgumentException with the original kept as its
     * cause. A null result or a failed validate also throws IllegalArgumentException.
     */
    public static SamsungPassRequest fromJson(String json) {
        SamsungPassRequest request;
        try {
            request = GsonHelper.fromJson(json, SamsungPassRequest.class);
        } catch (JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        Preconditions.checkArgument(request != null, "SamsungPassRequest json is empty");
        request.validate();
        return request;
    }

    /**
     * No check runs here; build applies validate once the object exists.
     */
    public static SamsungPassRequest.Builder newBuilder(@Operation String operationCode, @NonNull String operation, @NonNull RpInfo rpInfo) {
        return new SamsungPassRequest.Builder(operationCode, operation, rpInfo);
    }

    @NonNull
    public String getOperation() {
        return operation;
    }

    @Operation
    public String getOperationCode() {
        return operationCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    @NonNull
    public RpInfo getRpInfo() {
        return rpInfo;
    }

    @Override
    public String toJson() {
        return GsonHelper.getGson().toJson(SamsungPassRequest.this);
    }

    @Override
    public String toString() {
        return toJson();
    }

    @Override
    public void validate() {
        // The operation code must be non-null, non-empty and one of the listed six. The operation
        // only has to be non-empty, so any text such as "x" passes.
        Preconditions.checkArgument(!TextUtils.isEmpty(operationCode) && PASS_OPERATION_LIST.contains(operationCode),
                "OperationCode is invalid [" + operationCode + "]");
        Preconditions.checkArgument(!TextUtils.isEmpty(operation),
                "operation is invalid");
    }

    public static final class Builder implements Message.Builder {
        private String operationCode;
        private String operation;
        private RpInfo rpInfo;

        private Builder(@NonNull String operationCode, @NonNull String operation, @NonNull RpInfo rpInfo) {
            this.operationCode = operationCode;
            this.operation = operation;
            this.rpInfo = rpInfo;
        }

        @Override
        public SamsungPassRequest build() {
            // Validates the built object, so a bad operation code throws IllegalArgumentException
            // from build, not from newBuilder.
            SamsungPassRequest request = new SamsungPassRequest(this);
            request.validate();
            return request;
        }
    }
}
