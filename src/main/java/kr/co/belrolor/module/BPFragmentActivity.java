/*
 * Base activity that lays out a shared header, a content frame and a center progress bar, and
 * gives subclasses helpers around them. onCreate must run first: it inflates the layout, finds the
 * header views, creates the analytics tracker and caches the fragment manager that the other
 * methods use. Every header method starts from setHeadViewReset and then reveals the title, back
 * button or next button it needs. switchContent and switchContentAdd put fragments into the
 * content frame, hide the center progress bar and report the fragment tag as a screen view. Two
 * separate loading dialogs can be shown and hidden, and onDestroy closes both.
 */
package kr.co.belrolor.module;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.belrolor.bookple.BookpleApplication;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.util.view.BPImageLoader;
import kr.co.belrolor.util.Log;

public class BPFragmentActivity extends FragmentActivity implements View.OnClickListener {
	private ProgressDialog mLoading;
	protected BPImageLoader mBPImageLoader;
	/**
	 * Set in onCreate; switchContent relies on it, so it must not be called before onCreate.
	 */
	FragmentManager mFragmentManager = null;

	/**
	 * Created with no Looper argument, so it posts to the thread that builds the activity.
	 */
	public Handler mHandler = new Handler();

	/**
	 * Holds the last fragment passed to either switchContent method.
	 */
	protected Fragment mFragmentContent;

	protected View mHeaderView;
	protected ImageButton mImageButtonBack;
	protected Button mButtonNext;
	protected TextView mTextViewHeaderTitle;
	protected ProgressBar mProgressbarCenter;

	public FragmentActivity mActivity;
	public Tracker mTracker;

	Dialog mLoadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before setContentView, so the shared layout is inflated with this theme.
		setTheme(R.style.AppTheme);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			getWindow().setStatusBarColor(getResources().getColor(R.color.sidemenu_background));
		}
		// Must come before setContentView; Android rejects feature requests once content has been
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_fragment);//공통적으로 사용할 layout

		// 이미지로더 시작
		BookpleApplication.setImageLoader(this);

		mHeaderView = findViewById(R.id.fragment_header_layout);
		mImageButtonBack = (ImageButton) findViewById(R.id.fragment_ImageButton_back);
		// Back and next both start with this activity as their listener, but onClick handles only
		// back, so next does nothing until a header method replaces its listener.
		mImageButtonBack.setOnClickListener(this);

		mButtonNext = (Button) findViewById(R.id.fragment_Button_next);
		mButtonNext.setOnClickListener(this);
		mTextViewHeaderTitle = (TextView) findViewById(R.id.fragment_title);

		mActivity = this;

		// Get tracker.
		mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
		// The tracker reports uncaught exceptions, collects the advertising id and records
		// activity screens automatically, in addition to the manual hits sent below.
		mTracker.enableExceptionReporting(true);
		mTracker.enableAdvertisingIdCollection(true);
		mTracker.enableAutoActivityTracking(true);
 
		mFragmentManager = getSupportFragmentManager();

		mProgressbarCenter = (ProgressBar) findViewById(R.id.fragment_ProgressBar);

	}

	/**
	 * google analytics SCREEN View tracking
	 * 
	 * @param szHit
	 */
	public void setTracker_SCREEN_NAME(String szHit) {
		// Silently skips the hit when there is no tracker.
		if(mTracker != null){
	    	mTracker.setScreenName(szHit);
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	/**
	 * event tracking
	 * 
	 * @param szCategory
	 *            여기에 액티비티 이름 또는, ![], [탑메뉴], [사이드 메뉴] 로 표시
	 * @param szAction
	 *            누른 버튼에 해당하는 문자열을 액션에 기입
	 * @param szLabel
	 *            라벨
	 */
	public void setTracker_EVENT(String szCategory, String szAction, String szLabel) {
		if(mTracker != null){
	    	mTracker.send(new HitBuilders.EventBuilder().setCategory(szCategory).setAction(szAction).setLabel(szLabel).build());
		}
	}

	/**
	 * Header 클릭 시
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.fragment_ImageButton_back :
				onBackPressed();
				break;
		}
	}

	public BPImageLoader getBPImageLoader() {
		// Created on first request and then reused, so the activity keeps one loader.
		if (mBPImageLoader == null) {
			mBPImageLoader = new BPImageLoader(this);
		}
		return mBPImageLoader;
	}

	/**
	 * Head View Hidden을 해주는 기능.
	 */
	public void setHeadViewReset() {
		// Hides the whole header plus both buttons; the other header methods call this first and
		// then show only what they need.
		mHeaderView.setVisibility(View.GONE);
		mImageButtonBack.setVisibility(View.GONE);
		mButtonNext.setVisibility(View.GONE);
	}

	/**
	 * 백 버튼 보여 주는 기능.
	 */
	public void showBack() {
		mImageButtonBack.setVisibility(View.VISIBLE);
	}

	/**
	 * Header Title을 세팅하고 back 버튼을 보여 주는 기능.
	 * 
	 * @param res
	 *            R.string에 있는 Title
	 */
	public void setHeaderTitle(int res) {
		// Because of this reset, the next button stays hidden after this call even if it was
		// visible before.
		setHeadViewReset();
		showBack();
		mHeaderView.setVisibility(View.VISIBLE);
		if (mTextViewHeaderTitle != null) {
			mTextViewHeaderTitle.setText(res);
		}

	}

	public void setHeaderTitle(String string) {
		setHeadViewReset();
		showBack();
		mHeaderView.setVisibility(View.VISIBLE);

		mTextViewHeaderTitle.setText(string);
	}

	/**
	 * 다음 화면에 보여줄 fragment로 넘기기위한 버튼을 visible하게 하는 기능.
	 * 
	 * @param res
	 *            R.string에 있는 Title
	 * @param onClickListener
	 *            onClickListener매개변수
	 */
	public void setHeaderTitleAndNextListenNoBack(int res, View.OnClickListener onClickListener) {
		// The back button is never shown again after the reset, so this header has a title and
		// next button only.
		setHeadViewReset();
		mHeaderView.setVisibility(View.VISIBLE);
		if (mTextViewHeaderTitle != null) {
			mTextViewHeaderTitle.setText(res); 
		}
		// Resets the label to the default next text before the caller's listener is attached.
		setHeaderNextButton(false);
		if (mButtonNext != null) {
			mButtonNext.setVisibility(View.VISIBLE);
			mButtonNext.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Header_back 버튼 및 title을 만들어 주기 위함.
	 * 
	 * @param res
	 *            R.string에 있는 Title
	 * @param onClickListener
	 *            onClickListener매개변수
	 */
	public void setHeaderTitleAndNextListen(int res, View.OnClickListener onClickListener) {
		// setHeaderTitle already shows the header and back button, so this adds only the default
		// next label and listener.
		setHeaderTitle(res);
		setHeaderNextButton(false);
		if (mButtonNext != null) {
			mButtonNext.setVisibility(View.VISIBLE);
			mButtonNext.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 다음버튼2 next표시
	 * 
	 * @param isNext
	 */
	public void setHeaderNextButton(boolean isNext) {
		// true picks the start_header_next2 text and false picks start_header_next.
		if (isNext) {
			mButtonNext.setText(R.string.start_header_next2);
		} else {
			mButtonNext.setText(R.string.start_header_next);
		}
	}

	/**
	 * Header_back 버튼 및 title을 만들어 주기 위함.
	 * 
	 * @param szTitle
	 *            Title 문자열
	 * @param resRButton
	 *            RightButton 문자열 리소스
	 * @param onClickListener
	 *            onClickListener매개변수
	 */
	public void setHeaderTitleAndNextListen(String szTitle, int resRButton, View.OnClickListener onClickListener) {
		setHeadViewReset();
		// setHeaderTitle(String) resets the header and shows back itself; the right button then
		// gets the caller's text instead of a default next label.
		setHeaderTitle(szTitle);
		showBack();
		if (mButtonNext != null) {
			mButtonNext.setText(resRButton);
			mButtonNext.setVisibility(View.VISIBLE);
			mButtonNext.setOnClickListener(onClickListener);
		}
	}

	public void nextButtonVisibile(boolean isVisible) {
		// GONE, so a hidden button frees its space in the header.
		mButtonNext.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	// switch content 로 프레그먼트 셋팅
	/**
	 * @param fragment
	 *            필수 입력
	 * @param fragmetTAG
	 *            필수 입력
	 */
	public void switchContent(Fragment fragment, String fragmetTAG) {
		// Any center spinner still showing from the previous screen is hidden when the content
		// changes.
		setCenterBPLoading(false);
		mFragmentContent = fragment;
		// Fragment Manager
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		int bacStackCount = mFragmentManager.getBackStackEntryCount();
		Log.e(fragmetTAG, "switchContent : " + bacStackCount);
		// Popping back to the id of entry 0 with POP_BACK_STACK_INCLUSIVE removes every entry; for
		// example, 3 stacked screens all go, and after this replace, which is not added to the
		// stack, Back gets the activity's default handling.
		if (bacStackCount > 0) { 
			Log.e(fragmetTAG, "switchContent isAddToBackStackAllowed");
			int rootFragment = mFragmentManager.getBackStackEntryAt(0).getId();
			mFragmentManager.popBackStack(rootFragment, FragmentManager.POP_BACK_STACK_INCLUSIVE); // 루트 프래그먼트까지 포함해 백스택을 모두 비운다.
		}
		// Enter, exit, pop-enter and pop-exit animations; they must be set before replace to apply
		// to it.
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left);
		ft.replace(R.id.fragment_body_frag_contentframe, fragment);
		ft.commit();

		// Tracker 용도
		setTracker_SCREEN_NAME(fragmetTAG);
	}

	/**
	 * 
	 * 스택에 쌓인다.
	 * 
	 * @param fragment
	 * @param fragmetTAG
	 */
	public void switchContentAdd(Fragment fragment, String fragmetTAG) {
		setCenterBPLoading(false);
		mFragmentContent = fragment;
		// Fragment Manager
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left);
		// Recording the replace under the tag lets Back undo it and bring the previous fragment
		// back.
		ft.addToBackStack(fragmetTAG);
		ft.replace(R.id.fragment_body_frag_contentframe, fragment);
		ft.commit();

		// Tracker 용도
		setTracker_SCREEN_NAME(fragmetTAG);
	}

	public void setCenterBPLoading(boolean viewBoolean) {
		mProgressbarCenter.setVisibility(viewBoolean ? View.VISIBLE : View.GONE);
	}

	// 공통사용 Progress Dialog
	public void showLoadingDialog() {
		// Built lazily on first use and reused afterwards.
		if (mLoadingDialog == null) {
			setLoadingDialog();
		}
		// A dialog that is already showing is dismissed and shown again rather than stacked.
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

		mLoadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}

	}

	public void setLoadingDialog() {
		mLoadingDialog = new Dialog(this, R.style.TransparentProgressDialog);
		// These gravity changes go to this activity's window attributes, not the dialog's.
		WindowManager.LayoutParams wlmp = getWindow().getAttributes();
		wlmp.gravity = Gravity.CENTER;
		getWindow().setAttributes(wlmp);
		mLoadingDialog.setTitle(null);
		// Not cancelable, so Back does not close it; only dismissLoadingDialog or onDestroy does.
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.setOnCancelListener(null);
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		ProgressBar pr = new ProgressBar(this);
		pr.setLayoutParams(params);
		layout.addView(pr, params);
		mLoadingDialog.addContentView(layout, params);
	}

	/**
	 * soft keyboard hide 를 시켜주기 위한 기능.
	 * 
	 * @param view
	 */
	public void hideSoftKeyboard(View view) {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view must be attached to a window, because its token identifies which input to hide.
		mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void showLoadingDialogMessage(String message) {
		// A new dialog is made on every call, and hideLoadingDialogMessage dismisses only the
		// newest one, so calls should be paired one to one.
		mLoading = new ProgressDialog(this);
		mLoading.setMessage(message);
		mLoading.setIndeterminate(true);
		mLoading.setCancelable(false);
		mLoading.show();
	}

	public void hideLoadingDialogMessage() {
		if (mLoading != null) {
			if (mLoading.isShowing()) {
				mLoading.dismiss();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.e(this, "onSaveInstanceState ~~: ");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		Log.e(this, "onResume ~~: ");
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent, so later getIntent calls return the newest one instead of
		// the launching intent.
		setIntent(intent);
	}

	@Override
	protected void onRestart() {
		Log.e(this, "onRestart ~~: ");
		super.onRestart();
	}

	@Override
	public void onDestroy() {
		Log.e(this, "onDestroy()");
		// Both dialogs are dismissed before super.onDestroy, so their windows do not outlive the
		// activity.
		dismissLoadingDialog();
		hideLoadingDialogMessage();

		super.onDestroy();

	}

}
