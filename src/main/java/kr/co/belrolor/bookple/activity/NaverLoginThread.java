/*
 * Background thread that sends Naver OAuth tokens to the server and posts the reply as a
 * NaverLoginResult. The loading dialog opened by startNaverLoginThread is hidden in finally, even
 * when the request throws.
 */
package kr.co.belrolor.bookple.activity;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;

class NaverLoginThread extends Thread {
    final StartActivity activity;
    final String accessToken;
    final String refreshToken;
    final String tokenType;
    final long expiresAt;
    final String extra;

    NaverLoginThread(StartActivity activity, String accessToken, String refreshToken, String tokenType, long expiresAt, String extra) {
        this.activity = activity;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.tokenType = tokenType;
        this.expiresAt = expiresAt;
        this.extra = extra;
    }

    @Override
    public void run() {
        try {
            BPAuthManager authManager = new BPAuthManager(activity);
            // extra is null on a first login and holds the server's MatchCustkey when
            // NaverLoginMatchListener repeats the request.
            BPLogin result = authManager.naverLogin(accessToken, refreshToken, tokenType, expiresAt, extra);
            activity.mHandler.post(new NaverLoginResult(this, result));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.mHandler.post(new NaverLoginHideLoading(this));
        }
    }
}
