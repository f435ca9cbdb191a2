/*
 * Shows the detail of one stamp. onCreateView binds the views and calls getStampDetailData, which
 * fetches a BPStampDetail for mCustkey, mStampType and mStampId on a background thread. On success
 * it posts setUIData to the main thread through mHandler. setStampTypeAndId has to be called
 * before the view is created, since the fetch reads those fields. setUIData fills the image, the
 * description, the optional status text and the date.
 */
package kr.co.belrolor.bookple.fragment.User;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPStampDetail;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.ImageLoaderInterface;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.util.NetworkUtil;
import kr.co.belrolor.util.Log;

public class StampDetailFragment extends Fragment implements ImageLoaderInterface {
	public static String TAG = "StampDetailFragment";

	private MainActivity mMainActivity;

	private BPStampDetail mBpStampDetail;

	ImageView mImageView;
	TextView mTextView_desc;
	View mView_desc2;
	TextView mTextView_desc2;
	TextView mTextView_date;
	ImageView mImageView_icon;

	/**
	 * Both stay -1 until a setter runs.
	 */
	int mStampType = -1;
	int mStampId = -1;

	String mCustkey;

	public StampDetailFragment(){}

	private Handler mHandler = new Handler();



	boolean isBackView = false;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Sets only the type; the ID and the customer key keep their current values.
	 */
	public void setStampType(int stampType){
		mStampType=stampType;
	}

	public void setStampTypeAndId(String custkey, int stampType, int stampId){
		mCustkey=custkey;
		mStampType=stampType;
		mStampId=stampId;
	}

	public void setMenuHeaderUI(){
		mMainActivity.set_L_back_Title(getResources().getString(R.string.sidemenu_Action_stamp));
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mMainActivity = (MainActivity)getActivity();

		setMenuHeaderUI();


		View v  =inflater.inflate(R.layout.fragment_action_stampdetail, null);


		mImageView=(ImageView)v.findViewById(R.id.fragmentStamp_ImageView);
		mTextView_desc=(TextView)v.findViewById(R.id.fragmentStamp_Textview_desc);
		mView_desc2 = v.findViewById(R.id.fragmentStamp_view_desc2);
		mTextView_desc2=(TextView)v.findViewById(R.id.fragmentStamp_Textview_desc2);
		mTextView_date=(TextView)v.findViewById(R.id.fragmentStamp_Textview_date);
		mImageView_icon=(ImageView)v.findViewById(R.id.fragmentStamp_ImageView_icon);



		getStampDetailData();


		return v;
	}

	/**
	 * Skips binding when the activity is gone or no detail was fetched.
	 */
	public void setUIData(){
		if(mMainActivity!=null&&mBpStampDetail !=null){
			imageLoader.displayImage("http://image.bookstore.example/img/blog2/stamp/m/"+mBpStampDetail.strStampImage,mImageView,imageLoaderOption,animationListener);
			String strDesc=mBpStampDetail.strMissionDesc;

			Log.eMethod(this,"mBpStampDetail.strMissionStatusDesc: "+mBpStampDetail.strMissionStatusDesc);
			// Status text is shown only for the logged-in user's own stamps. When StampId is
			// positive, it is appended to the description on a new line. Otherwise it goes in the
			// separate block with the icon. For other users the block stays hidden.
			if(mBpStampDetail.strMissionStatusDesc != null && mBpStampDetail.strMissionStatusDesc.length()>0){
				if (mCustkey != null && mCustkey.equals(AccountBP.getLoginUserKey(mMainActivity))) {
					if (mBpStampDetail.StampId>0){
						mView_desc2.setVisibility(View.GONE);
						strDesc+="\n"+mBpStampDetail.strMissionStatusDesc;
					}else {
						mView_desc2.setVisibility(View.VISIBLE);
						mTextView_desc2.setText(mBpStampDetail.strMissionStatusDesc);
						mImageView_icon.setVisibility(View.VISIBLE);
					}
				}else{
					mView_desc2.setVisibility(View.GONE);
				}
			}else{
				mView_desc2.setVisibility(View.GONE);
			}

			// strDesc may now include the appended status line from the branch above.
			mTextView_desc.setText(strDesc);
			// The date row is hidden when the date is null or empty.
			if(mBpStampDetail.strStampDate !=null &&mBpStampDetail.strStampDate.length()>0){
				mTextView_date.setText(mBpStampDetail.strStampDate);
				mTextView_date.setVisibility(View.VISIBLE);
			}else{
				mTextView_date.setVisibility(View.GONE);
			}
		}
	}

	private void getStampDetailData() {
		// The indicator is shown first and hidden after the fetch, or straight away when the
		// network check fails.
		mMainActivity.setCenterBPLoading(true);
		if(NetworkUtil.IsNetworkAvailableDefaultToast(mMainActivity)){
			Thread transThrad=new Thread(){
				@Override
				public void run() {
					BPUserManager bpUserManager=new BPUserManager(mMainActivity);
					mBpStampDetail=bpUserManager.getStampDetail(mCustkey,mStampType,mStampId);
					// On a null result only the indicator is cleared, and the views keep their
					// layout defaults.
					if (mBpStampDetail!=null) {
						mHandler.post(new Runnable() {
					        @Override public void run() { setUIData(); }
					    });
					}
					mHandler.post(new Runnable() {
				        @Override public void run() {mMainActivity.setCenterBPLoading(false); }
				    });
				}
			};
			transThrad.start();
		}else{
			mMainActivity.setCenterBPLoading(false);
		}
	}
}
