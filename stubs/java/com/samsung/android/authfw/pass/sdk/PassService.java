// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// PassService: no real Pass service: the Samsung account linked on this device is named by the system
// property bookple.samsungpass.account (none when unset), and the app holds no Pass licence: its
// activation is always refused, so no log-in goes past the licence check.
package com.samsung.android.authfw.pass.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.authfw.pass.common.ErrorCode;
import com.samsung.android.authfw.pass.common.LicenseErrorCode;
import com.samsung.android.authfw.pass.common.args.SimpleLogInAuthArgs;
import com.samsung.android.authfw.pass.common.args.SimpleLogInTransactionArgs;
import com.samsung.android.authfw.pass.sdk.listener.ActivateLicenseListener;
import com.samsung.android.authfw.pass.sdk.listener.SAConfirmListener;
import com.samsung.android.authfw.pass.sdk.listener.SimpleLogInListener;
import com.samsung.android.authfw.pass.sdk.listener.SimpleLogInTransactionListener;

/** Listeners are told on the main thread. */
public class PassService {
    public static final String ACCOUNT_SETTING = "bookple.samsungpass.account";

    private static PassService instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized PassService getInstance(Context context) {
        if (instance == null) instance = new PassService();
        return instance;
    }

    public void initialize() throws PassUnsupportedException {
    }

    private static String account() {
        return System.getProperty(ACCOUNT_SETTING, "");
    }

    public int getState() {
        return TextUtils.isEmpty(account()) ? PassStatus.NO_LINKED_ACCOUNT : PassStatus.READY;
    }

    public void confirmSamsungAccount(final SAConfirmListener listener) {
        final String account = account();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(account)) listener.onFinished(ErrorCode.NO_LINKED_ACCOUNT, null);
                else listener.onFinished(ErrorCode.SUCCESS, account);
            }
        });
    }

    public boolean hasPassLicense() {
        return false;
    }

    /** Always refused. */
    public void activateLicense(final ActivateLicenseListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished(LicenseErrorCode.REFUSED);
            }
        });
    }

    public boolean isSupportedAuthenticator(String type) {
        return false;
    }

    public boolean isEnabledAuthenticator(String type) {
        return false;
    }

    /** There is no authenticator to register on this device. */
    public void registerAuthenticator(String type) {
    }

    /** Refused: the app holds no Pass licence. */
    public void simpleLogInTransaction(SimpleLogInTransactionArgs args, final SimpleLogInTransactionListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished(ErrorCode.NO_LICENSE, 0, System.currentTimeMillis());
            }
        });
    }

    /** Refused: the app holds no Pass licence. */
    public void simpleLogInAuthenticate(SimpleLogInAuthArgs args, final SimpleLogInListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished(ErrorCode.NO_LICENSE, null);
            }
        });
    }
}
