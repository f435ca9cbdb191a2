/*
 * Base activity that hosts one fragment at a time in a shared content frame under a header bar
 * with a back button, a title and a next button. Subclasses swap fragments with switchContent,
 * which clears the back stack, or switchContentAdd, which pushes onto it, and each swap logs a
 * Firebase Analytics event. The header methods always hide every header part first and then show
 * only the parts each call needs. Two loading indicators are kept apart: a non-cancelable spinner
 * dialog and a message ProgressDialog, and onDestroy closes both.
 */
package kr.co.belrolor.bookple.activity.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.logging.Logger;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.app.BookpleApplication;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.util.view.BitmapLoader;

public class BPFragmentActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Set to this in onCreate so inner classes and callers can reach the activity as a
	 * FragmentActivity.
	 */
	public FragmentActivity mActivity;
	protected Button mButtonNext;
	protected ImageButton mImageButtonBack;

	protected ProgressBar mProgressbarCenter;


	/**
	 * The back button and the next button both use this listener from onCreate, but only the back
	 * id is handled, so the next button does nothing until a setHeaderTitleAndNextListen variant
	 * gives it its own listener.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fragment_ImageButton_back:
				onBackPressed();
				break;
		}
	}

	FragmentManager mFragmentManager = null;
	/**
	 * Holds the fragment most recently passed to switchContent or switchContentAdd.
	 */
	protected Fragment mFragmentContent;

	/**
	 * Made when the activity is built, so it posts to the main thread and background work can use
	 * it to reach the UI.
	 */
	public Handler mHandler = new Handler();


	protected View mHeaderView;
	protected TextView mTextViewHeaderTitle;

	protected BitmapLoader mBPImageLoader;

	/**
	 * Built on first use and then reused, so each activity has at most one loader.
	 */
	public BitmapLoader getBPImageLoader(){
		if ( mBPImageLoader == null ) mBPImageLoader = new BitmapLoader(this);
		return mBPImageLoader;
	}

	public void hideSoftKeyboard(View view) {
        // Hides the keyboard for the window that holds the given view; the view only supplies the
        // window token.
        InputMethodManager mgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        // Only above KITKAT, where setStatusBarColor exists; the draw flag has to be set and the
        // translucent flag cleared or the color has no effect.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.sidemenu_background));
        }

		// Has to run before setContentView, because window features can't be requested once
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fragment);

		BookpleApplication.setImageLoader(this);

		mHeaderView = findViewById(R.id.fragment_header_layout);
		mImageButtonBack =	(ImageButton) findViewById(R.id.fragment_ImageButton_back);
		// Every header view is looked up here, so the header and loading methods must not be
		// called before onCreate.
		mImageButtonBack.setOnClickListener(this);

		mButtonNext =	(Button) findViewById(R.id.fragment_Button_next);
		mButtonNext.setOnClickListener(this);

		mTextViewHeaderTitle =	(TextView) findViewById(R.id.fragment_title);

		mActivity = this;

		mFragmentManager = getSupportFragmentManager();
		mProgressbarCenter = (ProgressBar) findViewById(R.id.fragment_ProgressBar);

	}

	public void setCenterBPLoading(boolean bShow){
		// Shows the centered spinner when true and hides it when false; GONE also frees its layout
		// space.
		mProgressbarCenter.setVisibility(bShow ? View.VISIBLE : View.GONE);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent() returns the newest intent, not the one
        // the activity started with.
        setIntent(intent);
    }

    @Override
	public void onDestroy() {
		Logger.errorFor(this, "onDestroy()");
		// Closes both loading dialogs while the window still exists, before super.onDestroy tears
		// it down.
		dismissLoadingDialog();
		hideLoadingDialogMessage();
		super.onDestroy();
	}


	@Override
	protected void onRestart() {
		Logger.errorFor(this, "onRestart ~~: ");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Logger.errorFor(this, "onResume ~~: ");
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.errorFor(this, "onSaveInstanceState ~~: ");
		super.onSaveInstanceState(outState);
	}

	public void switchContentAdd(Fragment innerContent, String title)
	{
		switchContentAdd(innerContent, title, CommonData.EVENT_VALUE_PATH_DIRECT);
	}

	public void switchContent(Fragment innerContent, String title)
	{
		switchContent(innerContent, title, CommonData.EVENT_VALUE_PATH_DIRECT);
	}

    /**
     * Makes the fragment the new root: if the back stack has entries, it pops from the bottom
     * entry up with POP_BACK_STACK_INCLUSIVE, which empties it, then replaces without adding to
     * the back stack. With 3 entries, entry 0 and all above it go, so Back from the new fragment
     * finds no fragment to return to.
     */
    public void switchContent(Fragment innerContent, String title, String from)
    {
        setCenterBPLoading(false);

        mFragmentContent = innerContent;

        FragmentTransaction ft = mFragmentManager.beginTransaction();

        int numEntries  = mFragmentManager.getBackStackEntryCount();
        Logger.error(title, "switchContent : "+numEntries);
        if ( numEntries > 0 )
        {
            Logger.error(title, "switchContent isAddToBackStackAllowed");
            FragmentManager.BackStackEntry backEntry = mFragmentManager.getBackStackEntryAt(0);
            int id = backEntry.getId(); //here you get id
            mFragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // Use FragmentTransaction to add or replace the content to your activity.
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left);
        ft.replace(R.id.fragment_body_frag_contentframe, innerContent);
        ft.commit();

    	// Logs the event with title as the bundle key and the path string as its value.
    	setTracker_SCREEN_NAME(title, from);
    }

    /**
     * Unlike switchContent, this keeps earlier entries and pushes the replace under the title
     * name, so Back restores the previous fragment.
     */
    public void switchContentAdd(Fragment innerContent, String title, String from)
    {
        setCenterBPLoading(false);

        mFragmentContent = innerContent;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Use FragmentTransaction to add the content to your activity.
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left);
        ft.addToBackStack(title);
        ft.replace(R.id.fragment_body_frag_contentframe, innerContent);
        ft.commit();

    	setTracker_SCREEN_NAME(title, from);
    }

    /**
     * Resets the header, then shows it with the back button and the given text; the next button
     * stays hidden.
     */
    public void setHeaderTitle(String pTitle) {
		setHeadViewReset();
		showBack();
		
		mHeaderView.setVisibility(View.VISIBLE);
		mTextViewHeaderTitle.setText(pTitle);
	}

	public void nextButtonVisibile(boolean isVisible) {
		mButtonNext.setVisibility((isVisible) ? View.VISIBLE : View.GONE);
	}

    /**
     * Same as the String version, but it skips the text when the title view is missing.
     */
    public void setHeaderTitle(int nTitleID) {
		setHeadViewReset();
		showBack();
		mHeaderView.setVisibility(View.VISIBLE);
		if(mTextViewHeaderTitle != null) mTextViewHeaderTitle.setText(nTitleID);
	}

	/**
	 * Header with back button and title, plus a next button that shows the default label and calls
	 * the given listener instead of onClick.
	 */
	public void setHeaderTitleAndNextListen(int nTitleID, OnClickListener aListener) {
		setHeaderTitle(nTitleID);
		setHeaderNextButton(false);
		
		if(mButtonNext !=  null)
		{
			mButtonNext.setVisibility(View.VISIBLE);
			mButtonNext.setOnClickListener(aListener);
		}
	}

	/**
	 * The next button takes its label from nResourceId instead of the default label; the reset and
	 * showBack here repeat what setHeaderTitle already does.
	 */
	public void setHeaderTitleAndNextListen(String pTitle, int nResourceId,
			OnClickListener aListener) {
		setHeadViewReset();
		setHeaderTitle(pTitle);
		showBack();

		if(mButtonNext !=  null)
		{
			mButtonNext.setText(nResourceId);
			mButtonNext.setVisibility(View.VISIBLE);
			mButtonNext.setOnClickListener(aListener);
		}
	}

	/**
	 * Same as the int setHeaderTitleAndNextListen, but the back button stays hidden after the
	 * reset.
	 */
	public void setHeaderTitleAndNextListenNoBack(int nTitleID, OnClickListener aListener) {
		setHeadViewReset();
		mHeaderView.setVisibility(View.VISIBLE);
		if(mTextViewHeaderTitle != null) mTextViewHeaderTitle.setText(nTitleID);
		setHeaderNextButton(false);
		
		if(mButtonNext !=  null)
		{
			mButtonNext.setVisibility(View.VISIBLE);
			mButtonNext.setOnClickListener(aListener);
		}
	}
	
	/**
	 * true picks the second label (start_header_next2), false the default one (start_header_next).
	 */
	public void setHeaderNextButton(boolean selected)
	{
		if( selected )
		{
			mButtonNext.setText(R.string.start_header_next2);
		}else
		{
			mButtonNext.setText(R.string.start_header_next);
		}
	}

	/**
	 * Hides the whole header and both buttons; each header setter calls this first so nothing from
	 * an earlier screen stays visible.
	 */
	public void setHeadViewReset() {
		mHeaderView.setVisibility(View.GONE);
		mImageButtonBack.setVisibility(View.GONE);
		mButtonNext.setVisibility(View.GONE);
	}

	public void showBack(){
		mImageButtonBack.setVisibility(View.VISIBLE);
	}
	

	/**
	 * Both strings go into one bundle entry, with the first as key and the second as value, under
	 * the fixed event name EVENT_ALADINVIEW.
	 */
	public void setTracker_SCREEN_NAME(String from, String how)
	{
		Bundle bundle = new Bundle();
		bundle.putString(from, how);
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.logEvent(CommonData.EVENT_ALADINVIEW,bundle);

	}
	
	/*
	 * Loading 관련하여 대화상자 표시하는 메소드: 상속을 받아 로딩 대화상자를 표시 여기에 추가
	 */
	Dialog mLoadingDialog;
	private android.app.ProgressDialog mLoading;
	/**
	 * Builds the dialog on first use; if it is already showing it is dismissed and shown again, so
	 * repeated calls still leave one visible spinner.
	 */
	public void showLoadingDialog()
	{
		if(mLoadingDialog == null) setLoadingDialog();
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		mLoadingDialog.show();
	}
	
	public void setLoadingDialog()
	{
		// The transparent style makes the dialog show only its spinner, and setCancelable(false)
		// keeps Back from closing it, so only dismissLoadingDialog hides it.
		mLoadingDialog = new Dialog(this, R.style.TransparentProgressDialog);

		WindowManager.LayoutParams wmLp = getWindow().getAttributes();

		wmLp.gravity = Gravity.CENTER;

		getWindow().setAttributes(wmLp);
		mLoadingDialog.setTitle(null);
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.setOnCancelListener(null);

		// A wrap_content layout holding one ProgressBar becomes the dialog content, so the dialog
		// is sized to the spinner.
		LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setLayoutParams(param);
        layout.addView(progressBar, param);
        mLoadingDialog.addContentView(layout, param);
	}
	
	public void dismissLoadingDialog()
	{
		// Safe before the first show, since the dialog is only made on demand.
		if(mLoadingDialog == null) return;

		if ( mLoadingDialog.isShowing() ) mLoadingDialog.dismiss();
	}

	public void showLoadingDialogMessage(String pMessage)
	{
		// 로딩 대화상자 시작
		mLoading = new android.app.ProgressDialog(this);
		mLoading.setMessage(pMessage);	mLoading.setIndeterminate(true);
		mLoading.setCancelable(false);	mLoading.show();
	}
	public void hideLoadingDialogMessage()
	{
		if( mLoading != null ) if ( mLoading.isShowing() ) mLoading.dismiss();
	}

}
