/*
 * Wraps the reward settings layout, fragment_reward_settings. inflate() builds the tree and passes
 * it to bind(). bind() resolves every required id in order and stops at the first one it cannot
 * find, then the private constructor stores the views exposed as fields. Callers read and edit the
 * weekday and weekend step goals, the alarm list, the start and connect buttons and three switches
 * through these fields. Several container views must be present for bind() to succeed but are not
 * exposed.
 */
package kr.co.belrolor.bookple.reward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.button.ButtonArrow;

/**
 * 리워드 설정
 **/
public final class RewardSettingsBinding implements ViewBinding {

    /**
     * Root of the bound tree, returned by getRoot(). bind() requires the supplied root to be a
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final Button btnAddReadTime;

    /**
     * Typed as the project's ButtonArrow, so the view under btn_connect_google_fit must be that
     * class, or the lookup in bind() throws ClassCastException.
     */
    @NonNull
    public final ButtonArrow btnConnectGoogleFit;

    @NonNull
    public final TextView btnStartReward;

    @NonNull
    public final LinearLayout containerSettings;

    @NonNull
    public final EditText etGoalStepsWeekday;

    @NonNull
    public final EditText etGoalStepsWeekend;

    @NonNull
    public final RecyclerView lvAlarmList;

    /**
     * The three switches are SwitchButton widgets from the kyleduo library. A plain platform
     * Switch under these ids would fail the typed lookups in bind().
     */
    @NonNull
    public final SwitchButton switchAutoAddReading;

    @NonNull
    public final SwitchButton switchAutoConnectViewer;

    @NonNull
    public final SwitchButton switchOpenRank;

    /**
     * Parameters follow bind()'s lookup order. To expose one of the containers, add a field and an
     * assignment here; to add a new view, also add a lookup and keep the call in bind() in the
     * same order.
     */
    private RewardSettingsBinding(
            @NonNull RelativeLayout root,
            @NonNull Button btnAddReadTime,
            @NonNull ButtonArrow btnConnectGoogleFit,
            @NonNull TextView btnStartReward,
            @NonNull LinearLayout containerSettings,
            @NonNull EditText etGoalStepsWeekday,
            @NonNull EditText etGoalStepsWeekend,
            @NonNull LinearLayout llAddReading,
            @NonNull LinearLayout llConnectViewer,
            @NonNull LinearLayout llGoalStepsWeekday,
            @NonNull LinearLayout llGoalStepsWeekend,
            @NonNull RecyclerView lvAlarmList,
            @NonNull SwitchButton switchAutoAddReading,
            @NonNull SwitchButton switchAutoConnectViewer,
            @NonNull SwitchButton switchOpenRank,
            @NonNull TextView tvOpenRank) {
        this.root = root;
        this.btnAddReadTime = btnAddReadTime;
        this.btnConnectGoogleFit = btnConnectGoogleFit;
        this.btnStartReward = btnStartReward;
        this.containerSettings = containerSettings;
        this.etGoalStepsWeekday = etGoalStepsWeekday;
        this.etGoalStepsWeekend = etGoalStepsWeekend;
        this.lvAlarmList = lvAlarmList;
        this.switchAutoAddReading = switchAutoAddReading;
        this.switchAutoConnectViewer = switchAutoConnectViewer;
        this.switchOpenRank = switchOpenRank;
    }

    /**
     * Implements ViewBinding with RelativeLayout as the return type, so no cast is needed at call
     * sites.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates fragment_reward_settings and binds it. attachToParent true needs a non-null parent,
     * because addView is called on it directly.
     */
    @NonNull
    public static RewardSettingsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only so the view gets layout params for it. The
        // actual attachment is done below by addView, and only when requested.
        View root = inflater.inflate(R.layout.fragment_reward_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree that contains each required id at any depth, since findViewById searches
     * the root and its descendants.
     */
    @NonNull
    public static RewardSettingsBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the id of the first missing one is reported.
        int id;
        // Completing the block always returns. A break leaves id holding the id that was not
        // found, for the error message below.
        missingId: {
            id = R.id.btn_add_read_time;
            Button btnAddReadTime = rootView.findViewById(id);
            if (btnAddReadTime == null) {
                break missingId;
            }

            id = R.id.btn_connect_google_fit;
            ButtonArrow btnConnectGoogleFit = rootView.findViewById(id);
            if (btnConnectGoogleFit == null) {
                break missingId;
            }

            id = R.id.btn_start_reward;
            TextView btnStartReward = rootView.findViewById(id);
            if (btnStartReward == null) {
                break missingId;
            }

            id = R.id.container_settings;
            LinearLayout containerSettings = rootView.findViewById(id);
            if (containerSettings == null) {
                break missingId;
            }

            id = R.id.et_goal_steps_weekday;
            EditText etGoalStepsWeekday = rootView.findViewById(id);
            if (etGoalStepsWeekday == null) {
                break missingId;
            }

            id = R.id.et_goal_steps_weekend;
            EditText etGoalStepsWeekend = rootView.findViewById(id);
            if (etGoalStepsWeekend == null) {
                break missingId;
            }

            // ll_add_reading, ll_connect_viewer, ll_goal_steps_weekday, ll_goal_steps_weekend and
            // tv_open_rank are required here even though callers cannot reach them through this
            // binding.
            id = R.id.ll_add_reading;
            LinearLayout llAddReading = rootView.findViewById(id);
            if (llAddReading == null) {
                break missingId;
            }

            id = R.id.ll_connect_viewer;
            LinearLayout llConnectViewer = rootView.findViewById(id);
            if (llConnectViewer == null) {
                break missingId;
            }

            id = R.id.ll_goal_steps_weekday;
            LinearLayout llGoalStepsWeekday = rootView.findViewById(id);
            if (llGoalStepsWeekday == null) {
                break missingId;
            }

            id = R.id.ll_goal_steps_weekend;
            LinearLayout llGoalStepsWeekend = rootView.findViewById(id);
            if (llGoalStepsWeekend == null) {
                break missingId;
            }

            id = R.id.lv_alarm_list;
            RecyclerView lvAlarmList = rootView.findViewById(id);
            if (lvAlarmList == null) {
                break missingId;
            }

            id = R.id.switch_auto_add_reading;
            SwitchButton switchAutoAddReading = rootView.findViewById(id);
            if (switchAutoAddReading == null) {
                break missingId;
            }

            id = R.id.switch_auto_connect_viewer;
            SwitchButton switchAutoConnectViewer = rootView.findViewById(id);
            if (switchAutoConnectViewer == null) {
                break missingId;
            }

            id = R.id.switch_open_rank;
            SwitchButton switchOpenRank = rootView.findViewById(id);
            if (switchOpenRank == null) {
                break missingId;
            }

            id = R.id.tv_open_rank;
            TextView tvOpenRank = rootView.findViewById(id);
            if (tvOpenRank == null) {
                break missingId;
            }

            // Casts the root to RelativeLayout, so any other root type throws ClassCastException
            // here. Argument order must track the constructor, because same-typed neighbours such
            // as the two EditTexts would compile if swapped.
            return new RewardSettingsBinding((RelativeLayout) rootView, btnAddReadTime,
                    btnConnectGoogleFit, btnStartReward, containerSettings, etGoalStepsWeekday,
                    etGoalStepsWeekend, llAddReading, llConnectViewer, llGoalStepsWeekday,
                    llGoalStepsWeekend, lvAlarmList, switchAutoAddReading, switchAutoConnectViewer,
                    switchOpenRank, tvOpenRank);
        }
        // Example: if et_goal_steps_weekend is absent, id still holds its value, and the message
        // ends with a name of the form package:id/et_goal_steps_weekend.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
