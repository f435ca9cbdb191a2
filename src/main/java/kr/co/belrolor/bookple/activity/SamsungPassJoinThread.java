/*
 * Background thread for a Samsung Pass join. It sends the session id, access token, Samsung Pass
 * id and password, and the phone number to the server, then posts the reply as a
 * SamsungPassJoinResult.
 */
package kr.co.belrolor.bookple.activity;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;

class SamsungPassJoinThread extends Thread {
    final StartActivity activity;
    final String phone;
    final String sessionId;
    final String accessToken;
    final String spassId;
    final String spassPw;

    SamsungPassJoinThread(StartActivity activity, String phone, String sessionId, String accessToken, String spassId, String spassPw) {
        this.activity = activity;
        this.phone = phone;
        this.sessionId = sessionId;
        this.accessToken = accessToken;
        this.spassId = spassId;
        this.spassPw = spassPw;
    }

    @Override
    public void run() {
        try {
            Logger.error("StartActivity", "######### sampassJoinResult phone: " + phone);
            BPAuthManager authManager = new BPAuthManager(activity);
            BPLogin result = authManager.sPassCustomerJoin(sessionId, accessToken, spassId, spassPw, phone);
            activity.mHandler.post(new SamsungPassJoinResult(this, result));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posted whether or not the request succeeded, so the loading dialog never stays up
            // after a failure.
            activity.mHandler.post(new SamsungPassJoinHideLoading(this));
        }
    }
}
