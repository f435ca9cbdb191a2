/*
 * Shows the first sign-up screen for an email account, with name, email, password and phone fields
 * and three terms checkboxes, inside StartActivity. The Next button and the keyboard's Done action
 * on the password field both go through onJoinNextstep. It runs checkValues and, only when every
 * check passes, sends the form to BPAuthManager.joinAsCustomer on a worker thread. Results come
 * back through mHandler: a success that carries a user saves a BPTokenUser through AccountBP and
 * hands off to the activity, and a failure shows an alert. Validation and the name and email text
 * watchers share the inline alert TextView.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.BPMessageManager.BPAuthManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.model.CommonData;
import kr.co.belrolor.bookple.util.EmailVerifier;
import kr.co.belrolor.bookple.widget.Alert;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxImageText;
import kr.co.belrolor.util.Log;

@SuppressLint("NewApi")
public class Join_1_Fragment extends Fragment
{
	public static String TAG = "BookpleSignup";

	/**
	 * Set in onCreate to the most recently created instance; getInstance returns null until the
	 * first onCreate.
	 */
	private static Join_1_Fragment mInstance;

	public static Join_1_Fragment getInstance()
	{
		return mInstance;
	}

	private EditText mEditText_NAME, mEditText_Email, mEditText_PW, mEditText_PHONE;
	private TextView mTextView_alert, mTextView_pwHint;
	private CheckBoxImageText mCheckBoxImageTextAgree1, mCheckBoxImageTextAgree2, mCheckBoxImageTextAgree3;
	/**
	 * Cast from the host in onAttach; every header, dialog and web-view call and the join request
	 * go through it.
	 */
	private StartActivity mStartActivity;
	/**
	 * Created with the fragment, so it is bound to the looper of the thread that built it; the
	 * worker thread in join posts all UI work through it.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Resets the host header, then shows the back control and this screen's title; called from
	 * onViewCreated, after onAttach has set mStartActivity.
	 */
	public void setHeaderUI()
	{
		mStartActivity.setHeadViewReset();
		mStartActivity.showBack();
		mStartActivity.setHeaderTitle(mStartActivity.getString(R.string.header_join_1));
	}

	@Override
	public void onAttach(Activity activity)
	{
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onAttach()");
		super.onAttach(activity);
		try
		{
			// A host that is not a StartActivity fails here with a ClassCastException instead of
			// failing later on the first header or dialog call.
			mStartActivity = (StartActivity) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement onViewSelected");
		}
	}

	@Override
	public void onCreate(Bundle xSavedInstanceState)
	{
		kr.co.belrolor.util.Log.e(TAG, "onCreate()");
		super.onCreate(xSavedInstanceState);

		mInstance = this;
	}

	@Override
	public View onCreateView(LayoutInflater xInflator, ViewGroup xRootView, Bundle savedInstanceState)
	{

		// Inflated with a null parent, so the view is not attached here; the fragment manager adds
		// the returned view to the container.
		View viewMain = xInflator.inflate(R.layout.fragment_sign_join_1, null);

		mEditText_NAME = (EditText) viewMain.findViewById(R.id.fragmentjoin_1_EditText_name);
		mEditText_Email = (EditText) viewMain.findViewById(R.id.fragmentjoin_1_EditText_email);
		mEditText_PW = (EditText) viewMain.findViewById(R.id.fragmentjoin_1_EditText_PW);
		mTextView_pwHint = (TextView) viewMain.findViewById(R.id.fragmentjoin_1_TextView_PW_hint);
		mEditText_PHONE = (EditText) viewMain.findViewById(R.id.fragmentjoin_1_EditText_phone);

		mCheckBoxImageTextAgree1 = (CheckBoxImageText) viewMain.findViewById(R.id.fragmentjoin_1_CheckBoxImageText_agree1);
		mCheckBoxImageTextAgree2 = (CheckBoxImageText) viewMain.findViewById(R.id.fragmentjoin_1_CheckBoxImageText_agree2);
		mCheckBoxImageTextAgree3 = (CheckBoxImageText) viewMain.findViewById(R.id.fragmentjoin_1_CheckBoxImageText_agree3);

		// All three terms boxes start checked, so the terms step of checkValues passes unless the
		// user unchecks one.
		mCheckBoxImageTextAgree1.setChecked(true);
		mCheckBoxImageTextAgree2.setChecked(true);
		mCheckBoxImageTextAgree3.setChecked(true);
		
		// Each link opens a terms page in the host's web view; the index passed to getAladin_term
		// follows the link number, 1 to 3.
		viewMain.findViewById(R.id.fragmentjoin_1_TextView_agreeMove1).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mStartActivity.showWebView(R.string.sign_term, AladinURLInfo.getAladin_term(1));
			}
		});

		viewMain.findViewById(R.id.fragmentjoin_1_TextView_agreeMove2).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mStartActivity.showWebView(R.string.sign_facebook_agreement_join2, AladinURLInfo.getAladin_term(2));
			}
		});

		viewMain.findViewById(R.id.fragmentjoin_1_TextView_agreeMove3).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mStartActivity.showWebView(R.string.sign_facebook_agreement_join3, AladinURLInfo.getAladin_term(3));
			}
		});

		// Same entry point as the Done action on the password keyboard.
		viewMain.findViewById(R.id.fragmentjoin_1_Button_next).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onJoinNextstep();
			}
		});

		mTextView_alert = (TextView) viewMain.findViewById(R.id.fragmentjoin_1_TextView_alert);

		// Turns off the host's centre loading indicator once this screen's view is built.
		mStartActivity.setCenterBPLoading(false);

		return viewMain;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onViewCreated()");
		super.onViewCreated(view, savedInstanceState);
		setHeaderUI();

		// Done on the password keyboard submits the form; returning false leaves the event
		// unconsumed, so the default editor handling still runs.
		mEditText_PW.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				switch (actionId)
				{
					case EditorInfo.IME_ACTION_DONE:
						onJoinNextstep();
						break;

					default:
						break;
				}
				return false;
			}
		});
		
		// One watcher shared by name and email, so any edit to either clears the inline alert;
		// edits to phone or password leave it in place.
		TextWatcher mTextWatcher = new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (s != null)
				{
					alert("");
				}
			}
		};

		mEditText_NAME.addTextChangedListener(mTextWatcher);
		mEditText_Email.addTextChangedListener(mTextWatcher);
		
		// Every stage of a password change hides the hint; no code here makes it visible again.
		mEditText_PW.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				Log.e(this, "mEditText_PW beforeTextChanged");
				mTextView_pwHint.setVisibility(View.GONE);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				Log.e(this, "mEditText_PW onTextChanged");
				mTextView_pwHint.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				Log.e(this, "mEditText_PW afterTextChanged");
				mTextView_pwHint.setVisibility(View.GONE);
			}
		});
		
		// Focusing the password field also hides the hint, even before any typing.
		mEditText_PW.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				Log.e(this, "mEditText_PW setOnFocusChangeListener");
				if(hasFocus)
				{
					mTextView_pwHint.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, writing that failure's
	 * message into the alert line. Returns true only when every field passes and all three terms
	 * boxes are checked. The phone must be at least 11 characters, so 1234567890 (10 characters)
	 * is rejected and 12345678901 passes; its content is not otherwise checked.
	 */
	private boolean checkValues()
	{
		boolean isPass = false;
		if (mEditText_NAME.getText().toString().length() <= 0)
		{
			alert(R.string.sign_alert_no_name);
		}
		else if (mEditText_Email.getText().toString().length() <= 0)
		{
			alert(R.string.sign_alert_no_email);
		}
		else if (!EmailVerifier.isEmailValid(mEditText_Email.getText().toString()))
		{
			alert(R.string.sign_alert_invalid_email);
		}
		else if (mEditText_PW.getText().toString().length() <= 0)
		{
			alert(R.string.sign_alert_no_pw);
		}
		else if (TextUtils.isEmpty(mEditText_PHONE.getText().toString()) || mEditText_PHONE.getText().toString().length() < 11)
		{
			alert(R.string.sign_alert_invalid_phone);
		}
		else
		{
			if (mCheckBoxImageTextAgree1.isChecked() && mCheckBoxImageTextAgree2.isChecked() && mCheckBoxImageTextAgree3.isChecked())
			{
				isPass = true;
			}
			else
			{
				alert(R.string.need_to_agree_term);
			}
		}

		return isPass;
	}

	private void onJoinNextstep()
	{
		if (checkValues())
		{
			// Clears any earlier message before the request starts.
			alert("");
			joinOnePW(mEditText_NAME.getText().toString(), mEditText_Email.getText().toString(), mEditText_PW.getText().toString(),
					mEditText_PHONE.getText().toString());
		}
	}

	/**
	 * Passes the single password field as both the password and its confirmation, so the two
	 * always match in the request.
	 */
	private void joinOnePW(final String customerName, final String email, final String password, final String phone)
	{
		join(customerName, email, password, password, phone);
	}

	/**
	 * Shows a loading dialog, then calls joinAsCustomer off the main thread, and every UI update
	 * is posted to mHandler. A success whose user is null posts nothing but the dialog hide.
	 */
	private void join(final String customerName, final String email, final String password, final String passwordVerify, final String phone)
	{
		mStartActivity.showLoadingDialogMessage(getString(R.string.customerJoin));

		Thread thr = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// The manager is built and called on the worker thread, and its result is read
					// right away in the same thread.
					BPAuthManager authMgr = new BPAuthManager(mStartActivity);

					final BPLogin customerJoin = authMgr.joinAsCustomer(customerName, email, password, passwordVerify, phone);

					// Any result code other than success shows the server's ErrorMessage in an
					// alert.
					if (customerJoin.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS)
					{
						if (customerJoin.user != null)
						{
							final BPUser bpUser = customerJoin.user;
							// Posted because it touches the account store and the activity, which
							// this worker thread leaves to the handler's thread.
							mHandler.post(new Runnable()
							{
								public void run()
								{
									Log.e(TAG, "save success");
									BPTokenUser bpTokenUser = new BPTokenUser();

									// Profile fields come from the returned user, token and UID
									// come from the result itself, and the email comes from the
									// form input.
									bpTokenUser.szCustKey = bpUser.szCustKey;
									bpTokenUser.szFaceImage = bpUser.szFaceImage;
									bpTokenUser.szNickName = bpUser.szNickName;
									bpTokenUser.szToken = customerJoin.mToken;
									bpTokenUser.szUID = customerJoin.mUID;
									bpTokenUser.szEmail = email;

									AccountBP.setLoginUser(mStartActivity, bpTokenUser);
									// Tracking and the hand-off to the first-login flow run only
									// if reading the login user back gives a non-null value.
									if (AccountBP.getLoginUser(mStartActivity) != null)
									{
										// 트래킹
										mStartActivity.setTracker_EVENT(CommonData.TRACKER_SIGNUPCOMPLETE, CommonData.TRACKER_SIGNUPCOMPLETE,
												CommonData.TRACKER_EVENTLABEL);
										mStartActivity.setFirstLoginToRecommendBook(customerJoin);
									}
								}
							});
						}
					}
					else
					{
						mHandler.post(new Runnable()
						{
							public void run()
							{
								Alert.alert(mStartActivity, customerJoin.ErrorMessage, null);
							}
						});
					}
				}
				catch (Exception e)
				{
					// Exceptions are printed and shown to the user; the dialog is still hidden
					// by the finally block.
					e.printStackTrace();
					// Captured as a final local so the posted Runnable can read it.
					final String errorMessage = e.toString();
					mHandler.post(new Runnable()
					{
						public void run()
						{
							Alert.alert(mStartActivity, errorMessage, null);
						}
					});
				}
				finally
				{
					// Posted from finally, so the dialog is hidden after success, failure and
					// exception alike; it is queued after any result Runnable and runs after it.
					mHandler.post(new Runnable()
					{
						public void run()
						{
							mStartActivity.hideLoadingDialogMessage();
						}
					});
				}
			}
		};
		thr.start();
	}

	/**
	 * Resolves a string resource through the host and shows it in the alert line; the String
	 * overload below, given an empty string, clears the line instead.
	 */
	private void alert(int area)
	{
		mTextView_alert.setText(mStartActivity.getString(area));
	}

	private void alert(String alert)
	{
		mTextView_alert.setText(alert);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onStart()");
		super.onStart();
	}

	@Override
	public void onResume()
	{
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onResume()");
		super.onResume();
	}

	@Override
	public void onPause()
	{
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onPause()");
		super.onPause();
	}

	@Override
	public void onStop()
	{
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onStop()");
		super.onStop();
	}

	@Override
	public void onDestroyView()
	{
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onDestroyView()");
		// Hides the soft keyboard through the password field's window token before the view is
		// torn down.
		InputMethodManager imm = (InputMethodManager) mStartActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText_PW.getWindowToken(), 0);
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onDetach()
	{
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onDetach()");
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onActivityResult requestCode: " + requestCode);
	}

}
