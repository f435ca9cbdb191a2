/*
 * Shows the terms-and-phone step for signing up through a social account, with the text, header
 * and button actions all chosen by snsType. The caller must set snsType before the view is
 * created, because onCreateView and setHeaderUI read it only then. With the default -1, no
 * sub-text or title is set and the login and join buttons do nothing. The login button opens the
 * matching login fragment on StartActivity, the term links open web views, and the join button
 * checks the phone number and the three terms boxes before passing the phone to the matching join
 * call on the activity.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxImageText;
import kr.co.belrolor.util.Log;

@SuppressLint("NewApi")
public class SignSnsAgreement extends Fragment implements View.OnClickListener
{
	public static String TAG = "SignSnsAgreement";

	/**
	 * The possible values of snsType; each branch in this class compares against these four.
	 */
	public static int SNS_FACEBOOK = 1;
	public static int SNS_NAVER = 2;
	public static int SNS_GOOGLE = 3;
	public static int SNS_TWITTER = 4;
	
	/**
	 * Set in onCreate to the latest instance; null before the first one is created.
	 */
	private static SignSnsAgreement mInstance;
	public static SignSnsAgreement getInstance()
	{
		return mInstance;
	}

	private StartActivity mSignUpActivity;
	private CheckBoxImageText mCheckBoxImageTextAgree1, mCheckBoxImageTextAgree2, mCheckBoxImageTextAgree3;
	private EditText mEditPhone;
	
	/**
	 * -1 matches none of the SNS constants, so nothing type-specific happens until a caller sets
	 * it.
	 */
	public int snsType = -1;
	ArrayList<String> bpusersStrings = new ArrayList<String>();

	/**
	 * Only Facebook and Naver get a title here; for Google and Twitter the header is reset and
	 * shows the back control without setting a title.
	 */
	public void setHeaderUI()
	{
		mSignUpActivity.setHeadViewReset();
		mSignUpActivity.showBack();
		if(snsType == SNS_FACEBOOK)
		{
			mSignUpActivity.setHeaderTitle(mSignUpActivity.getString(R.string.header_facebookJoin));
		}
		else if(snsType == SNS_NAVER)
		{
			mSignUpActivity.setHeaderTitle(mSignUpActivity.getString(R.string.header_naverJoin));
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onAttach()");
		super.onAttach(activity);
		try
		{
			mSignUpActivity = (StartActivity) activity;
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

		View viewMain = xInflator.inflate(R.layout.fragment_sign_facebook_agreement, null);

		TextView textSub = (TextView) viewMain.findViewById(R.id.fragmentSignFacebookAgreement_text_sub);
		
		// Chosen once at view creation, so changing snsType later does not update this text.
		if(snsType == SNS_FACEBOOK)
		{
			textSub.setText(R.string.sign_facebook_agreement_bpLogin_sub);
		}
		else if(snsType == SNS_NAVER)
		{
			textSub.setText(R.string.sign_facebook_agreement_bpLogin_sub_naver);
		}
		else if(snsType == SNS_GOOGLE)
		{
			textSub.setText(R.string.sign_facebook_agreement_bpLogin_sub_google);
		}
		else if(snsType == SNS_TWITTER)
		{
			textSub.setText(R.string.sign_facebook_agreement_bpLogin_sub_twitter);
		}
		
		viewMain.findViewById(R.id.fragmentSignFacebookAgreement_Button_login).setOnClickListener(this);

		viewMain.findViewById(R.id.fragmentSignFacebookAgreement_text_agreement1).setOnClickListener(this);
		viewMain.findViewById(R.id.fragmentSignFacebookAgreement_text_agreement2).setOnClickListener(this);
		viewMain.findViewById(R.id.fragmentSignFacebookAgreement_text_agreement3).setOnClickListener(this);

		mCheckBoxImageTextAgree1 = (CheckBoxImageText) viewMain.findViewById(R.id.fragmentSignFacebookAgreement_CheckBoxImageText_agreement1);
		
		// Tapping the first terms box hides the keyboard for the phone field. mEditPhone is
		// assigned further down, but the listener only reads it at click time, when it is already
		// set.
		mCheckBoxImageTextAgree1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSignUpActivity.hideSoftKeyboard(mEditPhone);
			}
		});

		mCheckBoxImageTextAgree2 = (CheckBoxImageText) viewMain.findViewById(R.id.fragmentSignFacebookAgreement_CheckBoxImageText_agreement2);
		mCheckBoxImageTextAgree3 = (CheckBoxImageText) viewMain.findViewById(R.id.fragmentSignFacebookAgreement_CheckBoxImageText_agreement3);

		mEditPhone = (EditText) viewMain.findViewById(R.id.fragmentSignSnsAgreement_edit_phone);
		
		viewMain.findViewById(R.id.fragmentSignFacebookAgreement_Button_join).setOnClickListener(this);
		
		
		
		return viewMain;
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState)
	{
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onInflate()");
		super.onInflate(activity, attrs, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onViewCreated()");
		super.onViewCreated(view, savedInstanceState);
		setHeaderUI();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			// Sends the user to the matching login fragment instead of joining; Google and Twitter
			// get null as their argument.
			case R.id.fragmentSignFacebookAgreement_Button_login:
			{
				if(snsType == SNS_FACEBOOK)
				{
					mSignUpActivity.showLoginFragment_facebook();	
				}
				else if(snsType == SNS_NAVER)
				{
					mSignUpActivity.showLoginFragment_naver();
				}
				else if(snsType == SNS_GOOGLE)
				{
					mSignUpActivity.showLoginFragment_google(null);
				}
				else if(snsType == SNS_TWITTER)
				{
					mSignUpActivity.showLoginFragment_twitter(null);
				}
			}
			break;
			// The three term links open web views with indexes 1 to 3, the same indexes the email
			// sign-up screen uses.
			case R.id.fragmentSignFacebookAgreement_text_agreement1:
			{
				mSignUpActivity.showWebView(R.string.sign_facebook_agreement_join1, AladinURLInfo.getAladin_term(1));
			}
			break;
			case R.id.fragmentSignFacebookAgreement_text_agreement2:
			{
				mSignUpActivity.showWebView(R.string.sign_facebook_agreement_join2, AladinURLInfo.getAladin_term(2));
			}
			break;
			case R.id.fragmentSignFacebookAgreement_text_agreement3:
			{
				mSignUpActivity.showWebView(R.string.sign_facebook_agreement_join3, AladinURLInfo.getAladin_term(3));
			}
			break;
			// The phone check runs first and returns early with its own toast, so a 10-character
			// number shows need_to_agree_phone and the terms toast is never reached. Only 11 or
			// more characters pass, and the content is not checked.
			case R.id.fragmentSignFacebookAgreement_Button_join:
			{
				
				String phone = mEditPhone.getText().toString();
				if(TextUtils.isEmpty(phone) || phone.length() < 11)
				{
					ToastBookple.showToastMessage(mSignUpActivity, R.string.need_to_agree_phone);
					return;
				}
				
				// All three boxes must be checked; otherwise need_to_agree_term is shown and no
				// join call is made.
				if (mCheckBoxImageTextAgree1.isChecked() && mCheckBoxImageTextAgree2.isChecked() && mCheckBoxImageTextAgree3.isChecked())
				{
					if(snsType == SNS_FACEBOOK)
					{
						mSignUpActivity.facebookJoin(phone);
					}
					else if(snsType == SNS_NAVER)
					{
						// Naver joins through naverLogin with true as the first argument, not
						// through a separate join method.
						mSignUpActivity.naverLogin(true, phone);
					}
					else if(snsType == SNS_GOOGLE)
					{
						mSignUpActivity.googleJoinResult(phone);
					}
					else if(snsType == SNS_TWITTER)
					{
						mSignUpActivity.twitterJoinResult(phone);
	
					}
				}
				else
				{
					ToastBookple.showToastMessage(mSignUpActivity, R.string.need_to_agree_term);
				}				
			}
			break;

		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only logs the request code after the default handling; no result is acted on here.
		super.onActivityResult(requestCode, resultCode, data);
		kr.co.belrolor.util.Log.e(getClass().getSimpleName(), "onActivityResult requestCode: " + requestCode);
	}	
}
