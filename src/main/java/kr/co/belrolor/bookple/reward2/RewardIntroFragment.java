/*
 * Shows the reward intro screen and walks the user from its start button to the reward settings
 * screen. On API 29 and above, the start button first asks for the activity recognition
 * permission, behind a confirm dialog. A grant leads to a Google sign-in confirm dialog, and that
 * dialog's accept path calls requestFitnessPermission. Declining, denying or returning under
 * request code 1551 opens RewardSettingFragment marked as a first start. Titles depend on
 * fromSideMenu, which setFromSideMenu must set before the view is created.
 */
package kr.co.belrolor.bookple.reward2;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.logging.Logger;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.fitness.BaseFitnessFragment;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.network.PrefUtil;
import kr.co.belrolor.bookple.reward.RewardIntroBinding;
import kr.co.belrolor.bookple.widget.AlertDialogs;

public class RewardIntroFragment extends BaseFitnessFragment {

	private RewardIntroBinding binding;
	private boolean fromSideMenu = false;

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		Logger.debug("RewardIntro", "onViewCreated()");

		super.onViewCreated(view, savedInstanceState);

		updateTitle();

		Typeface typeface;
		Typeface boldTypeface;

		// Resources.getFont exists only from API 26; older devices load the same fonts through
		// ResourcesCompat.
		if (AppUtils.isAtLeastApi26()) {
			typeface = getResources().getFont(R.font.nanummyeongjo_regular);
			boldTypeface = getResources().getFont(R.font.nanummyeongjo_bold);

		} else {
			typeface = ResourcesCompat.getFont(getContext(), R.font.nanummyeongjo_regular);
			boldTypeface = ResourcesCompat.getFont(getContext(), R.font.nanummyeongjo_bold);
		}

		binding.tvRewardIntroQuotationHeader.setTypeface(boldTypeface);


		binding.tvRewardIntroQuotation.setTypeface(typeface);
		// Dropping font padding removes the extra space above and below these lines.
		binding.tvRewardIntroQuotation.setIncludeFontPadding(false);

		binding.tvRewardIntroAuthor.setTypeface(typeface);
		binding.tvRewardIntroAuthor.setIncludeFontPadding(false);

		binding.btnStartReward.setOnClickListener(v -> onStartClick());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result under request code 1551 opens the settings, whatever resultCode is.
		switch (requestCode) {
			case 1551:
				openRewardSetting();
				break;
		}
	}


	/**
	 * If the permission is already granted, the flow skips straight to the Google dialog.
	 */
	private void requestRecognitionPermission() {
		int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACTIVITY_RECOGNITION);

		if (result != PackageManager.PERMISSION_GRANTED) {
			AlertDialogs.showConfirmMessage(getContext(),
					getString(R.string.appPermission_recognition),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// 권한 요청
							ActivityCompat.requestPermissions(getActivity(),
									new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
									134);
						}
					},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// A refusal in the dialog is stored as a preference before moving on
							// to settings without asking the system.
							PrefUtil.putBoolean(getContext(), "PREF_KEY_RECOGNITION_DENY", true);
							openRewardSetting();
						}
					});

		} else {
			showGoogleLoginDialog();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 134:
				// An empty grantResults, as from a cancelled request, counts as a denial and goes
				// to settings.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					showGoogleLoginDialog();
				} else {
					openRewardSetting();
				}
				break;
		}
	}


	/**
	 * Runs from onViewCreated, so fromSideMenu is read at that moment; the two title calls differ
	 * only in the menu variant.
	 */
	private void updateTitle() {
		MainActivity activity = ((MainActivity) getActivity());

		if (fromSideMenu) {
			activity.showTitleOnlyMenu(getResources().getString(R.string.sidemenu_Reward));
		} else {
			activity.showTitleOnly(getResources().getString(R.string.sidemenu_Reward));
		}

		activity.setHeaderVisible(true);
		activity.setHeaderButtons(null, null);
	}

	/**
	 * Accepting with no network only dismisses, leaving the user on the intro. Declining with a
	 * network opens settings, but without one it only dismisses.
	 */
	private void showGoogleLoginDialog() {
		AlertDialogs.showConfirm(getContext(), getResources().getString(R.string.oauth_google_request),
				(dialog, which) -> {
					if (!NetworkUtil.checkNetworkWithToast(getContext())) {
						dialog.dismiss();
					} else {
						requestFitnessPermission();
					}
				},
				(dialog, which) -> {

					dialog.dismiss();

					if (NetworkUtil.checkNetworkWithToast(getContext())) {
						openRewardSetting();
					}
				}, true);
	}

	/**
	 * EXTRA_START_FIRST and setFromIntro tell the settings screen it was reached from this intro.
	 * It replaces this fragment via switchContent.
	 */
	private void openRewardSetting() {
		RewardSettingFragment f = new RewardSettingFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("EXTRA_START_FIRST", true);
		f.setArguments(bundle);

		f.setFromIntro();

		((MainActivity) getActivity()).switchContent(f, "RewardSetting");
	}

	public void onStartClick() {
		// The flag is written before any permission step, so it is stored whichever path follows
		// or even if the user backs out.
		PrefUtil.putBoolean(getContext(), "PREF_KEY_REWARD_NOT_FIRST_20190917", true);
		// Activity recognition became a runtime permission in API 29, so earlier versions go
		// straight to the Google dialog.
		if (AppUtils.isAtLeastApi29()) {
			requestRecognitionPermission();
		} else {
			showGoogleLoginDialog();
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), R.style.AppCompatTheme);
		inflater = inflater.cloneInContext(context);
		binding = RewardIntroBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		binding = null;
	}

	public void setFromSideMenu() {
		fromSideMenu = true;
	}

}
