/*
 * Loads and edits reward settings: weekday and weekend step goals, three on/off switches and a
 * list of reading alarms. onViewCreated creates the BPRewardManager and calls loadSettings, whose
 * reply handler stores the response and reports through a callback whether the screen may load. On
 * true it attaches the listeners and the AlarmAdapter, then applyInitialSettings fills the views;
 * on false the fragment opens RewardIntroFragment or hides its container. Goal and switch changes
 * go out as maps of setting keys through rewardManager.getSettingSet. The settingsReady flag stops
 * switches set from loaded or default values from sending updates, and onDestroyView saves a step
 * goal whose field still has focus.
 */
package kr.co.belrolor.bookple.reward2;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import kr.co.belrolor.bookple.BPDataType.BPReward.model.Alarm;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.AlarmSetResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.RewardSettingsResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.SettingSetResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPRewardManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.adapter.AlarmAdapter;
import kr.co.belrolor.bookple.fitness.BaseFitnessFragment;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.reward.RewardSettingsBinding;
import kr.co.belrolor.bookple.widget.AlertDialogs;
import kr.co.belrolor.bookple.widget.NumberFormatWatcher;
import kr.co.belrolor.bookple.widget.ToastHelper;

public class RewardSettingFragment extends BaseFitnessFragment {

    BPRewardManager rewardManager;
    private RewardSettingsBinding binding;

    private MainActivity activity;
    private boolean fromIntro;
    private boolean fromSideMenu;
    /**
     * Fallback for unparsable step input and the floor that onDestroyView applies. It is replaced
     * by the server's return value when a step save is rejected with one, and since it is static
     * that value carries over to later instances.
     */
    private static int defaultSteps = 3000;
    int steps;
    ArrayList<Alarm> alarms = new ArrayList<>();
    AlarmAdapter alarmAdapter;
    /**
     * Set from the loadSettings callback; onDestroyView saves a focused step field only when this
     * is true.
     */
    boolean loaded = false;
    boolean readingOn;
    boolean rankingOn;
    boolean viewerOn;

    /**
     * Last reply of loadSettings; applyInitialSettings checks it for null and for a result of 1
     * before reading it.
     */
    RewardSettingsResponse settings;
    /**
     * Time sent by addAlarm; the time picker sets it, and a first start sets it to 22:00.
     */
    int alarmHour;
    int alarmMinute;

    /**
     * Stays false until the switches hold their loaded or default values, so the switch listeners
     * don't send those initial states back as changes.
     */
    boolean settingsReady = false;

    public RewardSettingFragment() {

    }

    /**
     * Reply handler shared by the three switches: on any what other than 1 it toasts a non-empty
     * error message, and success is silent.
     */
    Handler settingHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            SettingSetResponse res = (SettingSetResponse) msg.obj;
            if (msg.what != 1) {
                if (res != null && !TextUtils.isEmpty(res.getErrMsg())) {
                    ToastHelper.showCenteredLongToast(activity, res.getErrMsg());
                    return;
                }
            }
        }
    };

    /**
     * Uses its own cast of getActivity() because onViewCreated calls this before the activity
     * field is assigned.
     */
    private void updateActionBar() {
        MainActivity activity = ((MainActivity) getActivity());

        if (fromSideMenu) {
            activity.showTitleOnlyMenu(getResources().getString(R.string.sidemenu_Reward));
        } else {
            activity.showTitleOnly(getResources().getString(R.string.sidemenu_Reward));
        }

        activity.setHeaderVisible(true);
        activity.setHeaderButtons(null, null);
    }

    /*
     * 평일(1) 또는 주말 목표 걸음 수 저장
     * */
    private void saveSteps(int type) {

        // Type 1 reads the weekday field and any other type reads the weekend field. "5,000"
        // becomes 5000, and text that is not a number becomes defaultSteps; the parsed value also
        // stays in the steps field.
        steps = parseSteps(
                type == 1 ? binding.etGoalStepsWeekday.getText().toString() : binding.etGoalStepsWeekend.getText().toString());
        Map<String, Integer> params = new HashMap<>();
        if (type == 1) {
            params.put("StepsGoal", steps);
        } else {
            params.put("StepsGoalWeekEnd", steps);
        }

        // 디비에 업데이트 치기
        rewardManager.getSettingSet(params, createSettingHandler(type));
    }

    private void loadSettings(VisibilityCallback callback) {
        // The dialog stays up until applyInitialSettings or the failure branch of the callback
        // dismisses it.
        showDialog();
        rewardManager.getRewardSettings(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Logger.error("RewardSetting", "fragment isVisible: " + isVisible());
                // Replies that arrive while the fragment isn't visible are dropped, so the
                // callback does not run at all then.
                if(isVisible()) {
                    settings = (RewardSettingsResponse) msg.obj;

                    // A what of 0 when opened from the intro, or a lost server connection, gives
                    // false. Any other what, including other failures, gives true and leaves the
                    // error message to applyInitialSettings.
                    if(msg.what  == 0 && fromIntro) {
                        callback.onVisibilityChanged(false);
                    }else if(msg.what == BPResultType.SERVER_NETWORK_DISCONNECTED) {
                        callback.onVisibilityChanged(false);
                    }else {
                        callback.onVisibilityChanged(true);
                    }
                }
            }
        });
    }

    private boolean addAlarm() {
        // Unlike the other calls, this returns its response directly instead of through a Handler.
        // The alarm joins the list only when the result is 1, and the caller still has to pass the
        // list to alarmAdapter and refresh it.
        AlarmSetResponse res = rewardManager.getAlarmSet(alarmHour, alarmMinute);
        if (res != null) {
            if (res.getResult() == 1) {
                Alarm alarm = new Alarm();
                alarm.setHour(alarmHour);
                alarm.setMin(alarmMinute);
                alarm.setAlarmId(res.getAlarmId());
                alarms.add(alarm);
                return true;
            }

        }
        return false;
    }

    private int parseSteps(String string) {
        // Commas are stripped first, so "12,345" gives 12345; empty or non-numeric text falls back
        // to defaultSteps.
        int steps = defaultSteps;
        try {
            steps = Integer.parseInt(string.replaceAll(",", ""));
        } catch (NumberFormatException nfe) {

        }
        return steps;
    }

    private Handler createSettingHandler(int type) {
        return new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                SettingSetResponse res = (SettingSetResponse) msg.obj;
                // Only a failed save (what not 1) is handled. A positive return value becomes the
                // new defaultSteps and is written back into the field chosen by type: 1 for
                // weekday, otherwise weekend. binding is checked because onDestroyView sends saves
                // whose replies can arrive after the binding is nulled.
                if (msg.what != 1) {
                    if (res != null) {
                        if (res.getReturnValue() > 0) {
                            defaultSteps = res.getReturnValue();
                            if (type == 1 && binding != null) {
                                binding.etGoalStepsWeekday.setText(String.valueOf(defaultSteps));
                            } else if (binding != null) {
                                binding.etGoalStepsWeekend.setText(String.valueOf(defaultSteps));
                            }
                        }

                        if (!TextUtils.isEmpty(res.getErrMsg())) {
                            ToastHelper.showCenteredLongToast(activity, res.getErrMsg());
                        }
                    }

                }
            }
        };
    }

    private void applyInitialSettings() {
        // The EXTRA_START_FIRST argument chooses between showing the stored settings and creating
        // first-time defaults on the server.
        if(getArguments() == null || !getArguments().getBoolean("EXTRA_START_FIRST")) {
            Logger.error("RewardSetting", " 처음 아님 >> ");
            dismissDialog();
            // Only a result of 1 fills the views. Otherwise the response's error message is
            // toasted, or, when there is none, NetworkUtil.checkNetworkWithToast is called.
            if (settings != null && settings.getResult() == 1) {
                binding.etGoalStepsWeekday.setText(String.valueOf(settings.getDefault().getStepsGoal()));
                binding.etGoalStepsWeekend.setText(String.valueOf(settings.getDefault().getStepsGoalWeekend()));

                readingOn = settings.getDefault().isOnMyReading();
                rankingOn = settings.getDefault().isOnMyRanking();
                viewerOn = settings.getDefault().isOnMyViewer();
                // Checking the switches and setting settingsReady run in one posted task, so the
                // listeners attached in onViewCreated still see settingsReady as false for these
                // initial values.
                new Handler().post(()->{
                    binding.switchAutoAddReading.setChecked(readingOn);
                    binding.switchOpenRank.setChecked(rankingOn);
                    binding.switchAutoConnectViewer.setChecked(viewerOn);
                    settingsReady = true;
                });

                if (settings.getAlarmList() != null) {
                    // 알람설정 적용
                    alarms = (ArrayList<Alarm>) settings.getAlarmList();
                    alarmAdapter.setAlarms(alarms);
                    alarmAdapter.notifyDataSetChanged();
                }
            } else {
                if (settings != null && !TextUtils.isEmpty(settings.getErrMsg())) {
                    ToastHelper.showLongToast(getContext(), settings.getErrMsg());
                } else if (NetworkUtil.checkNetworkWithToast(getContext())) {

                }

            }
        }else {
            Logger.error("RewardSetting", " 처음 >> ");
            // First start: the start button is shown, the reading and ranking switches go on and
            // the viewer switch off, the goals are 5000 and 3000, and a 22:00 alarm is queued. The
            // switches are checked before settingsReady turns true, so they send nothing.
            binding.btnStartReward.setVisibility(View.VISIBLE);
            readingOn = true;
            rankingOn = true;
            viewerOn = false;

            binding.switchAutoAddReading.setChecked(true);
            binding.switchOpenRank.setChecked(rankingOn);
            binding.switchAutoConnectViewer.setChecked(viewerOn);
            settingsReady = true;

            binding.etGoalStepsWeekday.setText(String.valueOf(5000));
            binding.etGoalStepsWeekend.setText(String.valueOf(3000));

            alarmHour = 22;
            alarmMinute = 0;

            // All five defaults are sent in one request; reading and ranking go as 1 and viewer as
            // 0.
            Map<String, Integer> params = new HashMap<>();
            params.put("StepsGoal", 5000);
            params.put("StepsGoalWeekEnd", 3000);
            params.put("OnMyReading", readingOn ? 1 :0);
            params.put("OnMyRanking", rankingOn ? 1 : 0);
            params.put("OnMyViewerApp", viewerOn ? 1 : 0);

            rewardManager.getSettingSet(params, new Handler(){
                @Override
                public void handleMessage(@NonNull Message msg) {
                    // On failure the error is toasted and no alarm is made. On success addAlarm
                    // creates the 22:00 alarm, and EXTRA_START_FIRST is cleared in the arguments,
                    // which are known to be non-null in this branch, so the next view creation
                    // takes the loading path.
                    if(msg.what != 1) {
                        dismissDialog();
                        if(msg.obj != null) {
                            if(((ResultResponse) msg.obj).getErrMsg() != null)
                                ToastHelper.showCenteredLongToast(activity, ((ResultResponse) msg.obj).getErrMsg());
                        }
                    }else {
                        if(addAlarm()) {
                            alarmAdapter.setAlarms(alarms);
                            Logger.traceWith(this,"alarmList.size()" + alarms.size());
                            alarmAdapter.notifyDataSetChanged();
                        }
                        getArguments().putBoolean("EXTRA_START_FIRST", false);
                        dismissDialog();
                    }
                }
            });
        }
    }

    public void openDailyReward() {
        // The new RewardDailyFragment is marked with markFromDetail and passed to
        // MainActivity.switchContent under the tag "RewardDaily".
        RewardDailyFragment fragment = new RewardDailyFragment();
        fragment.markFromDetail();
        ((MainActivity) getActivity()).switchContent(fragment, "RewardDaily");
    }

    public void setFromIntro() {
        // With this set, a loadSettings reply with what 0 reports false instead of true.
        this.fromIntro = true;
    }

    public void setFromSideMenu() {
        this.fromSideMenu = true;
    }

    public void showTimePicker() {
        Calendar cal = Calendar.getInstance();
        // The picker starts at the current time in 12-hour mode. A time equal to an existing
        // alarm's hour and minute is dropped without a request: with an alarm at 22:00, picking
        // 22:00 does nothing, while 22:30 goes through addAlarm.
        TimePickerDialog dialog = new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
            for (int i = 0; i < alarms.size(); i++) {
                if (hourOfDay == alarms.get(i).getHour()) {
                    if (minute == alarms.get(i).getMin()) {
                        return;
                    }
                }
            }
            alarmHour = hourOfDay;
            alarmMinute = minute;
            // 알람 시간을 받는다.
            if (addAlarm()) {
                alarmAdapter.setAlarms(alarms);
                alarmAdapter.notifyDataSetChanged();
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1551 is handled. The result intent is read as a Google sign-in result,
        // and a toast reports whether the fitness link succeeded.
        if (requestCode == 1551) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            if (result.isSuccess()) {
                ToastHelper.showCenteredLongToast(getContext(), "구글 피트니스와 연동 되었습니다.");
            } else {
                ToastHelper.showCenteredLongToast(getContext(), "구글 피트니스 연동에 실패하였습니다. 다시 시도해주세요.");
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating through a ContextThemeWrapper gives the views the AppCompatTheme style
        // whatever the activity's theme is.
        binding = RewardSettingsBinding.inflate(inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppCompatTheme)), container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Leaving the screen fires neither the editor action nor the container touch that normally
        // saves, so a focused step field is saved here. Empty input or a value under defaultSteps
        // is replaced: with defaultSteps 3000, "2,500" parses to 2500, the field is reset to 3000
        // and 3000 is sent.
        if (loaded) {
            if (binding.etGoalStepsWeekday.isFocused()) {
                steps = parseSteps(binding.etGoalStepsWeekday.getText().toString());

                if (TextUtils.isEmpty(binding.etGoalStepsWeekday.getText().toString()) || steps < defaultSteps) {
                    binding.etGoalStepsWeekday.setText(String.valueOf(defaultSteps));
                    steps = defaultSteps;
                }

                Map<String, Integer> params = new HashMap<>();
                params.put("StepsGoal", steps);

                rewardManager.getSettingSet(params, createSettingHandler(1));

            }else if (binding.etGoalStepsWeekend.isFocused()) {
                steps = parseSteps(binding.etGoalStepsWeekend.getText().toString());


                if (TextUtils.isEmpty(binding.etGoalStepsWeekend.getText().toString()) || steps < defaultSteps) {
                    binding.etGoalStepsWeekend.setText(String.valueOf(defaultSteps));
                    steps = defaultSteps;
                }

                Map<String, Integer> params = new HashMap<>();
                params.put("StepsGoalWeekEnd", steps);

                rewardManager.getSettingSet(params, createSettingHandler(2));

            }
        }

        // binding is cleared only after the saves above have read it; createSettingHandler checks
        // it for null when their replies arrive.
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.traceWith(this, "독보적 설정");
        updateActionBar();
        activity = (MainActivity) getActivity();

        rewardManager = new BPRewardManager(activity);

        // Everything below waits for the settings reply, so no listener is attached and
        // alarmAdapter stays null until the load reports true.
        loadSettings(isLoaded -> {
            loaded = isLoaded;
            if (loaded) {
                binding.btnStartReward.setOnClickListener(v -> {
                    openDailyReward();
                });

                binding.btnAddReadTime.setOnClickListener(v -> {
                    showTimePicker();
                });

                // The bounds array is built now, so it holds the defaultSteps value of this moment
                // and does not follow later changes.
                binding.etGoalStepsWeekday.addTextChangedListener(new NumberFormatWatcher(binding.etGoalStepsWeekday, new long[]{defaultSteps, 999999L}));
                binding.etGoalStepsWeekday.setOnEditorActionListener((v, actionId, event) -> {
                    // Done, Next or an Enter key event saves the weekday goal, and returning true
                    // consumes the action.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        saveSteps(1);
                        return true;
                    }
                    return false;
                });

                binding.etGoalStepsWeekend.addTextChangedListener(new NumberFormatWatcher(binding.etGoalStepsWeekend, new long[]{defaultSteps, 999999L}));

                binding.etGoalStepsWeekend.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        saveSteps(2);
                        return true;
                    }
                    return false;
                });

                // A touch down anywhere in the container while a step field has focus saves that
                // field, even when the touch lands inside it. Only a touch outside the field
                // clears focus and hides the keyboard. Returning false leaves the event to the
                // container's own handling.
                binding.containerSettings.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (binding.etGoalStepsWeekday.isFocused()) {
                            Rect outRect = new Rect();
                            binding.etGoalStepsWeekday.getGlobalVisibleRect(outRect);

                            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                binding.etGoalStepsWeekday.clearFocus();
                                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }

                            saveSteps(1);
                        }else if (binding.etGoalStepsWeekend.isFocused()) {
                            Rect outRect = new Rect();
                            binding.etGoalStepsWeekend.getGlobalVisibleRect(outRect);

                            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                binding.etGoalStepsWeekend.clearFocus();
                                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }

                            saveSteps(2);
                        }
                    }
                    return false;
                });

                // Each switch sends only its own key, as 1 or 0, and only once settingsReady is
                // true.
                binding.switchAutoConnectViewer.setOnCheckedChangeListener((v, isChecked) -> {
                    if(settingsReady) {
                        viewerOn = isChecked;
                        Map<String, Integer> params = new HashMap<>();
                        params.put("OnMyViewerApp", viewerOn ? 1 : 0);

                        rewardManager.getSettingSet(params, settingHandler);
                    }
                });

                binding.switchAutoAddReading.setOnCheckedChangeListener((v, isChecked) -> {
                    if(settingsReady) {
                        readingOn = isChecked;

                        Map<String, Integer> params = new HashMap<>();
                        params.put("OnMyReading", readingOn ? 1 : 0);

                        rewardManager.getSettingSet(params, settingHandler);
                    }
                });

                binding.switchOpenRank.setOnCheckedChangeListener((v, isChecked) -> {
                    if(settingsReady) {
                        rankingOn = isChecked;

                        Map<String, Integer> params = new HashMap<>();
                        params.put("OnMyRanking", rankingOn ? 1 : 0);

                        rewardManager.getSettingSet(params, settingHandler);
                    }
                });

                binding.btnConnectGoogleFit.setOnClickListener((v -> {
                    // If permission is already granted, a toast says so. Otherwise a confirm
                    // dialog asks first: confirming calls requestFitnessPermission and cancelling
                    // shows a notice.
                    if (hasFitnessPermission()) {
                        ToastHelper.showCenteredLongToast(getContext(), R.string.already_connected);
                    } else {
                        AlertDialogs.showConfirm(getContext(),getResources().getString(R.string.oauth_google_request), (dialog, which) -> {
                            requestFitnessPermission();
                        }, (dialog, which) -> {
                            AlertDialogs.showMessageById(getContext(), R.string.oauth_google_cancel, (dialog1, which1) -> dialog1.dismiss());
                        }, true);
                    }
                }));

                // The adapter starts with the current alarms list. applyInitialSettings runs last
                // because it fills the switches, the fields and this adapter.
                alarmAdapter = new AlarmAdapter(getContext(), alarms);
                binding.lvAlarmList.setAdapter(alarmAdapter);

                applyInitialSettings();
            }else {

                // The load failed or was refused. With a connection, the intro fragment is opened
                // from a posted task; without one, the container is hidden and the screen stays
                // empty.
                dismissDialog();
                if(NetworkUtil.checkNetworkWithToast(getContext())) {
                    RewardIntroFragment introFragment = new RewardIntroFragment();
                    introFragment.setFromSideMenu();
                    try {
                        new Handler().post(() -> {
                            ((MainActivity) getActivity()).switchContent(introFragment, "RewardIntro");
                        });
                    } catch (Exception e) {
                        binding.containerSettings.setVisibility(View.INVISIBLE);
                        e.printStackTrace();
                    }
                }else {
                    binding.containerSettings.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
