/*
 * Background thread that sends a Google join request to the server with the token held in
 * StartActivity.googleToken and a phone number, then posts the reply to the activity's handler as
 * a GoogleJoinResult.
 */
package kr.co.belrolor.bookple.activity;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;

class GoogleJoinThread extends Thread {
    final StartActivity activity;
    final String phone;
    final String accountId;

    GoogleJoinThread(StartActivity activity, String phone, String accountId) {
        this.activity = activity;
        this.phone = phone;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        try {
            BPAuthManager authManager = new BPAuthManager(activity);
            BPLogin result = authManager.googleCustomerJoin(activity.googleToken, phone);
            activity.mHandler.post(new GoogleJoinResult(this, result));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posted in finally so the loading dialog from startGoogleJoin is hidden even when the
            // request throws. It is queued after the result, so the result runs first.
            activity.mHandler.post(new GoogleJoinHideLoading(this));
        }
    }
}
