/*
 * Collects an email and a password and signs the user in, choosing the sign-in call from whichever
 * provider flag or credential a caller set beforehand. Tapping the login button, or pressing Done
 * on the password field, hides the keyboard and checks that both fields are filled and the network
 * is up. performLogin2 then makes the call on a worker thread, and results come back through a
 * main-looper Handler. On success a BPTokenUser is saved in SessionManager and StartActivity
 * routes onward; on failure the server message goes to the alert text. In every case the loading
 * dialog is dismissed. A preset accountId fills in the id field and moves focus to the password.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.logging.Logger;
import app.login.NaverLoginManager;
import app.login.TwitterLoginManager;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.dialog.LoadingDialog;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.network.NetworkUtil;

@SuppressLint("NewApi") public class LoginFragment extends Fragment {
	public static String		LOGIN_TAG = "Login";

	/**
	 * Host set in onAttach. A failed cast is rethrown as a ClassCastException whose message starts
	 * with the activity's toString.
	 */
	private StartActivity activity;
	
	private EditText idEdit;
	private EditText pwEdit;
	private Button loginButton;

	private TextView alertText;
	private TextView forgotIdText;
	private TextView forgotPwText;
	private TextView topLabelText;
	private TextView bottomMsgText;
	
	
	/**
	 * Prefilled id. When it is non-empty, onViewCreated puts it in idEdit and focuses the password
	 * field instead of the id field.
	 */
	private String 		accountId = "";
	private boolean 	isFacebookAccount = false;
	/**
	 * Provider inputs, set through the public setters. performLogin2 checks them in a fixed order:
	 * isNaverLogin, then a non-empty googleToken, then isTwitterLogin, then both spass values, and
	 * otherwise plain email and password. Example: with both isTwitterLogin and googleToken set,
	 * the googleToken call is the one made.
	 */
	private String 		spassId = null;
	private String 		spassPw = null;
	private String 		googleToken = null;
	private boolean 	isNaverLogin = false;
	private boolean 	isTwitterLogin = false;
	
    /**
     * Bound to the looper of the thread that constructs the fragment. performLogin2 posts every UI
     * update through it.
     */
    private Handler			  	handler;
    private LoadingDialog loadingDialog;
    
    public LoginFragment() {
    	super();
    	new ArrayList<>();
    	handler = new Handler();
    }

	
	@Override
	public void onAttach(Activity activity) {
		Logger.error(LoginFragment.class.getSimpleName(), "onAttach()");
		super.onAttach(activity);
     	try {
     		this.activity = (StartActivity) activity;
     	} catch (ClassCastException e) {
     		throw new ClassCastException(activity.toString()
     				+ " must implement onViewSelected");
     	}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.error(LoginFragment.class.getSimpleName(), "onCreate()");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sign_login, null);

		// onAttach runs before onCreateView, so activity is already set when the dialog is created
		// here.
		loadingDialog = new LoadingDialog(this.activity);
		
		idEdit = (EditText) v.findViewById(R.id.fragmentLogin_EditText_ID);
		pwEdit = (EditText) v.findViewById(R.id.fragmentLogin_EditText_PW);
		loginButton = (Button) v.findViewById(R.id.fragmentLogin_Button_login);
		
		alertText = (TextView) v.findViewById(R.id.fragmentLogin_TextView_alert);
		forgotIdText = (TextView) v.findViewById(R.id.fragmentLogin_TextView_forgotID);
		forgotPwText = (TextView) v.findViewById(R.id.fragmentLogin_TextView_forgotPWD);
		
        topLabelText = (TextView) v.findViewById(R.id.fragmentLogin_TextView_topLable);
        bottomMsgText = (TextView) v.findViewById(R.id.fragmentLogin_TextView_bottomMSG);
		
		// The test-login button is shown and wired only when Logger.debugEnabled is true.
		// Otherwise it keeps the visibility set in the layout.
		if(Logger.debugEnabled){
			v.findViewById(R.id.fragmentLogin_Button_testlogin).setVisibility(View.VISIBLE);
			v.findViewById(R.id.fragmentLogin_Button_testlogin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTestLogin();
				}
			});
		}
		return v;
	}

	private void onTestLogin() {
	}


	public void onDestroyView() {
		Logger.error(LoginFragment.class.getSimpleName(), "onDestroyView()");
		// Hides the keyboard through idEdit's window before the views are torn down.
		activity.hideSoftKeyboard(idEdit);
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.error(LoginFragment.class.getSimpleName(), "onViewCreated()");
		super.onViewCreated(view, savedInstanceState);
		setHeaderUI();
		
		loginButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        // The keyboard is hidden on every click, even when validation or the network check
		        // then stops the login.
		        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(idEdit.getWindowToken(), 0);

		        // Login starts only when validateInput passes and checkNetworkWithToast returns
		        // true. validateInput sets its own alert when it fails.
		        if(validateInput()){
		    		if (NetworkUtil.checkNetworkWithToast(activity)) {
		    			performLogin2();
		    		}
		        }
		    }
		});

		forgotIdText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openUrl(ServiceUrls.getEmailCheckUrl());
			}
		});

		forgotPwText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openUrl(ServiceUrls.getPasswordCheckUrl());
			}
		});

		pwEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done on the password keyboard goes through the same path as a button click.
				// Returning false lets the editor carry out its default handling as well.
				if(actionId == EditorInfo.IME_ACTION_DONE){
					loginButton.performClick();
				}
				return false;
			}
		});
		
		// In the prefilled case, when isFacebookAccount is false the header switches to the
		// duplicate-account text and the bottom message is shown. When it is true, the bottom
		// message is hidden.
		if(!TextUtils.isEmpty(accountId)){
			Logger.traceWith(this, "mIsFacebookAccount = "+isFacebookAccount);
			if(!isFacebookAccount) {
				topLabelText.setText(R.string.sign_lable_login_header_info_dup);
				bottomMsgText.setVisibility(View.VISIBLE);
			}else{
				bottomMsgText.setVisibility(View.GONE);
			}
			idEdit.setText("" + accountId);
			
			// Focus and a SHOW_FORCED keyboard request are posted to run 100 ms after
			// onViewCreated returns. The else branch does the same for the id field.
			Handler h = new Handler();
			h.postDelayed(()->{
				pwEdit.requestFocus();
				InputMethodManager imgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imgr.showSoftInput(pwEdit, InputMethodManager.SHOW_FORCED);
			}, 100);
		}else{
			bottomMsgText.setVisibility(View.GONE);
			Handler h = new Handler();
			h.postDelayed(()->{
				idEdit.requestFocus();
				InputMethodManager imgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imgr.showSoftInput(idEdit, InputMethodManager.SHOW_FORCED);
			}, 100);
		}
	}

	public void setHeaderUI() {
		activity.setHeadViewReset();
		activity.showBack();
		activity.setHeaderTitle(getString(R.string.header_login));
	}

	private void showAlertRes(int resId){
		alertText.setText(getString(resId));
	}

	private void showAlert(String message){
		alertText.setText(message);
	}
	
	/**
	 * Only checks that the fields are not empty, id first, so with both empty only the email alert
	 * appears. Content and format are not checked.
	 */
	private boolean validateInput() {
		if (idEdit.getText().toString().length() <= 0) {
			showAlertRes(R.string.sign_alert_no_email);
			return false;
		} else if (pwEdit.getText().toString().length() <= 0) {
			showAlertRes(R.string.sign_alert_no_pw);
			return false;
		}
		return true;
	}
	

	/**
	 * Shows the loading dialog on the calling thread, then reads the fields and makes the blocking
	 * auth call on a new Thread.
	 */
	private void performLogin2() {
		Logger.error(LOGIN_TAG, "performLogin(" + ")");
		loadingDialog.show();
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					BPAuthManager bpAuthManager = new BPAuthManager(activity);
					final String email = idEdit.getText().toString();
					final String pw = pwEdit.getText().toString();
					
					final BPLogin loginResult;
					
					if(isNaverLogin){
						loginResult = bpAuthManager.login_naver(email, pw, NaverLoginManager.getAccessToken(activity), NaverLoginManager.getRefreshToken(activity), NaverLoginManager.getTokenType(activity), NaverLoginManager.getExpiresAt(activity));
					}else if(!TextUtils.isEmpty(googleToken)){
						loginResult = bpAuthManager.login_google(email, pw, googleToken);
					}else if(isTwitterLogin){
						loginResult = bpAuthManager.login_twitter(email, pw, TwitterLoginManager.getToken(activity), TwitterLoginManager.getTokenSecret(activity));
					}else if(!TextUtils.isEmpty(spassId) && !TextUtils.isEmpty(spassPw)){
						loginResult = bpAuthManager.login_spass(email, pw, spassId, spassPw);
					}else{
						loginResult = bpAuthManager.login(email, pw);
					}
					
					// An nErrorResult of 1 means success, and any other value shows
					// loginResult.ErrorMessage. A success with a null user posts nothing but the
					// dialog dismissal.
					if (loginResult.nErrorResult == 1) { 
						// 로그인 성공
						Logger.error(LOGIN_TAG, "save bpUser 2 ");
						final BPUser user = loginResult.user;
						if (user != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									Logger.error(LOGIN_TAG, "save success");
									
									// The stored session combines the returned user's key, image
									// and nickname, the token and UID from the result, and the
									// email the user typed.
									BPTokenUser bpTokenUser = new BPTokenUser();
									bpTokenUser.szCustKey = user.szCustKey;
									bpTokenUser.szFaceImage = user.szFaceImage;
									bpTokenUser.szNickName = user.szNickName;
									bpTokenUser.szToken = loginResult.mToken;
									bpTokenUser.szUID = loginResult.mUID;
									bpTokenUser.szEmail = email;
									
									SessionManager.saveTokenUser(activity, bpTokenUser);
									
									// Routing happens only if the saved token user can be read
									// back from SessionManager.
									if(SessionManager.getTokenUser(activity) != null){
										activity.routeAfterLogin(loginResult);
									}
								}
							});
						}
					} else {
						handler.post(new Runnable() {
							public void run() {
								showAlert(loginResult.ErrorMessage);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Falls back to toString when the exception has no localized message, so the
					// alert is never given null.
					final String message = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
					handler.post(() -> showAlert(message));
				}finally {
					// Posted after the result runnable on the same handler, so the dialog closes
					// after the routing or alert step, whichever path ran. It is skipped once the
					// fragment has no activity.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (loadingDialog != null && getActivity() != null) {
								if (loadingDialog.isShowing()) {
									loadingDialog.dismiss();
								}
							}
						}
					});
				}
			}
		};
		thread.start();
	}

	public void enableNaverLogin() {
		isNaverLogin = true;
	}
	
	public void enableTwitterLogin() {
		isTwitterLogin = true;
	}
	
	/**
	 * performLogin2 uses these only when both values are non-empty.
	 */
	public void setSpassCredentials(String spassId, String spassPw) {
		this.spassId = spassId;
		this.spassPw = spassPw;
	}

	/**
	 * Read in onViewCreated, so it must be set before then for the prefill to happen.
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	
	public void setGoogleToken(String googleToken) {
		this.googleToken = googleToken;
	}
	

	public void setFacebookAccount(boolean isFacebookAccount) {
		this.isFacebookAccount = isFacebookAccount;
		Logger.traceWith(this, "mIsFacebookAccount = "+isFacebookAccount);
	}
}
