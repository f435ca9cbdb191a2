/*
 * Handles the transaction result. On error code zero it shows the prompt view; when fingerprint
 * use was requested, it also shows the finger image and instruction text and starts identification
 * with a FingerprintListener tied to this transaction. Non-zero codes are only logged.
 */
package app.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.authfw.pass.sdk.listener.SimpleLogInTransactionListener;

import kr.co.belrolor.bookple.R;

import app.logging.Logger;

class TransactionListener implements SimpleLogInTransactionListener {
	final SamsungPassLogin owner;
	final boolean useFingerprint;
	final SamsungPassLogin.SessionInfo sessionInfo;
	TransactionListener(SamsungPassLogin owner, boolean useFingerprint, SamsungPassLogin.SessionInfo sessionInfo){
		this.owner = owner;
		this.useFingerprint = useFingerprint;
		this.sessionInfo = sessionInfo;
	}
	@Override
	public void onFinished(int errorCode, int expireSec, long sentTime) {
		Logger.errorFor(this, "simpleLogInTransaction onFinished errorCode = "+errorCode+ " expireSec = "+expireSec+" sentTime = "+sentTime);
		if(errorCode == 0) {
				try{
					owner.rootView.setVisibility(View.VISIBLE);
					LinearLayout ll = ((LinearLayout)owner.rootView.findViewById(R.id.fragmentSignSnslist_view_info));
					// The cast requires the info layout's parent to be a RelativeLayout; a
					// ClassCastException or any other failure in this block goes to the catch and
					// is only logged.
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
					if(useFingerprint) {
						ll.setLayoutParams(layoutParams);
						owner.messageView.setText("지문을 인식해 주세요");
						owner.rootView.findViewById(R.id.fragmentSignSnslist_img_finger).setVisibility(View.VISIBLE);
						// fingerprintManager exists here because initBiometric creates it whenever
						// fingerprint is supported, and useFingerprint being true implies that.
						owner.fingerprintManager.startIdentify(null, new FingerprintListener(this));
					}
				} catch (Exception e) {
					
					Logger.errorFor(this, "simpleLogInTransaction e: " + e.getMessage());
				}
		}
	}
}
