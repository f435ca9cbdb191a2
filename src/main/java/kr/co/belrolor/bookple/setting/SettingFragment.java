/*
 * Settings screen hosted by MainActivity: it fetches the user's settings, shows them, and turns
 * each edit (nickname, profile image, privacy switches, friend-visibility radio, Twitter link)
 * into a BPUserManager call; it also opens sub-screens, web pages, cache clearing and logout.
 * onAttach must come first, since nearly everything goes through mainActivity. onCreateView binds
 * views and either loads settings or redraws the cached userSettings, and showUserSettings wires
 * the change listeners. Server work runs on new threads or ProgressTaskRunner tasks, and UI
 * updates return through uiHandler.
 */
package kr.co.belrolor.bookple.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.kyleduo.switchbutton.SwitchButton;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.logging.Logger;
import app.login.LoginCallback;
import app.login.TwitterLoginManager;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserUploadFaceImagePost;
import kr.co.belrolor.bookple.BPDataType.BPUser.UserSettingResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.reward2.RewardSettingFragment;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.widget.AlertDialogs;
import kr.co.belrolor.bookple.widget.ProgressTaskRunner;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.button.ButtonArrow;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxSettingTriple;
import kr.co.belrolor.bookple.widget.checkbox.SelectionListener;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView3;

@SuppressLint("NewApi")
public class SettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and null before it; any view setup or click that reaches the activity
     * depends on it.
     */
    MainActivity mainActivity;
    /**
     * Read only by setHeaderUI, so a change made with enableAltHeader after onViewCreated shows
     * only once setHeaderUI runs again.
     */
    boolean useAltHeader = false;
    public static String TAG = "Setting";
    /**
     * Created anew in each onCreateView; the nickname and face-image tasks run through it, so
     * those methods need a created view first.
     */
    ProgressTaskRunner progressDialog;
    /**
     * Holds the last successful server response and outlives the view, so a recreated view redraws
     * it instead of fetching again; the switch listeners and applyFaceImage edit this same object
     * in place.
     */
    private UserSettingResponse userSettings;
    /**
     * Stays null when the package lookup in onCreateView fails, and then showUserSettings skips
     * the version comparison.
     */
    String appVersion;

    private TextView twitterAccountText = null;
    private SwitchButton wishListSwitch = null;
    private SwitchButton twitterSwitch = null;
    private SwitchButton orderListSwitch = null;
    private SwitchButton saveListSwitch = null;
    private SwitchButton readStatsSwitch = null;

    /**
     * Package-private so NicknameSuccess and NicknameFailure can toggle the label and the edit
     * field; in edit mode only one of the two is visible.
     */
    TextView idText = null;
    EditText idEdit = null;

    private TextView emailText = null;
    private TextView changeText = null;


    private TextView sameVersionText = null;
    private Button updateButton = null;

    private CircleImageView3 faceImageView = null;

    private CheckBoxSettingTriple friendSecretGroup = null;

    private ButtonArrow rewardButton = null;
    private ButtonArrow notificationButton = null;


    /**
     * Built again on every onCreateView with the current activity; loadUserSettings relies on it
     * being set before it runs.
     */
    BPUserManager userManager;

    public SettingFragment() {
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment; worker
     * code posts its UI updates through it.
     */
    Handler uiHandler = new Handler();


    String selectedImageUrl = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error(TAG, "onActivityResult requestCode: " + requestCode);
        // Only request code 1111 with RESULT_OK is handled; a missing intent or missing extras end
        // the call without any message.
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {

                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String imagePath = bundle.getString("IMAGE_PATH");
                String thumnailPath = bundle.getString("THUMBNAIL_IMAGE_PATH");

                // The toast and extra log appear only in debug builds, when Logger.debugEnabled is
                // set.
                if (Logger.debugEnabled) {
                    ToastHelper.showShortToast(mainActivity, "이미지: " + imagePath);
                    Logger.error(TAG, "onActivityResult imagePath: " + imagePath);
                }

                // The picked file is uploaded first; uploadFaceImage then registers the returned
                // name as the face image.
                uploadFaceImage(imagePath);
            }
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        Logger.error(SettingFragment.class.getSimpleName(), "onAttach()");
        super.onAttach(activity);

        // A host that is not a MainActivity fails at once with a ClassCastException carrying the
        // activity's description.
        try {
            mainActivity = (MainActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onViewSelected");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.error(SettingFragment.class.getSimpleName(), "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.error(SettingFragment.class.getSimpleName(), "onCreate()");
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        progressDialog = new ProgressTaskRunner(mainActivity);
        // Inflating through a clone of the inflater bound to an AppCompat-themed context gives
        // these views that theme whatever the activity's own theme is.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.AppCompatTheme);
        LayoutInflater cloneInflater = getActivity().getLayoutInflater().cloneInContext(wrapper);
        // With a null parent the root's layout parameters from the XML are not applied; the
        // fragment manager attaches the returned view itself.
        View rootView = cloneInflater.inflate(R.layout.fragment_setting, null);

        twitterAccountText = (TextView) rootView.findViewById(R.id.setting_TextView_twitterAccount);
        wishListSwitch = (SwitchButton) rootView.findViewById(R.id.switch_readlistToAladin);
        twitterSwitch = (SwitchButton) rootView.findViewById(R.id.switch_connect_twitter);
        orderListSwitch = (SwitchButton) rootView.findViewById(R.id.switch_secretLevel_orderList);
        saveListSwitch = (SwitchButton) rootView.findViewById(R.id.switch_secretLevel_saveList);
        readStatsSwitch = (SwitchButton) rootView.findViewById(R.id.switch_secretLevel_readStats);

        idText = (TextView) rootView.findViewById(R.id.setting_TextView_id);
        idEdit = (EditText) rootView.findViewById(R.id.setting_EditText_id);
        idEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits; returning false leaves the event unconsumed, so
                // the system's default handling of the action still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitNickname();
                }
                return false;
            }
        });

        emailText = (TextView) rootView.findViewById(R.id.setting_TextView_email);
        changeText = (TextView) rootView.findViewById(R.id.setting_TextView_change);
        changeText.setOnClickListener(this);

        faceImageView = (CircleImageView3) rootView.findViewById(R.id.setting_CircleImageView3);
        faceImageView.getEditIcon();

        friendSecretGroup = (CheckBoxSettingTriple) rootView.findViewById(R.id.setting_CheckBoxSettingTriple_friendOpen);
        // The listener is attached before selectFriendSecretLevel checks a box from code, which is
        // why that method raises suppressSecretEvent first.
        friendSecretGroup.radioGroup.setRadioGroupListener(friendSecretListener);

        rewardButton = (ButtonArrow) rootView.findViewById(R.id.setting_reward);
        rewardButton.setOnClickListener(this);

        notificationButton = (ButtonArrow) rootView.findViewById(R.id.setting_notification);
        notificationButton.setOnClickListener(this);

        // 설정-이용약관
        rootView.findViewById(R.id.setting_terms).setOnClickListener(this);
        // 설정-개인정보처리방침
        rootView.findViewById(R.id.setting_personal).setOnClickListener(this);
        // 설정-캐시 삭제
        rootView.findViewById(R.id.setting_cacheDelete).setOnClickListener(this);
        // 설정-오픈소스 라이선스
        rootView.findViewById(R.id.setting_ossNotice).setOnClickListener(this);

        sameVersionText = (TextView) rootView.findViewById(R.id.setting_TextView_version_same);
        updateButton = (Button) rootView.findViewById(R.id.setting_Button_update);
		
		// If the package lookup fails, the exception is swallowed and appVersion stays null, so no
		// version text or update button logic runs later.
		try {
            appVersion = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
            ((TextView) rootView.findViewById(R.id.setting_TextView_version)).setText(" " + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
        }		

        faceImageView.setOnClickListener(this);

        // Must be assigned before loadUserSettings, which calls getUserSettings on it directly on
        // this thread.
        userManager = new BPUserManager(mainActivity);

        // First creation fetches from the server; on later view recreations the cached response is
        // reused.
        if(userSettings == null) {

            loadUserSettings();
        }
        else {

            // When an image URL is pending, only its file name is sent as the new face image, and
            // applyFaceImage redraws the settings after success.
            if(selectedImageUrl != null) {

                Logger.error(TAG, "onCreateView mSelectImgUrl: " + selectedImageUrl + "," + ServiceUrls.getFileNameFromUrl(selectedImageUrl));
                applyFaceImage(ServiceUrls.getFileNameFromUrl(selectedImageUrl));
            }
            else {

                showUserSettings(userSettings);
            }
        }


        rootView.findViewById(R.id.SettingListItem_Button_logout).setOnClickListener(this);

        String twitterAccountName = TwitterLoginManager.getScreenName(mainActivity);

        // A screen name counts as connected only if it is non-null, non-empty and not the literal
        // text "null" in any letter case; for example "NULL" shows the account as disconnected.
        if(twitterAccountName != null && !(twitterAccountName.length() <= 0) && !"null".equals(twitterAccountName.toLowerCase())) {

            twitterAccountText.setVisibility(View.VISIBLE);
            twitterSwitch.setChecked(true);

            SpannableStringBuilder builder = buildConnectedText(twitterAccountName);
            twitterAccountText.setText(builder);
        }
        else {

            twitterAccountText.setVisibility(View.GONE);
            twitterSwitch.setChecked(false);
        }

        // Attached after the initial setChecked calls, so restoring the saved state does not start
        // a login or clear the session.
        twitterSwitch.setOnCheckedChangeListener(twitterCheckListener);
        return rootView;
    }

	CompoundButton.OnCheckedChangeListener twitterCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
            // Turning the switch on starts a login rather than marking it connected; the switch
            // goes on only from onSuccess.
            if (isChecked) {

                // This re-enters the listener with false, so the disconnect branch also runs,
                // clearing the stored session and hiding the account text before the login starts.
                twitterSwitch.setChecked(false);

                LoginCallback<String> loginCallback = new LoginCallback<String>() {

                    @Override
                    public void onSuccess(String tokenUrl) {

                        twitterAccountText.setVisibility(View.VISIBLE);
                        // without the event: this listener would take it as a new turn-on and log in again, endlessly
                        twitterSwitch.setCheckedNoEvent(true);

                        String twitterAccountName = TwitterLoginManager.getScreenName(mainActivity);
                        // With no stored screen name the switch still shows connected, but the
                        // account text keeps whatever it showed before.
                        if (!TextUtils.isEmpty(twitterAccountName)) {
                            SpannableStringBuilder builder = buildConnectedText(twitterAccountName);
                            twitterAccountText.setText(builder);
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                        // Keeps the switch off; it was already turned off before the login began,
                        // so no further change event is expected here.
                        twitterSwitch.setChecked(false);
                    }
                };
                mainActivity.startTwitterLogin(loginCallback);

            } else {
                // Switching off disconnects locally by clearing the stored Twitter session; no
                // server call is made here.
                TwitterLoginManager.clearSession(mainActivity);
                twitterAccountText.setVisibility(View.GONE);
            }
        }
    };


    // set while the radio selection is changed from code, so the listener skips that one event
    boolean suppressSecretEvent = false;
    /**
     * Radio index and server level are not the same: index 0 sends level 0, index 1 sends level 2,
     * and index 2 sends level 1. Without a network the radio is put back from the cached settings.
     * The server call runs on a new thread and the cache is updated without checking its result.
     */
    SelectionListener friendSecretListener = new SelectionListener() {
        @Override
        public void onSelected(int selectedIndex) {
			
            // A selection made from code raises this one-shot flag, so that event is swallowed and
            // the flag is cleared for the next real choice.
            if (suppressSecretEvent) {
				
                suppressSecretEvent = false;
                return;
            } else if (NetworkUtil.checkNetworkWithToast(mainActivity) == false) {
                restoreFriendSecretRadio();
                return;
            }

            Thread thread = new Thread(new Runnable() {
                                           @Override
                                           public void run() {

                                               // For example, tapping the middle box (index 1)
                                               // sends level 2 and caches 2; an index outside 0 to
                                               // 2 sends nothing.
                                               switch (selectedIndex) {
                                                   case 0: {
                                                       userManager.setUserSetting_friendSecretLevel(0);
                                                       cacheFriendSecretLevel(0);
                                                   }
                                                   break;
                                                   case 1: {
                                                       userManager.setUserSetting_friendSecretLevel(2);
                                                       cacheFriendSecretLevel(2);
                                                   }
                                                   break;
                                                   case 2: {
                                                       userManager.setUserSetting_friendSecretLevel(1);
                                                       cacheFriendSecretLevel(1);
                                                   }
                                                   break;
                                                   default:
                                                       break;
                                               }

                                           }
                                       }
            );
            thread.start();
        }
    };

    /**
     * Puts the radio back to the level in userSettings, using the inverse of the listener's
     * mapping (level 1 checks box 2, level 2 checks box 1). It needs userSettings to be non-null.
     * For a level outside 0 to 2 no box changes, but the flag is still raised and will swallow the
     * next selection event.
     */
    public void restoreFriendSecretRadio() {

        suppressSecretEvent = true;
        int friendSecretLevel = userSettings.getFriendSecretLevel();
        switch (friendSecretLevel) {
            case 0:
                friendSecretGroup.radioGroup.checkBoxes.get(0).setChecked(true);
                break;

            case 1:
                friendSecretGroup.radioGroup.checkBoxes.get(2).setChecked(true);
                break;

            case 2:
                friendSecretGroup.radioGroup.checkBoxes.get(1).setChecked(true);
                break;

            default:
                break;
        }
    }

    /**
     * Posts the write to uiHandler so the cached settings are changed on the UI thread and not on
     * the worker that called the server; before any settings are loaded it does nothing.
     */
    private void cacheFriendSecretLevel(final int level) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (userSettings != null) {
                    userSettings.setFriendSecretLevel(level);
                }
            }
        });
    }

    /**
     * Same level-to-box mapping as restoreFriendSecretRadio, but it takes the level as an
     * argument, so showUserSettings can use it with a fresh response.
     */
    public void selectFriendSecretLevel(int friendSecretLevel) {

        suppressSecretEvent = true;
        switch (friendSecretLevel) {
            case 0:
                friendSecretGroup.radioGroup.checkBoxes.get(0).setChecked(true);
                break;

            case 1:
                friendSecretGroup.radioGroup.checkBoxes.get(2).setChecked(true);
                break;

            case 2:
                friendSecretGroup.radioGroup.checkBoxes.get(1).setChecked(true);
                break;

            default:
                break;
        }
    }

    /**
     * Colors the screen name and the appended connectedTo text differently; for the name "abc",
     * characters 0 to 3 get font_color_1 and the rest of the string gets font_color_3.
     */
    private SpannableStringBuilder buildConnectedText(String twitterAccountName) {

        String twitterAccountForm = twitterAccountName + getString(R.string.connectedTo);
        SpannableStringBuilder builder = new SpannableStringBuilder(twitterAccountForm);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_color_1)), 0, twitterAccountName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_color_3)), twitterAccountName.length(), twitterAccountForm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * This and the lifecycle overrides after it, up to onStop, only log the call and defer to the
     * superclass.
     */
    @Override
    public void onDestroy() {
        Logger.error(SettingFragment.class.getSimpleName(), "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.error(SettingFragment.class.getSimpleName(), "onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.error(SettingFragment.class.getSimpleName(), "onDetach()");
        super.onDetach();
    }

    @Override
    public void onPause() {
        Logger.error(SettingFragment.class.getSimpleName(), "onPause()");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.error(SettingFragment.class.getSimpleName(), "onResume()");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.error(SettingFragment.class.getSimpleName(), "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Logger.error(SettingFragment.class.getSimpleName(), "onStart()");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.error(SettingFragment.class.getSimpleName(), "onStop()");
        super.onStop();
    }

    /**
     * The nickname label is filled from the stored session right away, so it shows something even
     * before or without a server response.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.error(SettingFragment.class.getSimpleName(), "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        setHeaderUI();
        idText.setText(SessionManager.getTokenUser(mainActivity).szNickName);
    }

    public void setHeaderUI() {
        // This local variable hides the field and casts the current activity again, so it needs a
        // MainActivity host at call time.
        MainActivity mainActivity = ((MainActivity) getActivity());

        if (useAltHeader) {
            mainActivity.showTitleOnlyMenu(getString(R.string.header_Setting));
        } else {
            mainActivity.showTitleOnly(getString(R.string.header_Setting));
        }
    }

    public void enableAltHeader() {
        useAltHeader = true;
    }

    /**
     * Runs on the calling thread, which is the UI thread when called from onCreateView; the
     * loading indicator is shown before the network check.
     */
    private void loadUserSettings() {

        mainActivity.setCenterBPLoading(true);

        if (NetworkUtil.checkNetworkWithToast(getContext())) {

            UserSettingResponse response = userManager.getUserSettings();
            // Only a result code of 1 is taken as success and cached; on any other outcome the
            // fields keep their layout defaults, and a toast appears only in debug builds.
            if (response != null && response.getResult() == 1) {

                userSettings = response;
                showUserSettings(userSettings);
            } else {

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (Logger.debugEnabled) {
                            ToastHelper.showShortToast(mainActivity, R.string.setting_get_mySettingData);
                        }
                    }
                });
            }

            // Hiding the loading indicator is posted to uiHandler, so it runs after the current UI
            // work ends.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    mainActivity.setCenterBPLoading(false);
                }
            });
        }
    }

    private void showUserSettings(UserSettingResponse response) {

        // Profile fields come from the response's blog, while token and UID are kept from the
        // current session user, so refreshing settings keeps the login credentials.
        BPTokenUser tokenUser = new BPTokenUser(
                response.getBlog().getCustKey(),
                response.getBlog().getNickName(),
                response.getBlog().getFaceImage(),
                SessionManager.getTokenUser(mainActivity).szToken,
                SessionManager.getTokenUser(mainActivity).szUID,
                response.getEmail()
        );
        // The nickname label is then read back from SessionManager, not from the response, so it
        // shows whatever the session holds after this update.
        mainActivity.updateUserInfo(tokenUser);

        idText.setText(SessionManager.getTokenUser(mainActivity).szNickName);

        emailText.setText(response.getEmail());
        Resources resources = getContext().getResources();
        int imageSize = resources.getDimensionPixelOffset(R.dimen.list_item_user_image3);
        // The same dimension sets both width and height, so the profile image loads as a square.
        mainActivity.getImageLoader().loadImageWithOptions(ServiceUrls.getMyFaceUrl(response.getBlog().getFaceImage()), faceImageView.imageView, imageSize, imageSize, R.drawable.photo_bg_main, 0);
        changeText.setVisibility(View.VISIBLE);

        Logger.traceWith(SettingFragment.this, " mBPUserSettingData.IsWishToSaveList = " + response.isIsWishToSaveList());

        // Setting the state without an event before attaching the listener keeps the initial value
        // from being sent back to the server.
        wishListSwitch.setCheckedNoEvent(response.isIsWishToSaveList());
        // With a network, the change is written into the cached response and sent on a new thread
        // without checking the result; without one, the switch is set back to its previous state.
        wishListSwitch.setOnCheckedChangeListener((button, isChecked) -> {

            if (NetworkUtil.checkNetworkWithToast(mainActivity)) {
                response.setIsWishToSaveList(isChecked);
                Thread thread = new Thread(() -> userManager.setUserSetting_IsWishToSaveList(isChecked));
                thread.start();
            } else {
                wishListSwitch.setChecked(!isChecked);
            }

        });

        // Only level 1 shows as on; 0 or any other value shows off, and turning the switch on
        // stores 1 while turning it off stores 0.
        orderListSwitch.setCheckedNoEvent(response.getOrderListSecretLevel() == 1);
        orderListSwitch.setOnCheckedChangeListener((button, isChecked) -> {

            if (NetworkUtil.checkNetworkWithToast(mainActivity)) {
                response.setOrderListSecretLevel(isChecked ? 1 : 0);
                Thread thread = new Thread(() -> userManager.setUserSetting_OrderListSecretLevel(isChecked));
                thread.start();
            } else {
                orderListSwitch.setChecked(!isChecked);
            }

        });

        saveListSwitch.setCheckedNoEvent(response.getSaveListSecretLevel() == 1);
        saveListSwitch.setOnCheckedChangeListener((button, isChecked) -> {

            if (NetworkUtil.checkNetworkWithToast(mainActivity)) {
                response.setSaveListSecretLevel(isChecked ? 1 : 0);
                Thread thread = new Thread(() -> userManager.setUserSetting_IsSaveListSecretLevel(isChecked));
                thread.start();
            } else {
                saveListSwitch.setChecked(!isChecked);
            }

        });

        readStatsSwitch.setCheckedNoEvent(response.getStatSecretLevel() == 1);
        readStatsSwitch.setOnCheckedChangeListener((button, isChecked) -> {

            if (NetworkUtil.checkNetworkWithToast(mainActivity)) {
                response.setStatSecretLevel(isChecked ? 1 : 0);
                Thread thread = new Thread(() -> userManager.setUserSetting_IsStatSecretLevel(isChecked));
                thread.start();
            } else {
                readStatsSwitch.setChecked(!isChecked);
            }
        });

        selectFriendSecretLevel(response.getFriendSecretLevel());

        Logger.traceWith(this, "================= Version");
        Logger.traceWith(this, "userSettings lastestVersion = " + response.getLatestVersion());
        Logger.traceWith(this, "mVersion = " + appVersion);
        // Equal strings show the "same version" text. Otherwise up to three dot-separated numbers
        // are compared in order, with missing parts taken as 0; for example, installed "1.2"
        // against latest "1.10.0" gives 1,2,0 against 1,10,0, and since 2 is less than 10 the
        // update button appears.
        if (appVersion != null && response.getLatestVersion() != null) {
            if (TextUtils.equals(response.getLatestVersion(),appVersion) == true) {
                sameVersionText.setVisibility(View.VISIBLE);
            } else {
                // A part that is not a number, such as "3-beta", throws NumberFormatException,
                // which is caught here, so neither the text nor the button is shown. Strings that
                // differ but are equal as numbers, such as "1.2" and "1.2.0", show neither either.
                try {
                    String[] firstArray = appVersion.split("\\.");
                    String[] secondArray = response.getLatestVersion().split("\\.");
                    int[] firstSeqNo = {Integer.parseInt(firstArray[0]), firstArray.length > 1 ? Integer.parseInt(firstArray[1]) : 0, firstArray.length > 2 ? Integer.parseInt(firstArray[2]) : 0};
                    int[] secondSeqNo = {Integer.parseInt(secondArray[0]), secondArray.length > 1 ? Integer.parseInt(secondArray[1]) : 0, secondArray.length > 2 ? Integer.parseInt(secondArray[2]) : 0};

                    // Parts after the third are ignored, and a newer installed version only leaves
                    // the button hidden.
                    Boolean isLowerSequence = firstSeqNo[0] < secondSeqNo[0] || (firstSeqNo[0] == secondSeqNo[0] && firstSeqNo[1] < secondSeqNo[1]) || ((firstSeqNo[0] == secondSeqNo[0] && firstSeqNo[1] == secondSeqNo[1]) && firstSeqNo[2] < secondSeqNo[2]);

                    if (isLowerSequence == true) {
                        updateButton.setVisibility(View.VISIBLE);
                        updateButton.setOnClickListener(view -> {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceUrls.getStoreUrl(mainActivity)));
                            startActivity(intent);
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.setting_CircleImageView3: {

                mainActivity.showPhotoChooser(1);
            }
            break;

            case R.id.setting_TextView_change:
                // The same text view toggles the mode: the first tap opens the edit field filled
                // with the current nickname, and a tap while editing submits it.
                if (idText.getVisibility() == View.VISIBLE) {

                    idText.setVisibility(View.GONE);
                    idEdit.setVisibility(View.VISIBLE);
                    idEdit.setFocusable(true);
                    idEdit.requestFocus();
                    idEdit.setText(idText.getText());

                    InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Besides asking for the keyboard, the activity window is set to keep the soft
                    // input visible, which stays in effect after the edit ends.
                    imm.showSoftInputFromInputMethod(idEdit.getWindowToken(), InputMethodManager.SHOW_FORCED);
                    mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                } else {
                    submitNickname();
                }
                break;

            case R.id.SettingListItem_Button_logout: {

                new AlertDialog.Builder(mainActivity)
                        .setMessage(R.string.alert_want_to_logout)
                        .setPositiveButton(R.string.default_logout, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                // Session data is cleared before StartActivity is launched, and
                                // the main activity is finished so the back stack does not return
                                // to a logged-out screen.
                                ReadingActions.logout(mainActivity);

                                // 새로 스타트 액티비티를 올리고 기존 액티비티 종료시킴.
                                Intent intent = new Intent(mainActivity, StartActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                mainActivity.finish();
                            }
                        })
                        .setNegativeButton(R.string.default_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // 그냥 해제~
                            }
                        })
                        .create().show();
            }
            break;

            case R.id.setting_reward:

                RewardSettingFragment rewardSettingFragment = new RewardSettingFragment();
                mainActivity.switchContentAdd(rewardSettingFragment, "RewardSetting", CommonData.EVENT_VALUE_PATH_DIRECT);
                break;

            case R.id.setting_notification:

                NotificationSettingFragment settingFragment = new NotificationSettingFragment();
                mainActivity.switchContentAdd(settingFragment, NotificationSettingFragment.TAG);
                break;

            case R.id.setting_terms:

                // 서비스 약관
                mainActivity.showWebView(ServiceUrls.getProvisionUrl(1),
                        getString(R.string.setting_item_text_viewSetting_terms));
                break;

            case R.id.setting_personal:

                // 개인정보처리방침
                mainActivity.showWebView(ServiceUrls.getProvisionUrl(3),
                        getString(R.string.setting_item_text_viewSetting_personal));
                break;

            case R.id.setting_cacheDelete: {
                // After confirmation, the image loader's disk cache and the app caches are cleared
                // inside a ProgressTaskRunner task, and the result dialog is posted to uiHandler
                // from that task.
                AlertDialogs.showMessageWithNoopNegative(mainActivity, R.string.setting_item_text_viewSetting_cacheDelete_dlg,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                new ProgressTaskRunner(mainActivity).runWithMessage(R.string.ing, new Runnable() {
                                    @Override
                                    public void run() {

                                        ImageLoader.getInstance().clearDiscCache();
                                        AppUtils.clearCaches(mainActivity);
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                AlertDialogs.showMessageById(mainActivity,
                                                        R.string.setting_item_text_viewSetting_cacheDelete_dlgResult,
                                                        null);
                                            }
                                        });
                                    }
                                });
                            }
                        });
            }
            break;

            case R.id.setting_ossNotice: {
                
                // This case has no break of its own and falls into default, which only breaks.
                mainActivity.showWebView("file:///android_asset/open_source_licenses.html",
                        "오픈소스 라이선스");
            }

            default:
                break;
        }
    }

    /**
     * Input exactly equal to the current label (whitespace included) just leaves edit mode, an
     * empty field shows a retry toast, and anything else goes to the server; for example, " abc"
     * against "abc" is sent as a change.
     */
    public void submitNickname() {
        String nickName = idEdit.getText().toString();
        if(nickName != null) {

            if(nickName.equals(idText.getText().toString())) {

                idText.setVisibility(View.VISIBLE);
                idEdit.setVisibility(View.GONE);
            }
            else if (nickName.length() == 0) {

                ToastHelper.showShortToast(mainActivity, R.string.setting_set_nickname_retry);
            }
            else {

                updateNickname(nickName);
            }
        }
    }

    /**
     * The task passed here holds a reference to this fragment and reads its views and handlers
     * when its result arrives.
     */
    public void updateNickname(final String nickName) {

        progressDialog.runWithMessage(R.string.setting_set_nickname,
                new NicknameUpdater(SettingFragment.this, nickName));
    }

    /**
     * Uploading is step one of two: the server returns a stored file name in szFaceImage, which
     * applyFaceImage then registers as the face image. A null result or any code other than 1 ends
     * with a failure toast.
     */
    public void uploadFaceImage(final String imagePath) {

        progressDialog.runWithMessage(R.string.setting_set_faceimagePath,
                new Runnable() {
                    @Override
                    public void run() {

                        final BPUserUploadFaceImagePost post = userManager.sendProfileImage(imagePath);
                        Logger.error(TAG, "setFaceimageSending 업로드결과: " + (post != null ? String.valueOf(post.nErrorResult) : "null"));
                        if (post != null && post.nErrorResult == 1) {
                            Logger.error(TAG, "setFaceimageSending bpResult: " + post.szFaceImage + "," + post.szImageUrl);
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    applyFaceImage(post.szFaceImage);
                                }
                            });
                        } else {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.showShortToast(mainActivity, R.string.setting_set_faceimage_fail);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Registers a face image file name on the server. On success it updates the cached blog if
     * settings are loaded, otherwise the session user, and then redraws the screen through
     * showUserSettings on the UI thread; that redraw also rebuilds the session user from the
     * updated blog and rebinds every switch listener.
     */
    public void applyFaceImage(final String faceImage) {

        Logger.error(TAG, "setFaceimageApply bpResult: " + faceImage);

        progressDialog.runWithMessage(R.string.setting_set_faceimageSelect,
                new Runnable() {
                    @Override
                    public void run() {

                        final BPResult bpResult = userManager.setUserSetting_faceImage(faceImage);

                        Logger.error(TAG, "setFaceimageApply 기본이미지선택 bpResult: " + (bpResult != null ? String.valueOf(bpResult.nErrorResult) : "null") + ", " + faceImage);

                        if (bpResult != null && bpResult.nErrorResult == 1) {
                            // The cached settings are edited on the task's own thread, before the
                            // redraw is posted.
                            if (userSettings != null && userSettings.getBlog() != null) {

                                Blog blog = userSettings.getBlog();
                                blog.setFaceImage(faceImage);
                                userSettings.setBlog(blog);
                            } else {

                                BPTokenUser tokenUser = SessionManager.getTokenUser(mainActivity);
                                tokenUser.szFaceImage = faceImage;
                                mainActivity.updateUserInfo(tokenUser);
                            }

                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (Logger.debugEnabled) {
                                        ToastHelper.showShortToast(mainActivity, "업로드 완료");
                                    }

                                    if (userSettings != null) {
                                        showUserSettings(userSettings);
                                    }
                                }
                            });
                        } else {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.showShortToast(mainActivity, R.string.setting_set_faceimage_fail);
                                }
                            });
                        }
                    }
                });
    }


}
