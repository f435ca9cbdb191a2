/*
 * Callback the Naver SDK calls when its OAuth screen finishes. On success it reads the stored
 * tokens and starts either a join thread or a login thread, depending on the isJoin flag from
 * startNaverLogin. On failure it shows a short toast and logs the SDK's last error description.
 */
package kr.co.belrolor.bookple.activity;

import android.text.TextUtils;

import com.nhn.android.naverlogin.OAuthLoginHandler;

import app.logging.Logger;
import app.login.NaverLoginManager;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.ToastHelper;

class NaverLoginHandler extends OAuthLoginHandler {
    final StartActivity activity;
    final boolean isJoin;
    final String id;

    NaverLoginHandler(StartActivity activity, boolean isJoin, String id) {
        this.activity = activity;
        this.isJoin = isJoin;
        this.id = id;
    }

    @Override
    public void run(boolean success) {
        if (success) {
            String accessToken = NaverLoginManager.getAccessToken(activity.mActivity);
            String refreshToken = NaverLoginManager.getRefreshToken(activity.mActivity);
            long expiresAt = NaverLoginManager.getExpiresAt(activity.mActivity);
            String tokenType = NaverLoginManager.getTokenType(activity.mActivity);
            // Logs only whether each token is present, along with the expiry and token type.
            Logger.traceWith(activity.mActivity, "accessToken:" + !TextUtils.isEmpty(accessToken) + ",refreshToken:" + !TextUtils.isEmpty(refreshToken) + ",expiresAt:" + expiresAt + ",tokenType:" + tokenType);
            // The join path shows the loading dialog itself because it starts NaverJoinThread
            // directly; startNaverLoginThread shows its own.
            if (isJoin) {
                activity.showLoadingDialogMessage("서버와 통신중입니다..");
                new NaverJoinThread(this, accessToken, refreshToken, tokenType, expiresAt).start();
            } else {
                // A null match key makes this a plain login; NaverLoginMatchListener reruns it
                // later with a key.
                activity.startNaverLoginThread(accessToken, refreshToken, expiresAt, tokenType, null);
            }
        } else {
            String errorDesc = NaverLoginManager.getLastErrorDesc(activity.mActivity);
            ToastHelper.showShortToast(activity.mActivity, R.string.fail_snslogin);
            Logger.traceWith(activity.mActivity, " errorDesc:" + errorDesc);
        }
    }
}
