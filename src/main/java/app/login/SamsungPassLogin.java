/*
 * Drives a Samsung Pass fingerprint login. The constructor initializes PassService and checks its
 * state; control then runs through confirmAccount, optional license activation, initBiometric, a
 * background session fetch from BPAuthManager and startTransaction. It continues in
 * TransactionListener and FingerprintListener and ends in simpleAuthLogin and SimpleLoginListener.
 * Dead ends report through callback.onFailure, sometimes with an empty message after a dialog has
 * been shown instead. The listener classes reach back into this object's package-private fields
 * rather than holding their own copies.
 */
package app.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.authfw.pass.common.LicenseErrorCode;
import com.samsung.android.authfw.pass.common.args.SimpleLogInAuthArgs;
import com.samsung.android.authfw.pass.common.args.SimpleLogInTransactionArgs;
import com.samsung.android.authfw.pass.sdk.PassService;
import com.samsung.android.authfw.pass.sdk.PassStatus;
import com.samsung.android.authfw.pass.sdk.PassUnsupportedException;
import com.samsung.android.authfw.pass.sdk.authenticator.FingerprintManager;
import com.samsung.android.authfw.pass.sdk.listener.ActivateLicenseListener;
import com.samsung.android.authfw.pass.sdk.listener.SAConfirmListener;

import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.log.UrlUtils;
import kr.co.belrolor.bookple.widget.AlertDialogs;

import app.logging.Logger;

import org.json.JSONObject;

public class SamsungPassLogin {
	
	/**
	 * Holds the server's SessionId and SessionKeyEnc; parseSessionInfo returns one only when both
	 * are non-empty.
	 */
	public class SessionInfo {
		public String sessionKey = null;
		public String sessionId = null;
	}
	
	Context context;
	
	PassService passService ;
	
	FingerprintManager fingerprintManager;
	
	private String clientInfo = "";
	
	private String deviceInfo = "";
	
	/**
	 * Passed unchanged as the service code to both the transaction arguments and the
	 * authentication arguments.
	 */
	private String serviceCode = "402";
	
	TextView messageView;
	
	ProgressBar progressBar;
	
	View rootView;
	
	LoginCallback callback; 
	
	BPAuthManager authManager;
	
	public Handler handler;
	
	public SamsungPassLogin(Context context, Handler handler, View rootView, View innerView, LoginCallback callback) {
		this.context = context;
		this.handler = handler;
		passService = PassService.getInstance(context);
		// rootView stores innerView, not the rootView parameter; the outer view is used only to
		// find the progress bar.
		this.rootView = innerView;
		messageView = (TextView) innerView.findViewById(R.id.fragmentSignSnslist_textview_spassWhiteback);
		Button cancelButton = (Button) innerView.findViewById(R.id.fragmentSignSnslist_btn_spassWhiteback);
		this.progressBar = (ProgressBar) rootView.findViewById(R.id.fragmentSignSnslist_progress_center);
		this.callback = callback;
		authManager = new BPAuthManager(this.context);
		clientInfo = SessionManager.getVersionName(this.context);
		deviceInfo = UrlUtils.getDeviceId(this.context);
		// initialize may throw PassUnsupportedException; checkPassState2 runs only if it returns
		// normally.
		try {
			Logger.errorFor(this, "SamsungPassLogin 1");
			passService.initialize();
			Logger.errorFor(this, "SamsungPassLogin 2");
			checkPassState2();
			Logger.errorFor(this, "SamsungPassLogin 4");
		}
		catch(PassUnsupportedException e) {
			// Only the version and device error types reach the callback; any other error type is
			// logged and nothing more happens.
			Logger.errorFor(this, "PassUnsupportedException : " + e.getMessage());
			// To handle when there is no support
			if(e.getErrorType() == PassUnsupportedException.VERSION_NOT_SUPPORTED) {
				Logger.errorFor(this, "Samsung pass application update");
				this.callback.onFailure("삼성패스 업데이트 필요합니다.");
			} else if (e.getErrorType() == PassUnsupportedException.DEVICE_NOT_SUPPORTED) {
				this.callback.onFailure("고객님의 스마트폰에서는 삼성 패스 로그인을  할 수 없습니다.\n다른 로그인 방법을 이용해주세요.");
			}
		} catch (Exception e) {
			// Any other exception, including one thrown synchronously inside checkPassState2, is
			// reported with a generic startup-failure message.
			Logger.errorFor(this, "SamsungPassLogin e: " + e);
			this.callback.onFailure("삼성패스 구동에 실패했습니다.");
		}
	}
	
	private void checkPassState2() {
		Logger.errorFor(this, "checkPassState() start");
		// Check the Samsung Pass State
		int passState = passService.getState();
		Logger.errorFor(this, "Pass Service is - " + PassStatus.stringValueOf(passState));
		// states 16/17: no linked account, states 32/33: device cannot use Samsung Pass
		if(passState == 16 || passState == 17) {
			showRegisterDialog("삼성패스 계정 연동정보가 없습니다. 연동을 하시겠습니까?");
			
		} else if(passState == 32 || passState == 33) {
			Logger.errorFor(this, "해당 단말은 지원되지 않는 단말이다.");
			callback.onFailure("삼성패스 로그인을 사용할 수 없는 기기입니다.");
		} else {
			// Any state outside those four values goes on to confirm the Samsung account.
			confirmAccount();
		}
	}
	private void confirmAccount() {
		// The spinner stays visible until the asynchronous confirmation listener fires and hides
		// it.
		progressBar.setVisibility(View.VISIBLE);
		Logger.errorFor(this, "confirmSamsungAccount()");
		// To Confirm the user Account
		passService.confirmSamsungAccount(new SAConfirmListener() {
			@Override
			public void onFinished(int errorCode, String additionalData) {
				progressBar.setVisibility(View.GONE);
				Logger.errorFor(this, "confirmSamsungAccount() Listener [" + additionalData + "]");
				// Code 0 continues toward fingerprint setup and code 19 shows the registration
				// dialog; any other code is only logged and leaves the callback unsignalled.
				if(errorCode == 0) {
					Logger.errorFor(this, "App Pass Permission: " + passService.hasPassLicense());
					// With an existing license, fingerprint setup starts at once; otherwise
					// activateLicense is tried, and only result 176 continues to initBiometric.
					if(passService.hasPassLicense()) {
						Logger.errorFor(this, "App has Pass Permission");
						initBiometric();
					} else {
						// To get the Permission from the Pass Server
						// Activate License
						passService.activateLicense(new ActivateLicenseListener() {
							@Override
							public void onFinished(int errorCode) {
								Logger.errorFor(this, "confirmSamsungAccount activatePassLicense() Listener [" + LicenseErrorCode.stringValueOf(errorCode) + "]");
								if(errorCode == 176) {
									initBiometric();
								} else {
									showRegisterDialog("삼성패스 계정에 문제가 있습니다. 연동 하시겠습니까?");
								}
							}
						});
					}
				} else if (errorCode == 19) {
					showRegisterDialog("삼성패스 계정 연동정보가 없습니다. 연동을 하시겠습니까?");
				}
				
			}
		});
	}
	private void initBiometric() {
		Logger.errorFor(this, "initializeBiometric()");
		// Support alone decides whether the FingerprintManager is created, but both support and
		// enablement must hold before a transaction is attempted.
		final boolean isSupported_Finger = passService.isSupportedAuthenticator("Fingerprint");
		
		//check support for fingerprint
		if(isSupported_Finger) {
			Logger.errorFor(this, "FingerPrint initialize");
			if(fingerprintManager == null)
				fingerprintManager = FingerprintManager.getInstance(context);
			
			Logger.errorFor(this, "FingerPrint initialize complete");
		}
		boolean isEnabled_Finger = passService.isEnabledAuthenticator("Fingerprint");
		
		Logger.errorFor(this, "initializeBiometric after isEnabled_Finger = " + isEnabled_Finger);
		if(isSupported_Finger && isEnabled_Finger) {
			progressBar.setVisibility(View.VISIBLE);
			// Final copies for the anonymous Runnable; inside this branch both are true, so their
			// AND passed to startTransaction is true.
			final boolean sup = isSupported_Finger;
			final boolean enab = isEnabled_Finger;
			
			// The session request and the transaction start run on a new thread, so
			// callback.onFailure here is invoked on that worker thread; only the spinner change is
			// posted back through handler.
			new Thread(new Runnable(){
				@Override
				public void run() {
					final SessionInfo sessionInfo = 
							parseSessionInfo(
									authManager.getSpassSession());
					if(sessionInfo!= null){
						startTransaction(sessionInfo, sup && enab);
					}
					else {
						callback.onFailure("서버 연결 오류[A1]");
					}
					handler.post(new Runnable(){
						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
						}});
				}}).start();
		} else {
			// Reports an empty failure first, then shows a message whose button opens fingerprint
			// registration.
			callback.onFailure("");
			AlertDialogs.showMessage(context, "생체 인증 정보를 확인할 수 없습니다. \n생체 인증 설정 후 삼성 패스로 회원가입 해주세요.", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					passService.registerAuthenticator("Fingerprint");
				}});
		}
		
	}
	
	/**
	 * Expects a JSON object with string fields SessionId and SessionKeyEnc. It returns null for
	 * empty input, malformed JSON, a missing SessionId, a missing SessionKeyEnc (getString throws
	 * and the catch handles it), or either value empty. For example,
	 * {"SessionId":"a","SessionKeyEnc":""} returns null.
	 */
	public SessionInfo parseSessionInfo(String netData){
		Logger.errorFor(this, "getParsing SPassReqInfo netData = "+netData);
		SessionInfo sessionInfo = new SessionInfo();
		if(!TextUtils.isEmpty(netData)){
			try {
				JSONObject decodeReuslt = new JSONObject(netData);
				if(decodeReuslt.has("SessionId")) {
					sessionInfo.sessionId = decodeReuslt.getString("SessionId");
					sessionInfo.sessionKey = decodeReuslt.getString("SessionKeyEnc");
					if(TextUtils.isEmpty(sessionInfo.sessionId)||TextUtils.isEmpty(sessionInfo.sessionKey))
						return null;
					else
						return sessionInfo;
				}
			} catch (Exception e) {
				Logger.errorFor(this, "getParsing e = "+ e);
			}
		}
		return null;
	}
	
	/**
	 * Reached from FingerprintListener on error or failure: hides the prompt view, cancels
	 * identification only if the manager exists and reports enabled, then forwards the message.
	 */
	public void abortFingerprint(String message){
		rootView.setVisibility(View.GONE);
		if(fingerprintManager!=null&&fingerprintManager.isEnabled()) {
			fingerprintManager.cancelIdentify();
		}
		callback.onFailure(message);
	}

	/**
	 * The dialog is posted through handler so it is shown on the handler's thread whichever thread
	 * calls this; the empty onFailure below is sent at once, before the dialog appears.
	 */
	void showRegisterDialog(final String message){
		handler.post(new Runnable(){
			@Override
			public void run() {
				AlertDialogs.showMessage(context, message,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								passService.registerAuthenticator("Fingerprint");
							}
						});
				
			}});
		callback.onFailure("");
	}
	
	/**
	 * Final step after fingerprint success: builds authentication arguments from the app id,
	 * version name, device id and service code plus additionalData and authData, and hands them to
	 * SimpleLoginListener together with the same session.
	 */
	void simpleAuthLogin(SessionInfo sessionInfo, String additionalData, byte[] authData){
		rootView.setVisibility(View.GONE);
		Logger.errorFor(this, "simpleAuthLogin ===");
		
		SimpleLogInAuthArgs sbuild = SimpleLogInAuthArgs.newBuilder(
				"YOUR_SAMSUNG_PASS_APP_ID",
				clientInfo, deviceInfo, serviceCode,
				additionalData, authData
				).setAdditionalData(null).build();
		
		Logger.errorFor(this, "simpleLogin onFinished sbuild = "+sbuild);
		passService.simpleLogInAuthenticate(sbuild, new SimpleLoginListener(this, sessionInfo));
	}
	
	/**
	 * Opens a login transaction keyed by the encrypted session key; TransactionListener receives
	 * the result and starts fingerprint prompting when useFingerprint is true.
	 */
	void startTransaction(SessionInfo sessionInfo, boolean useFingerprint){
		SimpleLogInTransactionArgs.Builder builder = 
				SimpleLogInTransactionArgs.newBuilder(
						"YOUR_SAMSUNG_PASS_APP_ID",
						clientInfo, deviceInfo, serviceCode, sessionInfo.sessionKey, true);
		Logger.errorFor(this, "simpleLogInTransaction start");
		passService.simpleLogInTransaction(
				builder.build(),
				new TransactionListener(this, useFingerprint, sessionInfo));
	}
}
