/*
 * Shows the user's notification switches and keeps them in sync with the server, plus a radio
 * group whose choice is stored only on the device through ShareData. onAttach must run first
 * because it sets mainActivity, which everything else uses. onCreateView then binds eight check
 * boxes to one shared click listener and calls loadNotiSetting. That method fetches the settings
 * on a worker thread and posts the UI work back through handler. Each click then updates the
 * shared notiSetting object and sends that one field on another new thread. As a result,
 * notiSetting is read and written from the load thread, click threads and the UI thread.
 */
package kr.co.belrolor.bookple.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserNotiSetting;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.model.data.ShareData;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxOnListView;
import kr.co.belrolor.bookple.widget.checkbox.SelectionListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroup;

@SuppressLint("NewApi")
public class NotificationSettingFragment extends Fragment {
	
	/**
	 * Used as the log tag in the click listener.
	 */
	public static String TAG = "NotificationSettingFragment";
	/**
	 * Set only in onAttach; used for the loading indicator, toasts, the network check and
	 * ShareData.
	 */
	private MainActivity mainActivity;
	
	private BPUserManager userManager;
	/**
	 * Holds whatever getUserNotiSetting last returned. That includes a result whose nErrorResult
	 * is not 1, since the click listener only checks it for null.
	 */
	private BPUserNotiSetting notiSetting;
	
	/**
	 * Posts work from the worker threads back to the looper of the thread that constructed the
	 * fragment.
	 */
	private Handler handler = new Handler();
	
	CheckBoxOnListView commentCheckBox;
	CheckBoxOnListView likeReplyCheckBox;
	CheckBoxOnListView postLikeCheckBox;
	CheckBoxOnListView friendCheckBox;
	CheckBoxOnListView bookshelfReviewCheckBox;
	CheckBoxOnListView badgeCheckBox;
	CheckBoxOnListView bookleaderCheckBox;
	CheckBoxOnListView onThisDayCheckBox;
	
	/**
	 * Shows the indicator, fetches on a new thread and queues three posts in order: a refresh or a
	 * failure toast, then hiding the indicator. Because both go through the same handler, the
	 * boxes are refreshed before the indicator disappears.
	 */
	private void loadNotiSetting() {
		
		mainActivity.setCenterBPLoading(true);
		
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				notiSetting = userManager.getUserNotiSetting();
				
				// Success requires a non-null result whose nErrorResult is exactly 1; any other
				// value counts as failure.
				if (notiSetting == null || 1 != notiSetting.nErrorResult) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The failure toast appears only when debug logging is on. Otherwise
							// the boxes silently keep their layout state.
							if (Logger.debugEnabled) ToastHelper.showShortToast(mainActivity, "설정값을 가져오지 못 했습니다.");
						}
					});
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							refreshCheckBoxes();
						}
					});
				}
				
				handler.post(new Runnable() {
					@Override
					public void run() {
						mainActivity.setCenterBPLoading(false);
					}
				});
			}
		});
		
		thread.start();
	}

	/**
	 * The alarm choice group; its selected index is saved through ShareData, separately from the
	 * server switches.
	 */
	private CustomRadioGroup radioGroup;

	/**
	 * 알림 필터 상태 표시
	 */
	private void refreshCheckBoxes() {
		// When nothing has been loaded yet, the boxes are left exactly as they are.
		if (notiSetting == null) return;
		commentCheckBox.setChecked(notiSetting.onComment);
		// Note the pairing used here: likeReplyCheckBox shows onRecom and postLikeCheckBox shows
		// onRecomcomment. The click handler keeps the same pairing.
		likeReplyCheckBox.setChecked(notiSetting.onRecom);
		postLikeCheckBox.setChecked(notiSetting.onRecomcomment);
		friendCheckBox.setChecked(notiSetting.onFriend);
		bookshelfReviewCheckBox.setChecked(notiSetting.onReview);
		badgeCheckBox.setChecked(notiSetting.onStamp);
		bookleaderCheckBox.setChecked(notiSetting.onLeader);
		onThisDayCheckBox.setChecked(notiSetting.onThisDay);
	}
	
	/** 
	 * 알림 필터 변경
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {	
			final int id = view.getId();
			Logger.error(TAG, "Autoadd_keep id: "+id);
			// With no loaded settings or no network, nothing is sent and the boxes are reset to
			// the last loaded values, if any, which undoes the click.
			if(notiSetting == null || !NetworkUtil.checkNetworkWithToast(mainActivity)) {
				refreshCheckBoxes();
				return;
			}
			
			Thread th = new Thread(new Runnable() {
				public void run() {
					// The checked state comes from the clicked view's parent, so that parent must
					// be a CheckBoxOnListView or the cast throws on this worker thread.
					final boolean flag = ((CheckBoxOnListView)view.getParent()).isChecked();
					// Checking the friend box, for example, gives set = 1, then onFriend = true
					// and setUserNoti_onFriend(1). The local copy changes before the call, and the
					// call's result is not used.
					final int set = flag ? 1 : 0;
					// An id not listed here changes nothing and sends nothing, since there is no
					// default branch.
					switch(id) {
					case R.id.settingNotification_1_PostReply:
						notiSetting.onComment = set == 1 ? true : false;
						userManager.setUserNoti_onComment(set);
						break;
					case R.id.settingNotification_2_LikeReply:
						notiSetting.onRecom = set == 1 ? true : false;
						userManager.setUserNoti_onRecom(set);
						break;
					case R.id.settingNotification_3_PostLike:
						notiSetting.onRecomcomment = set == 1 ? true : false;
						userManager.setUserNoti_onRecomComment(set);
						break;
					case R.id.settingNotification_5_Friend:
						notiSetting.onFriend = set == 1 ? true : false;
						userManager.setUserNoti_onFriend(set);
						break;
					case R.id.settingNotification_6_BookshelfReview:
						notiSetting.onReview = set == 1 ? true : false;
						userManager.setUserNoti_onReview(set);
						break;
					case R.id.settingNotification_7_Badge:
						notiSetting.onStamp = set == 1 ? true : false;
						userManager.setUserNoti_onStamp(set);
						break;
					case R.id.settingNotification_8_Bookleader:
						notiSetting.onLeader = set == 1 ? true : false;
						userManager.setUserNoti_onLeader(set);
						break;
					case R.id.settingNotification_9_onThisDay:
						notiSetting.onThisDay = set == 1 ? true : false;
						userManager.setUserNoti_onThisDay(set);
					} 
					
				}
			});
			th.start();
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.error(NotificationSettingFragment.class.getSimpleName(), "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);	
		// 저장된 프리펀스 값을 읽어 설정에 표시한다.
		int position = ShareData.getSettingAlarm(mainActivity);
		// A stored index at or past the group size is skipped; with three boxes, a stored 3
		// selects nothing.
		if(radioGroup.checkBoxes.size() > position) {
			radioGroup.checkBoxes.get(position).setChecked(true);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		Logger.error(NotificationSettingFragment.class.getSimpleName(), "onAttach()");
		super.onAttach(activity);
		try
		{
			mainActivity = (MainActivity)activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement onViewSelected");
		}		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.error(NotificationSettingFragment.class.getSimpleName(), "onCreate()");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_setting_notification, null);
		
		// Built from mainActivity, so this relies on onAttach having already run; a new manager is
		// made each time the view is created.
		userManager = new BPUserManager(mainActivity);
		
		radioGroup = (CustomRadioGroup) view.findViewById(R.id.settingNotification_CustomRadioGroup);
		
		// All eight boxes share clickListener, which tells them apart by view id.
		commentCheckBox = (CheckBoxOnListView) view.findViewById(R.id.settingNotification_1_PostReply); commentCheckBox.setOnClickListener(clickListener);
		likeReplyCheckBox = (CheckBoxOnListView) view.findViewById(R.id.settingNotification_2_LikeReply); likeReplyCheckBox.setOnClickListener(clickListener);
		postLikeCheckBox = (CheckBoxOnListView) view.findViewById(R.id.settingNotification_3_PostLike); postLikeCheckBox.setOnClickListener(clickListener); 
		friendCheckBox = (CheckBoxOnListView) view.findViewById(R.id.settingNotification_5_Friend); 
		friendCheckBox.setOnClickListener(clickListener);
		bookshelfReviewCheckBox = (CheckBoxOnListView) view.findViewById(R.id.settingNotification_6_BookshelfReview); bookshelfReviewCheckBox.setOnClickListener(clickListener);
		badgeCheckBox = (CheckBoxOnListView) view.findViewById(R.id.settingNotification_7_Badge); badgeCheckBox.setOnClickListener(clickListener);
		bookleaderCheckBox = (CheckBoxOnListView) view.findViewById(R.id.settingNotification_8_Bookleader); bookleaderCheckBox.setOnClickListener(clickListener);
		onThisDayCheckBox = (CheckBoxOnListView) view.findViewById(R.id.settingNotification_9_onThisDay); onThisDayCheckBox.setOnClickListener(clickListener);
 
		// Runs on every view creation, so returning to this screen fetches the settings again.
		loadNotiSetting();
		return view;
	}

	/**
	 * This and the following lifecycle overrides only log at error level and then call the
	 * superclass.
	 */
	@Override
	public void onDestroy() {
		Logger.error(NotificationSettingFragment.class.getSimpleName(), "onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		Logger.error(NotificationSettingFragment.class.getSimpleName(), "onDestroyView()");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Logger.error(NotificationSettingFragment.class.getSimpleName(), "onDetach()");
		super.onDetach();
	}

	@Override
	public void onPause() {
		Logger.error(NotificationSettingFragment.class.getSimpleName(), "onPause()");
		super.onPause();
	}

	@Override
	public void onResume() {
		Logger.error(NotificationSettingFragment.class.getSimpleName(), "onResume()");
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.error(NotificationSettingFragment.class.getSimpleName(), "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		Logger.error(NotificationSettingFragment.class.getSimpleName(), "onStart()");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.error(NotificationSettingFragment.class.getSimpleName(), "onStop()");
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.error(NotificationSettingFragment.class.getSimpleName(), "onViewCreated()");
		super.onViewCreated(view, savedInstanceState);
		setHeaderUI();
		
		radioGroup.setRadioGroupListener(new SelectionListener() {
			
			@Override
			public void onSelected(int index) {
				// Each selection is saved at once; onActivityCreated reads it back the next time
				// the view is built.
				ShareData.setSettingAlarm(mainActivity, index);
			}
		});
	}

	public void setHeaderUI() {
		// Called from onViewCreated, so the title is set again each time the view is recreated.
		MainActivity.class.cast(getActivity()).showTitleOnly(getResources().getString(R.string.header_SettingNotification));
	}
}
