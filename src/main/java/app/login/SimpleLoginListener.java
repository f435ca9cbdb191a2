/*
 * Receives the simple-login result for one session. A zero code with a non-empty auth token starts
 * TokenRunnable on a new thread to exchange the token. Anything else reports a failure that shows
 * the code and its SDK string form.
 */
package app.login;

import android.text.TextUtils;

import com.samsung.android.authfw.pass.common.ErrorCode;
import com.samsung.android.authfw.pass.sdk.listener.SimpleLogInListener;

import app.logging.Logger;

class SimpleLoginListener implements SimpleLogInListener {
	final SamsungPassLogin owner;
	final SamsungPassLogin.SessionInfo sessionInfo;
	
	SimpleLoginListener(SamsungPassLogin owner, SamsungPassLogin.SessionInfo sessionInfo){
		this.owner = owner;
		this.sessionInfo = sessionInfo;
	}
	@Override
	public void onFinished(int errorCode, String authToken) {
		Logger.errorFor(this, "simpleLogin onFinished errorCode = "+errorCode+ ", SessionId: "+sessionInfo.sessionId);
		if (errorCode == 0 && !TextUtils.isEmpty(authToken)) {
			new Thread(new TokenRunnable(this, authToken)).start();
		} else {
			owner.callback.onFailure("errCode : "+ errorCode+" - "+ErrorCode.stringValueOf(errorCode));
		}
	}
	
}
