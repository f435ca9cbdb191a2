/*
 * Profile setup screen after sign-up, where the user sets a nickname and face image. A picture
 * picked through the activity's dialog returns in onActivityResult, is uploaded via
 * uploadFaceImage inside the progress runner, and the returned URL is displayed and kept in
 * facePath. The complete button passes the nickname and facePath to saveProfile, which sends them,
 * updates the stored session user and routes on through the activity. The header's next action
 * routes on without saving. Server results are posted back through handler so toasts and routing
 * run on that handler's thread.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserUploadFaceImagePost;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.widget.ProgressTaskRunner;
import kr.co.belrolor.bookple.widget.ToastHelper;

@SuppressLint("NewApi")
public class SetProfileFragment extends Fragment implements OnClickListener{
    public static String logTag = "FirstProfile2";
    private StartActivity activity;
    private BPUserManager userManager;
    /**
     * Built with the fragment, so it is bound to the looper of the thread that constructs it;
     * worker results are posted here.
     */
    private Handler handler = new Handler() { };

    EditText nickEditText;
    ImageView faceImageView;
    /**
     * Keeps enableHeaderNext from calling the activity more than once per fragment instance.
     */
    boolean headerNextShown;
    ProgressTaskRunner loadingHelper;
    /**
     * URL of the face image last passed to loadFaceImage; null until then, and saveProfile sends
     * its file-name part.
     */
    String facePath = null;

    public SetProfileFragment() {
        super();
        new ArrayList<>();
        headerNextShown = false;
    }

    /**
     * Called on every click and on each nickname focus change; after the first call the flag turns
     * later calls into no-ops.
     */
    private void enableHeaderNext() {
        if (!headerNextShown) {
            activity.setHeaderNextButton(true);
            headerNextShown = true;
        }
    }

    /**
     * facePath is overwritten even with a null or empty URL, so an empty lookup clears the
     * previous choice; only a non-empty URL is displayed, using the extra-large user image
     * dimension for both width and height with a placeholder drawable.
     */
    private void loadFaceImage(String url) {
        facePath = url;
        if (url != null && url.length() > 0) {
            int targetSize = activity.getResources().getDimensionPixelSize(R.dimen.user_image_xl);
            Logger.traceWith(this, "setUserProfile path: " + url);
            activity.getBPImageLoader().display(url, faceImageView, targetSize, targetSize, R.drawable.photo_l2,5);
        }
    }

    /**
     * Does nothing only when both arguments are null; from onClick the nickname is never null, so
     * the save always proceeds there.
     */
    public void saveProfile(final String nickName, String faceImage) {
        if (nickName != null || faceImage != null) {
            String imgName = null;
            if(faceImage != null) {
                // The server receives just the file name derived from the URL, not the full URL.
                imgName = ServiceUrls.getFileNameFromUrl(faceImage);
            }
            final String finalImgName = imgName;
            // The request runs inside the progress runner with a saving message; results are
            // posted back through handler rather than touching views here.
            loadingHelper.runWithMessage(R.string.start_set_save_ing, new Runnable() {
                @Override
                public void run() {
                    final BPResult result = userManager.setUserSetting_nickAndUser(nickName, finalImgName);
                    Logger.error(logTag, "setFaceimageApply 기본이미지선택 bpResult: " + (result != null ? String.valueOf(result.nErrorResult) : "null") + ", " + finalImgName);
                    // Result code 1 counts as success; only then is the session user updated, and
                    // a null argument leaves that stored field unchanged.
                    if (result != null && result.nErrorResult == 0x01) {
                        BPTokenUser tokenUser = SessionManager.getTokenUser(activity);
                        if(finalImgName != null) {
                            tokenUser.szFaceImage = finalImgName;
                        }
                        if(nickName != null) {
                            tokenUser.szNickName = nickName;
                        }
                        // The session is saved before routing is posted, so the next screen reads
                        // the new nickname and image.
                        SessionManager.saveTokenUser(activity, tokenUser);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.routeByFavorite();
                                if (Logger.debugEnabled) {
                                    ToastHelper.showShortToast(activity, "로그 - 업로드 완료");
                                }
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null result posts a runnable that shows no toast.
                                if (result != null) {
                                    ToastHelper.showShortToast(activity, result.ErrorMessage);
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Uploads the chosen file in the progress runner; on result code 1 the returned image URL is
     * shown and recorded through loadFaceImage, otherwise a failure toast is posted.
     */
    public void uploadFaceImage(final String imagePath) {
        loadingHelper.runWithMessage(R.string.setting_set_faceimagePath, new Runnable() {
            @Override
            public void run() {
                final BPUserUploadFaceImagePost post = userManager.sendProfileImage(imagePath);
                Logger.error(logTag, "setFaceimageSending 업로드결과: " + (post != null ? String.valueOf(post.nErrorResult) : "null"));
                if (post != null && post.nErrorResult == 0x01) {
                    Logger.error(logTag, "setFaceimageSending bpResult: " + post.szFaceImage + "," + post.szImageUrl);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the handler's thread because loadFaceImage updates the image
                            // view and facePath.
                            loadFaceImage(post.szImageUrl);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showShortToast(activity, R.string.setting_set_faceimage_fail);
                        }
                    });
                }
            }
        });

    }


    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.error(SetProfileFragment.class.getSimpleName(), "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error(SetProfileFragment.class.getSimpleName(), "onActivityResult requestCode: " + requestCode);
        // Only a RESULT_OK answer to request code 1111 is handled; a missing intent or missing
        // extras ends the method with nothing uploaded.
        if(requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            if(data == null) return;
            Bundle resultBundle = data.getExtras();
            if (resultBundle == null) return;
            String imagePath = resultBundle.getString("IMAGE_PATH");
            resultBundle.getString("THUMBNAIL_IMAGE_PATH");
            if (Logger.debugEnabled) {
                ToastHelper.showShortToast(activity, "이미지: " + imagePath);
                Logger.error(logTag, "onActivityResult imagePath: " + imagePath);
            }
            // A null IMAGE_PATH extra is still passed on to the upload.
            uploadFaceImage(imagePath);

        }



    }

    public void onAttach(Activity activity) {
        Logger.error(SetProfileFragment.class.getSimpleName(), "onAttach()");
        super.onAttach(activity);
        try {
            // The host must be a StartActivity; any other host fails the cast and is rethrown as a
            // ClassCastException with a message.
            this.activity = (StartActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onViewSelected");
        }

    }

    @Override
    public void onClick(View v) {
        // Any click on either registered view first turns on the header next button.
        enableHeaderNext();
        switch (v.getId()) {
            case R.id.startSetProfile_View_editPhoto:
                activity.showProfilePicDialog();
                break;
            case R.id.startSetProfile_complete:

                // Sends the typed text, an empty string when nothing was typed, together with the
                // current face URL, which may be null.
                saveProfile(nickEditText.getText().toString(), facePath);
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        Logger.error(logTag, "onCreate()");
        super.onCreate(savedInstanceState);

    }

    /**
     * The task runner and user manager are created here, so saveProfile and uploadFaceImage work
     * only after the view exists.
     */
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        loadingHelper = new ProgressTaskRunner(activity);
        userManager = new BPUserManager(activity);
        View v = inflater.inflate(R.layout.fragment_start_setprofile, null);
        v.findViewById(R.id.startSetProfile_View_editPhoto).setOnClickListener(this);
        v.findViewById(R.id.startSetProfile_complete).setOnClickListener(this);
        nickEditText = v.findViewById(R.id.startSetProfile_EditText_nick);
        nickEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                enableHeaderNext();
            }
        });
        faceImageView = v.findViewById(R.id.startSetProfile_Imageview_user);

        // A stored session user prefills the nickname when it is non-empty and loads the face
        // image URL built from its image name; with no stored user both stay empty.
        BPUser user = SessionManager.getTokenUser(activity);
        if (user != null) {
            if (user.szNickName != null && user.szNickName.length() > 0) {
                nickEditText.setText(user.szNickName);
            }
            loadFaceImage(ServiceUrls.getMyFaceUrl(user.szFaceImage));
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        Logger.error(SetProfileFragment.class.getSimpleName(), "onDestroyView()");
        // Hides the soft keyboard tied to the nickname field before the view is torn down.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nickEditText.getWindowToken(), 0);
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.error(SetProfileFragment.class.getSimpleName(), "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        // The header is configured each time a view is created, since the activity's header is
        // shared between steps.
        setHeaderUI();
    }

    public void setHeaderUI() {
        // No back action is set; the next listener routes on by favorite without calling
        // saveProfile.
        activity.setHeaderTitleAndNextListenNoBack(R.string.first_header_userProfile, new OnClickListener() {
            public void onClick(View v) {
                activity.routeByFavorite();
            }
        });
    }

}
