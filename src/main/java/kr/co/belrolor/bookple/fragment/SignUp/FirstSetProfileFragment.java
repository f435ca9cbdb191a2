/*
 * A first-run profile setup screen, hosted only by StartActivity, where the user enters a nickname
 * and picks a face image. The form is prefilled from the stored login user. mFaceResult holds the
 * image path currently shown, and the complete button sends it to the server along with the
 * nickname. A photo edited in EditPhotoActivity comes back as request 1111, is uploaded, and the
 * URL the server returns becomes the new face. Server calls run inside a WaitDialog and post their
 * UI work back through mHandler. On success the stored login user is updated and the activity
 * moves to the next step.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserUploadFaceImagePost;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.EditPhotoActivity;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.WaitDialog;
import kr.co.belrolor.util.Log;

@SuppressLint("NewApi")
public class FirstSetProfileFragment extends Fragment implements View.OnClickListener{
	public static String TAG = "FirstSetProfileFragment";
	private static FirstSetProfileFragment mInstance;
	public static FirstSetProfileFragment getInstance(){
		return mInstance;
	}
	private StartActivity mStartActivity;
    private BPUserManager mBpUserManager;
	EditText mEditTextNick;
	ImageView mImageView_user;
	private Handler mHandler = new Handler(){
	};
	/**
	 * Created in onCreateView, so both upload methods need the view to have been created first.
	 */
	WaitDialog mWaitDialog;


	public FirstSetProfileFragment() {
	}

	public void setHeaderUI() {
		mStartActivity.setHeaderTitleAndNextListenNoBack(R.string.first_header_userProfile, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mStartActivity.setFirstProfileNext();
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		Log.e(this.getClass().getSimpleName(), "onAttach()");
		super.onAttach(activity);
		try {
			mStartActivity = (StartActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onViewSelected");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		mInstance = this;
	}
	 ArrayList<String> bpusersStrings = new ArrayList<String>();
	/**
	 * Enables the header's next button at most once. mIsNextBT stops repeat calls from touching
	 * the header again. It runs when the nickname field's focus changes and on every click this
	 * fragment handles.
	 */
	private void setHeaderChange(){
		if(!mIsNextBT){
			mStartActivity.setHeaderNextButton(true);
			mIsNextBT = true;
		}
	}
	boolean mIsNextBT = false;
	/**
	 * The last value passed to setUserProfile. It is null if there was no login user, and the
	 * complete button sends it as the face.
	 */
	String mFaceResult = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mWaitDialog = new WaitDialog(mStartActivity);
		mBpUserManager = new BPUserManager(mStartActivity);
		View view  = inflater.inflate(R.layout.fragment_start_setprofile, null);
		
		View btn_editPhoto = view.findViewById(R.id.startSetProfile_View_editPhoto);
		btn_editPhoto.setOnClickListener(this);
				
		view.findViewById(R.id.startSetProfile_complete).setOnClickListener(this);

		mEditTextNick = (EditText)view.findViewById(R.id.startSetProfile_EditText_nick);
		mEditTextNick.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setHeaderChange();
			}
		});
		mImageView_user = (ImageView)view.findViewById(R.id.startSetProfile_Imageview_user);
		
		// With no stored login user the nickname stays empty and no image is shown.
		BPTokenUser bpTokenUser = AccountBP.getLoginUser(mStartActivity);
				
		if(bpTokenUser != null){
			if(bpTokenUser.szNickName != null && bpTokenUser.szNickName.length() > 0) {
				mEditTextNick.setText(bpTokenUser.szNickName);
			}
			
			// The stored face value is passed through AladinURLInfo.getFaceDefaultUrl before it is
			// shown.
			setUserProfile(AladinURLInfo.getFaceDefaultUrl(bpTokenUser.szFaceImage));
		}
				
		return view;
	}

	private void setUserProfile(String filePath) {
        // The path is recorded even when it is null or empty, but the loader runs only for a
        // non-empty path. The square size comes from one dimension resource, and photo_l2 is the
        // placeholder.
        mFaceResult = filePath;
	    if(filePath != null && filePath.length()>0){
	        int size  = mStartActivity.getResources().getDimensionPixelSize(R.dimen.user_image_xl);
	        Log.eMethod(this, "setUserProfile path: "+filePath);
	        mStartActivity.getBPImageLoader().DisplayImageWithMask(filePath,mImageView_user, size,size,R.drawable.photo_l2,5);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		setHeaderChange();
		int id = v.getId();
		switch(id){
		case R.id.startSetProfile_View_editPhoto:			
			mStartActivity.setPictureCarmeraLoad();			
			break;
		case R.id.startSetProfile_complete:
		    // The nickname comes from the EditText as a non-null, possibly empty, string. From
		    // this call, setFaceAndNickApply's early return therefore depends only on the
		    // nickname, never on face alone.
		    setFaceAndNickApply(mEditTextNick.getText().toString(), mFaceResult);
		    break;
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.e(this.getClass().getSimpleName(), "onViewCreated()");
		super.onViewCreated(view, savedInstanceState);
		
		setHeaderUI();
	}
	
	/**
	 * Only an empty nickname triggers the retry toast. A non-empty one does nothing.
	 */
	public void setNickNameCheck(){
		String editNick = mEditTextNick.getText().toString();
		if(editNick != null){
			if(editNick.length() ==0 ){
				ToastBookple.showToastMessage(mStartActivity , R.string.setting_set_nickname_retry);
			}
		}
	}


    private void getEditPhotoActivity(int editMode){
        Intent activityEditPhoto = new Intent(mStartActivity, EditPhotoActivity.class);
        activityEditPhoto.putExtra("TYPE", editMode);
        activityEditPhoto.putExtra("PEN", false);
        // The request code 1111 matches the case in onActivityResult. Because the fragment's own
        // startActivityForResult is used, the result is delivered to this fragment.
        startActivityForResult(activityEditPhoto, 1111);
    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.e(this.getClass().getSimpleName(), "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		
	}
	/**
	 * The WaitDialog runs the upload with a progress message. On success the returned szImageUrl
	 * is shown and becomes mFaceResult, so a later complete sends that URL. On a null result or an
	 * error code a failure toast is shown.
	 */
	public void setFaceimagePathSending(final String imgFilePath) {
		mWaitDialog.wait(R.string.setting_set_faceimagePath, new Runnable() {
				@Override
				public void run() {
					//파일업로드
					final BPUserUploadFaceImagePost bpResult = mBpUserManager.sendProfileImage(imgFilePath);
					Log.e(TAG, "setFaceimageSending 업로드결과: " + (bpResult == null ? "null" : String.valueOf(bpResult.nErrorResult)));
					if (bpResult != null && bpResult.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS) {
						Log.e(TAG, "setFaceimageSending bpResult: " + bpResult.szFaceImage+","+ bpResult.szImageUrl);
					    mHandler.post(new Runnable() {
						    @Override
						    public void run() {
							   setUserProfile(bpResult.szImageUrl);
						    }
					    });
					} else {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								ToastBookple.showToastMessage(mStartActivity, R.string.setting_set_faceimage_fail);
							}
						});
					}
				}
			});
	}
	

    public void setFaceAndNickApply(final String nick, final String face) {
        // Nothing is sent when both values are null. A non-null face is converted with
        // AladinURLInfo.getFaceFullUrltToIMG before sending.
        if(nick == null && face == null) {
            return;
        }
        String faceimg = null;
        if(face != null) {
            faceimg = AladinURLInfo.getFaceFullUrltToIMG(face);
        }
        final String fImg = faceimg;
        
        mWaitDialog.wait(R.string.start_set_save_ing, new Runnable() {
            @Override
            public void run() {
                //기본이미지 둘다 널인 경우는 위에서 리턴되므로
                final BPResult bpResult = mBpUserManager.setUserSetting_nickAndUser(nick, fImg);
                Log.e(TAG, "setFaceimageApply 기본이미지선택 bpResult: " + (bpResult == null ? "null" : String.valueOf(bpResult.nErrorResult))+", "+ fImg);
                // Here success means nErrorResult equals 1.
                if(bpResult != null && bpResult.nErrorResult == 1) {
                    // Only the fields that were sent overwrite the stored login user, which is
                    // then saved before the screen advances.
                    BPTokenUser bpTokenUser  = AccountBP.getLoginUser(mStartActivity);
                    if(fImg != null) {
                        bpTokenUser.szFaceImage = fImg;
                    }
                    if(nick != null) {
                        bpTokenUser.szNickName = nick;
                    }
                    AccountBP.setLoginUser(mStartActivity, bpTokenUser);
                    
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mStartActivity.setFirstProfileNext();
                            
                            // The extra toast appears only in debug builds.
                            if(Log.DEBUG) {
                                 ToastBookple.showToastMessage(mStartActivity, "로그 - 업로드 완료");
                            }
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the toast shows the message that came back in the result, if any.
                            if(bpResult != null) {
                                ToastBookple.showToastMessage(mStartActivity, bpResult.ErrorMessage);
                            }
                        }
                    }); 
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(this.getClass().getSimpleName(), "onActivityResult requestCode: "+ requestCode);
        switch(requestCode){
        case 1111:
            // The upload starts only for RESULT_OK with non-null extras. The image path under
            // IMAGE_PATH is what gets uploaded.
            if(resultCode == Activity.RESULT_OK && data != null){
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    String imagePath = bundle.getString("IMAGE_PATH");
                    String thumbnailImagePath = bundle.getString("THUMBNAIL_IMAGE_PATH");
                    
                    if(Log.DEBUG){
                        ToastBookple.showToastMessage(mStartActivity, "이미지: "+ imagePath);
                        Log.e(TAG, "onActivityResult imagePath: "+  imagePath);
                    }
                  //프로필 이미지업로드서버에 전송
                    setFaceimagePathSending(imagePath);
                }
            }
            break;
        } }

    @Override
    public void onDestroyView() {
        Log.e(this.getClass().getSimpleName(), "onDestroyView()");
        // The keyboard is hidden while the nickname field is still attached, using its window
        // token, before the view is torn down.
        final InputMethodManager imm = (InputMethodManager) mStartActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditTextNick.getWindowToken(), 0);
        
        super.onDestroyView();
    }
	
}
