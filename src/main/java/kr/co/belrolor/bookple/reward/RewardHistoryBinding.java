/*
 * Binds the fragment_reward_history layout, exposing month navigation arrows, a month-and-year
 * title, a history pager, a rank container and a rank text. inflate creates the view tree and
 * passes it to bind. bind looks up seven IDs in a fixed order and either builds the holder or
 * throws, naming the first ID that was missing. The stored views are final, so a holder stays tied
 * to one inflated tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import kr.co.belrolor.bookple.R;

public final class RewardHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This arrow and the right one are exposed as plain ImageButtons, so click handling is attached
   * by whoever holds the binding.
   */
  @NonNull
  public final ImageButton calendarLeftArrow;

  @NonNull
  public final ImageButton calendarRightArrow;

  @NonNull
  public final LinearLayout llHistoryRank;

  @NonNull
  public final ViewPager pagerHistory;

  @NonNull
  public final TextView tvCalendarMonthYear;

  @NonNull
  public final TextView tvMyRank;

  private RewardHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton calendarLeftArrow, @NonNull ImageButton calendarRightArrow,
      @NonNull RelativeLayout calendarTitleView, @NonNull LinearLayout llHistoryRank,
      @NonNull ViewPager pagerHistory, @NonNull TextView tvCalendarMonthYear,
      @NonNull TextView tvMyRank) {
    this.rootView = rootView;
    this.calendarLeftArrow = calendarLeftArrow;
    this.calendarRightArrow = calendarRightArrow;
    this.llHistoryRank = llHistoryRank;
    this.pagerHistory = pagerHistory;
    this.tvCalendarMonthYear = tvCalendarMonthYear;
    this.tvMyRank = tvMyRank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while still using parent for layout params. parent
    // must not be null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_reward_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first. A null result breaks out with id still holding that view's ID,
    // which the code after the block converts into a name.
    missingId: {
      id = R.id.calendar_left_arrow;
      ImageButton calendarLeftArrow = (ImageButton) rootView.findViewById(id);
      if (calendarLeftArrow == null) {
        break missingId;
      }

      id = R.id.calendar_right_arrow;
      ImageButton calendarRightArrow = (ImageButton) rootView.findViewById(id);
      if (calendarRightArrow == null) {
        break missingId;
      }

      // calendar_title_view must exist for bind to succeed. The constructor accepts it but does
      // not keep it in a field.
      id = R.id.calendar_title_view;
      RelativeLayout calendarTitleView = (RelativeLayout) rootView.findViewById(id);
      if (calendarTitleView == null) {
        break missingId;
      }

      id = R.id.ll_history_rank;
      LinearLayout llHistoryRank = (LinearLayout) rootView.findViewById(id);
      if (llHistoryRank == null) {
        break missingId;
      }

      id = R.id.pager_history;
      ViewPager pagerHistory = (ViewPager) rootView.findViewById(id);
      if (pagerHistory == null) {
        break missingId;
      }

      id = R.id.tv_calendar_month_year;
      TextView tvCalendarMonthYear = (TextView) rootView.findViewById(id);
      if (tvCalendarMonthYear == null) {
        break missingId;
      }

      id = R.id.tv_my_rank;
      TextView tvMyRank = (TextView) rootView.findViewById(id);
      if (tvMyRank == null) {
        break missingId;
      }

      // The root must be a LinearLayout to match getRoot's declared type. Otherwise the cast
      // throws ClassCastException.
      return new RewardHistoryBinding((LinearLayout) rootView, calendarLeftArrow, calendarRightArrow,
          calendarTitleView, llHistoryRank, pagerHistory, tvCalendarMonthYear, tvMyRank);
    }
    // Resolves the int ID left by the failed step into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
