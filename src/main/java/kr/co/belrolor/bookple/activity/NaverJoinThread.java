/*
 * Background thread for a Naver join. It sends the Naver OAuth tokens, token type and expiry, with
 * the id held by the NaverLoginHandler, to the server and posts the reply as a NaverJoinResult on
 * the activity's handler.
 */
package kr.co.belrolor.bookple.activity;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;

class NaverJoinThread extends Thread {
    final NaverLoginHandler handler;
    final String accessToken;
    final String refreshToken;
    final String tokenType;
    final long expiresAt;

    NaverJoinThread(NaverLoginHandler handler, String accessToken, String refreshToken, String tokenType, long expiresAt) {
        this.handler = handler;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.tokenType = tokenType;
        this.expiresAt = expiresAt;
    }

    @Override
    public void run() {
        try {
            BPAuthManager authManager = new BPAuthManager(handler.activity);
            Logger.error("StartActivity", "######### 6 ########### 가입용");
            // The last argument is the id given to startNaverLogin, carried here through the
            // handler.
            BPLogin result = authManager.naverCustomerJoin(accessToken, refreshToken, tokenType, expiresAt, handler.id);
            handler.activity.mHandler.post(new NaverJoinResult(this, result));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always posted, even after an exception, to hide the dialog NaverLoginHandler showed
            // before starting this thread.
            handler.activity.mHandler.post(new NaverJoinHideLoading(this));
        }
    }
}
