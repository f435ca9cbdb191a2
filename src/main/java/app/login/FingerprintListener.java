/*
 * Forwards Samsung Pass fingerprint events to the SamsungPassLogin that owns the given
 * transaction. Errors and failures abort with a message, help text goes into the owner's message
 * view, and success starts the simple-auth login with the transaction's session.
 */
package app.login;

import com.samsung.android.authfw.pass.sdk.authenticator.FingerprintManager;

import app.logging.Logger;

class FingerprintListener implements FingerprintManager.FingerprintAuthenticateListener {
	final TransactionListener transaction;
	FingerprintListener(TransactionListener transaction){
		this.transaction = transaction;
	}
	@Override
	public void onAuthenticationError(int errorCode, CharSequence errString) {
		Logger.debug("", "FingerprintManager - AuthenticationError: " + errString);
		transaction.owner.abortFingerprint(String.valueOf(errString));
	}

	@Override
	public void onAuthenticationFailed() {
		Logger.debug("", "FingerprintManager - onAuthenticationFailed");
		transaction.owner.abortFingerprint("지문 인식에 실패했습니다");
	}

	@Override
	public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
		Logger.debug("", "FingerprintManager - onAuthenticationHelp: " + helpString);
		transaction.owner.messageView.setText(helpString);
	}

	@Override
	public void onAuthenticationSucceeded() {
		// Passes null authData, so simpleAuthLogin builds its arguments from the "Fingerprint"
		// label and the session alone.
		transaction.owner.simpleAuthLogin(transaction.sessionInfo, "Fingerprint", null);
	}
}
