/*
 * Wraps the reward ranking screen layout, fragment_reward_ranking. inflate() builds the tree and
 * passes it to bind(). bind() looks up every required child in a fixed order, aborts on the first
 * id it cannot find, and otherwise hands all views to the private constructor. The result exposes
 * the yesterday and monthly ranking toggles, the month navigation arrows and label, the ranking
 * list, the user's own rank and totals, and the no-data panel as final fields. Some required views
 * are only checked for presence and are not exposed. The root must be a LinearLayout, since bind()
 * casts it.
 */
package kr.co.belrolor.bookple.reward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.bookple.R;

/**
 * 리워드 랭킹 보기
 **/
public final class RewardRankingBinding implements ViewBinding {

    /**
     * Root of the bound tree, returned by getRoot(). It is the same object as rootLayout.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView btnRankMonthly;

    @NonNull
    public final TextView btnRankYesterday;

    @NonNull
    public final ImageButton calendarLeftArrow;

    @NonNull
    public final TextView calendarMonthYearTextview;

    @NonNull
    public final ImageButton calendarRightArrow;

    @NonNull
    public final RelativeLayout indicatorCalendar;

    @NonNull
    public final RelativeLayout llMyRecordMonth;

    @NonNull
    public final RelativeLayout llMyRecordYesterday;

    @NonNull
    public final RecyclerView lvRanking;

    @NonNull
    public final TextView tvMyMissions;

    @NonNull
    public final TextView tvMyRank;

    @NonNull
    public final TextView tvMyTotalBooks;

    @NonNull
    public final TextView tvMyTotalBooksM;

    @NonNull
    public final TextView tvMyTotalSteps;

    @NonNull
    public final TextView tvMyTotalStepsM;

    @NonNull
    public final TextView tvMyTotalUnderlines;

    @NonNull
    public final TextView tvRankNotice;

    @NonNull
    public final RelativeLayout viewMyRanking;

    @NonNull
    public final RelativeLayout viewRankingNoData;

    /**
     * Holds the same LinearLayout as root. Both come from casting the view given to bind(), so
     * either one can be used to reach the tree.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Parameters follow bind()'s lookup order. Exposing another view means adding a field, a
     * parameter, its assignment and a lookup, and keeping the argument order of the call at the
     * end of bind() in step with this list.
     */
    private RewardRankingBinding(
            @NonNull LinearLayout root, @NonNull TextView btnRankMonthly,
            @NonNull TextView btnRankYesterday, @NonNull ImageButton calendarLeftArrow,
            @NonNull TextView calendarMonthYearTextview, @NonNull ImageButton calendarRightArrow,
            @NonNull RelativeLayout indicatorCalendar, @NonNull LinearLayout llIndicatorCalendar,
            @NonNull RelativeLayout llMyRecordMonth, @NonNull RelativeLayout llMyRecordYesterday,
            @NonNull LinearLayout llMyTotalMissions,
            @NonNull LinearLayout llMyTotalUnderlines, @NonNull RecyclerView lvRanking,
            @NonNull TextView tvMyMissions, @NonNull TextView tvMyRank,
            @NonNull TextView tvMyTotalBooks, @NonNull TextView tvMyTotalBooksM,
            @NonNull TextView tvMyTotalSteps, @NonNull TextView tvMyTotalStepsM,
            @NonNull TextView tvMyTotalUnderlines, @NonNull TextView tvRankNotice,
            @NonNull RelativeLayout viewMyRanking, @NonNull RelativeLayout viewRankingNoData,
            @NonNull LinearLayout rootLayout) {
        this.root = root;
        this.btnRankMonthly = btnRankMonthly;
        this.btnRankYesterday = btnRankYesterday;
        this.calendarLeftArrow = calendarLeftArrow;
        this.calendarMonthYearTextview = calendarMonthYearTextview;
        this.calendarRightArrow = calendarRightArrow;
        this.indicatorCalendar = indicatorCalendar;
        this.llMyRecordMonth = llMyRecordMonth;
        this.llMyRecordYesterday = llMyRecordYesterday;
        this.lvRanking = lvRanking;
        this.tvMyMissions = tvMyMissions;
        this.tvMyRank = tvMyRank;
        this.tvMyTotalBooks = tvMyTotalBooks;
        this.tvMyTotalBooksM = tvMyTotalBooksM;
        this.tvMyTotalSteps = tvMyTotalSteps;
        this.tvMyTotalStepsM = tvMyTotalStepsM;
        this.tvMyTotalUnderlines = tvMyTotalUnderlines;
        this.tvRankNotice = tvRankNotice;
        this.viewMyRanking = viewMyRanking;
        this.viewRankingNoData = viewRankingNoData;
        this.rootLayout = rootLayout;
    }

    /**
     * Implements ViewBinding with a LinearLayout return type, so callers get the concrete root
     * type without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates fragment_reward_ranking and binds it. Passing attachToParent as true with a null
     * parent fails at parent.addView, because it is called without a null check.
     */
    @NonNull
    public static RewardRankingBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while attachToRoot is false lets the inflater generate layout params
        // for that parent. Attachment is left to the addView call below so it happens at most
        // once.
        View root = inflater.inflate(R.layout.fragment_reward_ranking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attachment, so on a missing id the exception is thrown with the view
        // already inside parent.
        return bind(root);
    }

    /**
     * Accepts any view whose tree contains every required id. findViewById checks the root and all
     * its descendants, so nesting depth does not matter.
     */
    @NonNull
    public static RewardRankingBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the id of the first missing one is reported.
        int id;
        // The labeled block always returns when it completes. A break is the only way past it, and
        // id then still holds the id whose lookup returned null.
        missingId: {
            id = R.id.btn_rank_monthly;
            TextView btnRankMonthly = rootView.findViewById(id);
            if (btnRankMonthly == null) {
                break missingId;
            }

            id = R.id.btn_rank_yesterday;
            TextView btnRankYesterday = rootView.findViewById(id);
            if (btnRankYesterday == null) {
                break missingId;
            }

            id = R.id.calendar_left_arrow;
            ImageButton calendarLeftArrow = rootView.findViewById(id);
            if (calendarLeftArrow == null) {
                break missingId;
            }

            id = R.id.calendar_month_year_textview;
            TextView calendarMonthYearTextview = rootView.findViewById(id);
            if (calendarMonthYearTextview == null) {
                break missingId;
            }

            id = R.id.calendar_right_arrow;
            ImageButton calendarRightArrow = rootView.findViewById(id);
            if (calendarRightArrow == null) {
                break missingId;
            }

            id = R.id.indicator_calendar;
            RelativeLayout indicatorCalendar = rootView.findViewById(id);
            if (indicatorCalendar == null) {
                break missingId;
            }

            // ll_indicator_calendar, ll_my_total_missions and ll_my_total_underlines must all
            // exist for bind() to succeed, though no field of this binding exposes them.
            id = R.id.ll_indicator_calendar;
            LinearLayout llIndicatorCalendar = rootView.findViewById(id);
            if (llIndicatorCalendar == null) {
                break missingId;
            }

            id = R.id.ll_my_record_month;
            RelativeLayout llMyRecordMonth = rootView.findViewById(id);
            if (llMyRecordMonth == null) {
                break missingId;
            }

            id = R.id.ll_my_record_yesterday;
            RelativeLayout llMyRecordYesterday = rootView.findViewById(id);
            if (llMyRecordYesterday == null) {
                break missingId;
            }

            id = R.id.ll_my_total_missions;
            LinearLayout llMyTotalMissions = rootView.findViewById(id);
            if (llMyTotalMissions == null) {
                break missingId;
            }

            id = R.id.ll_my_total_underlines;
            LinearLayout llMyTotalUnderlines = rootView.findViewById(id);
            if (llMyTotalUnderlines == null) {
                break missingId;
            }

            // The result is assigned to a RecyclerView local. If the view with this id is of
            // another class, the cast inserted for the generic findViewById result throws
            // ClassCastException.
            id = R.id.lv_ranking;
            RecyclerView lvRanking = rootView.findViewById(id);
            if (lvRanking == null) {
                break missingId;
            }

            id = R.id.tv_my_missions;
            TextView tvMyMissions = rootView.findViewById(id);
            if (tvMyMissions == null) {
                break missingId;
            }

            id = R.id.tv_my_rank;
            TextView tvMyRank = rootView.findViewById(id);
            if (tvMyRank == null) {
                break missingId;
            }

            id = R.id.tv_my_total_books;
            TextView tvMyTotalBooks = rootView.findViewById(id);
            if (tvMyTotalBooks == null) {
                break missingId;
            }

            id = R.id.tv_my_total_books_m;
            TextView tvMyTotalBooksM = rootView.findViewById(id);
            if (tvMyTotalBooksM == null) {
                break missingId;
            }

            id = R.id.tv_my_total_steps;
            TextView tvMyTotalSteps = rootView.findViewById(id);
            if (tvMyTotalSteps == null) {
                break missingId;
            }

            id = R.id.tv_my_total_steps_m;
            TextView tvMyTotalStepsM = rootView.findViewById(id);
            if (tvMyTotalStepsM == null) {
                break missingId;
            }

            id = R.id.tv_my_total_underlines;
            TextView tvMyTotalUnderlines = rootView.findViewById(id);
            if (tvMyTotalUnderlines == null) {
                break missingId;
            }

            id = R.id.tv_rank_notice;
            TextView tvRankNotice = rootView.findViewById(id);
            if (tvRankNotice == null) {
                break missingId;
            }

            id = R.id.view_my_ranking;
            RelativeLayout viewMyRanking = rootView.findViewById(id);
            if (viewMyRanking == null) {
                break missingId;
            }

            id = R.id.view_ranking_no_data;
            RelativeLayout viewRankingNoData = rootView.findViewById(id);
            if (viewRankingNoData == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout, or this cast throws ClassCastException. The
            // root argument below repeats the same cast, so root and rootLayout end up identical.
            LinearLayout rootLayout = (LinearLayout) rootView;

            // The argument order must match the constructor exactly. Many adjacent parameters are
            // TextViews or RelativeLayouts, so a swap would compile and bind the wrong views.
            return new RewardRankingBinding((LinearLayout) rootView, btnRankMonthly,
                    btnRankYesterday, calendarLeftArrow, calendarMonthYearTextview,
                    calendarRightArrow, indicatorCalendar, llIndicatorCalendar, llMyRecordMonth,
                    llMyRecordYesterday, llMyTotalMissions, llMyTotalUnderlines, lvRanking,
                    tvMyMissions, tvMyRank, tvMyTotalBooks, tvMyTotalBooksM, tvMyTotalSteps,
                    tvMyTotalStepsM, tvMyTotalUnderlines, tvRankNotice, viewMyRanking,
                    viewRankingNoData, rootLayout);
        }
        // Example: if tv_my_rank is missing, id still holds R.id.tv_my_rank. getResourceName
        // yields a name of the form package:id/tv_my_rank, which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views surface as a NullPointerException, not as a dedicated exception type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
