/*
 * Wraps the monthly reward screen layout, fragment_reward_monthly. inflate() builds the view tree
 * and hands it to bind(). bind() finds each required child by id, builds a nested StampInfoBinding
 * for the stamp_info subtree, and passes everything to the private constructor. The result exposes
 * the calendar arrows, the calendar, the stamp spinner and counter, the exchange buttons and the
 * no-data panels as final fields that stay fixed after construction. A layout lacking any required
 * id fails inside bind() with that id's resource name, so a null field is never returned. bind()
 * can also be called on a view inflated elsewhere, provided its root is a RelativeLayout.
 */
package kr.co.belrolor.bookple.reward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.kizitonwose.calendarview.CalendarView;

import kr.co.belrolor.bookple.R;

/**
 * 리워드 월별 기록
 **/
public final class RewardMonthlyBinding implements ViewBinding {

    /**
     * Root of the bound tree, returned by getRoot(). bind() passes the same object in again as the
     * rootLayout argument.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageButton calendarLeftArrow;

    @NonNull
    public final ImageButton calendarRightArrow;

    /**
     * Filled from the container_calendar id, not from an id named after this field, so search the
     * layout for container_calendar when changing it.
     */
    @NonNull
    public final CalendarView calendarView;

    @NonNull
    public final ImageView itemBtnDownView;

    @NonNull
    public final TextView itemBtnExchange;

    @NonNull
    public final TextView itemBtnExchangeInner;

    @NonNull
    public final ImageView itemIvQuestion;

    @NonNull
    public final Spinner itemSpinnerStamp;

    @NonNull
    public final TextView itemTvStampCount;

    @NonNull
    public final RelativeLayout llExchangeStampHeader;

    /**
     * Child binding over the included stamp_info subtree. Views inside that subtree are reached
     * through this object rather than through fields of this class.
     */
    @NonNull
    public final StampInfoBinding stampInfo;

    @NonNull
    public final TextView tvCalendarMonthYear;

    @NonNull
    public final LinearLayout viewExchangeStamp;

    @NonNull
    public final RelativeLayout viewNoValidFull;

    @NonNull
    public final RelativeLayout viewNoValidHeader;

    /**
     * Parameters follow bind()'s lookup order. To expose another view, add a field, a parameter
     * here, its assignment and a lookup in bind(), and keep the argument order of bind()'s
     * constructor call in step.
     */
    private RewardMonthlyBinding(
            @NonNull RelativeLayout root,
            @NonNull ImageButton calendarLeftArrow,
            @NonNull ImageButton calendarRightArrow,
            @NonNull LinearLayout calendarTitleView,
            @NonNull CalendarView calendarView,
            @NonNull TextView itemBtnDetail,
            @NonNull ImageView itemBtnDownView,
            @NonNull TextView itemBtnExchange,
            @NonNull TextView itemBtnExchangeInner,
            @NonNull TextView itemBtnMyProfile,
            @NonNull ImageView itemIvQuestion,
            @NonNull Spinner itemSpinnerStamp,
            @NonNull TextView itemTvExchange,
            @NonNull TextView itemTvStampCount,
            @NonNull LinearLayout llExchangeStampFull,
            @NonNull RelativeLayout llExchangeStampHeader,
            @NonNull LinearLayout llWeekDay, @NonNull ScrollView scrollCalendar,
            @NonNull StampInfoBinding stampInfo, @NonNull TextView tvCalendarMonthYear,
            @NonNull LinearLayout viewExchangeStamp,
            @NonNull RelativeLayout rootLayout, @NonNull RelativeLayout viewNoValidFull,
            @NonNull RelativeLayout viewNoValidHeader) {
        this.root = root;
        this.calendarLeftArrow = calendarLeftArrow;
        this.calendarRightArrow = calendarRightArrow;
        this.calendarView = calendarView;
        this.itemBtnDownView = itemBtnDownView;
        this.itemBtnExchange = itemBtnExchange;
        this.itemBtnExchangeInner = itemBtnExchangeInner;
        this.itemIvQuestion = itemIvQuestion;
        this.itemSpinnerStamp = itemSpinnerStamp;
        this.itemTvStampCount = itemTvStampCount;
        this.llExchangeStampHeader = llExchangeStampHeader;
        this.stampInfo = stampInfo;
        this.tvCalendarMonthYear = tvCalendarMonthYear;
        this.viewExchangeStamp = viewExchangeStamp;
        this.viewNoValidFull = viewNoValidFull;
        this.viewNoValidHeader = viewNoValidHeader;
    }

    /**
     * Implements ViewBinding with the return type narrowed to RelativeLayout, so callers need no
     * cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates fragment_reward_monthly and binds it. Passing attachToParent as true requires a
     * non-null parent, because parent.addView is called without a null check.
     */
    @NonNull
    public static RewardMonthlyBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the inflater the parent with attachToRoot false lets it create layout params
        // suited to that parent without attaching the view. The explicit addView below attaches it
        // only when asked, so the view is added at most once.
        View root = inflater.inflate(R.layout.fragment_reward_monthly, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attachment, so when an id is missing the exception is thrown with
        // the view already added to parent.
        return bind(root);
    }

    /**
     * Accepts any view whose tree holds every required id. findViewById searches the root and all
     * its descendants, so the required views may sit at any depth.
     */
    @NonNull
    public static RewardMonthlyBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the id of the first missing one is reported.
        int id;
        // The block ends in a return, so the code after it runs only through a break. At that
        // point id still holds the id whose lookup returned null.
        missingId: {
            id = R.id.calendar_left_arrow;
            ImageButton calendarLeftArrow = rootView.findViewById(id);
            if (calendarLeftArrow == null) {
                break missingId;
            }

            id = R.id.calendar_right_arrow;
            ImageButton calendarRightArrow = rootView.findViewById(id);
            if (calendarRightArrow == null) {
                break missingId;
            }

            id = R.id.calendar_title_view;
            LinearLayout calendarTitleView = rootView.findViewById(id);
            if (calendarTitleView == null) {
                break missingId;
            }

            id = R.id.container_calendar;
            CalendarView containerCalendar = rootView.findViewById(id);
            if (containerCalendar == null) {
                break missingId;
            }

            id = R.id.item_btn_detail;
            TextView itemBtnDetail = rootView.findViewById(id);
            if (itemBtnDetail == null) {
                break missingId;
            }

            id = R.id.item_btn_down_view;
            ImageView itemBtnDownView = rootView.findViewById(id);
            if (itemBtnDownView == null) {
                break missingId;
            }

            id = R.id.item_btn_exchange;
            TextView itemBtnExchange = rootView.findViewById(id);
            if (itemBtnExchange == null) {
                break missingId;
            }

            id = R.id.item_btn_exchange_inner;
            TextView itemBtnExchangeInner = rootView.findViewById(id);
            if (itemBtnExchangeInner == null) {
                break missingId;
            }

            id = R.id.item_btn_my_profile;
            TextView itemBtnMyProfile = rootView.findViewById(id);
            if (itemBtnMyProfile == null) {
                break missingId;
            }

            id = R.id.item_iv_question;
            ImageView itemIvQuestion = rootView.findViewById(id);
            if (itemIvQuestion == null) {
                break missingId;
            }

            id = R.id.item_spinner_stamp;
            Spinner itemSpinnerStamp = rootView.findViewById(id);
            if (itemSpinnerStamp == null) {
                break missingId;
            }

            id = R.id.item_tv_exchange;
            TextView itemTvExchange = rootView.findViewById(id);
            if (itemTvExchange == null) {
                break missingId;
            }

            id = R.id.item_tv_stamp_count;
            TextView itemTvStampCount = rootView.findViewById(id);
            if (itemTvStampCount == null) {
                break missingId;
            }

            id = R.id.ll_exchange_stamp_full;
            LinearLayout llExchangeStampFull = rootView.findViewById(id);
            if (llExchangeStampFull == null) {
                break missingId;
            }

            id = R.id.ll_exchange_stamp_header;
            RelativeLayout llExchangeStampHeader = rootView.findViewById(id);
            if (llExchangeStampHeader == null) {
                break missingId;
            }

            id = R.id.ll_week_day;
            LinearLayout llWeekDay = rootView.findViewById(id);
            if (llWeekDay == null) {
                break missingId;
            }

            id = R.id.scroll_calendar;
            ScrollView scrollCalendar = rootView.findViewById(id);
            if (scrollCalendar == null) {
                break missingId;
            }

            // Only the presence of the stamp_info view is checked here. The views inside it are
            // resolved by StampInfoBinding.bind just below.
            id = R.id.stamp_info;
            View stampInfoView = rootView.findViewById(id);
            if (stampInfoView == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so whatever StampInfoBinding.bind does about its
            // own views happens before tv_calendar_month_year and the later ids are checked.
            StampInfoBinding stampInfo = StampInfoBinding.bind(stampInfoView);

            id = R.id.tv_calendar_month_year;
            TextView tvCalendarMonthYear = rootView.findViewById(id);
            if (tvCalendarMonthYear == null) {
                break missingId;
            }

            id = R.id.view_exchange_stamp;
            LinearLayout viewExchangeStamp = rootView.findViewById(id);
            if (viewExchangeStamp == null) {
                break missingId;
            }

            // The root itself must be a RelativeLayout; any other root type makes this cast throw
            // ClassCastException. The root argument below is the same cast, so both fields refer
            // to one object.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.view_no_valid_full;
            RelativeLayout viewNoValidFull = rootView.findViewById(id);
            if (viewNoValidFull == null) {
                break missingId;
            }

            id = R.id.view_no_valid_header;
            RelativeLayout viewNoValidHeader = rootView.findViewById(id);
            if (viewNoValidHeader == null) {
                break missingId;
            }

            // Arguments must match the constructor's parameter order exactly. Several neighbouring
            // parameters share a type, so a swapped pair would still compile and silently bind the
            // wrong views.
            return new RewardMonthlyBinding((RelativeLayout) rootView, calendarLeftArrow,
                    calendarRightArrow, calendarTitleView, containerCalendar, itemBtnDetail,
                    itemBtnDownView, itemBtnExchange, itemBtnExchangeInner, itemBtnMyProfile,
                    itemIvQuestion, itemSpinnerStamp, itemTvExchange, itemTvStampCount,
                    llExchangeStampFull, llExchangeStampHeader, llWeekDay,
                    scrollCalendar, stampInfo, tvCalendarMonthYear, viewExchangeStamp, rootLayout,
                    viewNoValidFull, viewNoValidHeader);
        }
        // Example: if item_btn_detail is absent, id still holds R.id.item_btn_detail.
        // getResourceName turns it into a name of the form package:id/item_btn_detail, which ends
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, so code guarding against layout
        // mismatches must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
