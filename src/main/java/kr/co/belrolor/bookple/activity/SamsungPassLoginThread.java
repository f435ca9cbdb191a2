/*
 * Background thread for a Samsung Pass login. It sends the access token, session id and an
 * optional match key to the server and posts the reply as a SamsungPassLoginResult. It keeps the
 * view so a retry can restart Samsung Pass on the same screen.
 */
package kr.co.belrolor.bookple.activity;

import android.view.View;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;

class SamsungPassLoginThread extends Thread {
    final StartActivity activity;
    final String accessToken;
    final String sessionId;
    final String extra;
    final View view;

    SamsungPassLoginThread(StartActivity activity, String accessToken, String sessionId, String extra, View view) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.sessionId = sessionId;
        this.extra = extra;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            Logger.error("StartActivity", "######### sampassLoginToAladin: ");
            BPAuthManager authManager = new BPAuthManager(activity);
            // extra is null on a first login and holds MatchCustkey when SamsungPassMatchListener
            // repeats the request.
            BPLogin result = authManager.sPassLogin(accessToken, sessionId, extra);
            activity.mHandler.post(new SamsungPassLoginResult(this, result));
        } catch (Exception e) {
            // On an exception the error is logged and no result is posted, but the finally step
            // still hides the loading dialog.
            Logger.error("StartActivity", "######### sampassLoginToAladin e: " + e);
        } finally {
            activity.mHandler.post(new SamsungPassLoginHideLoading(this));
        }
    }
}
