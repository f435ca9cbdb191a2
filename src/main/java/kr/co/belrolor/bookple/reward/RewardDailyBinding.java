/*
 * Gives typed access to the views of the fragment_reward_daily layout: a week calendar, a feed
 * pager with a layout for the empty case, and the day's reading and step views with their
 * completion containers. inflate builds the layout and passes it to bind. bind looks up fourteen
 * IDs in a fixed order and either constructs the holder or throws, naming the first ID that was
 * absent. Views are captured once in the constructor and never reassigned, so a holder always
 * refers to the view tree it was bound to.
 */
package kr.co.belrolor.bookple.reward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import kr.co.belrolor.bookple.R;

public final class RewardDailyBinding implements ViewBinding {
  /**
   * The top view of the layout. It is exposed through getRoot so a fragment can return it as its
   * content view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerDaily;

  @NonNull
  public final ImageView ivAddBook;

  @NonNull
  public final ImageView ivDayBook;

  @NonNull
  public final ImageView ivDayShoes;

  @NonNull
  public final ImageView ivRefreshSteps;

  @NonNull
  public final LinearLayout llCompletedRead;

  @NonNull
  public final LinearLayout llCompletedSteps;

  @NonNull
  public final ViewPager pagerFeed;

  @NonNull
  public final TextView tvDayRead;

  @NonNull
  public final TextView tvDaySteps;

  @NonNull
  public final RelativeLayout viewNoneFeed;

  @NonNull
  public final MaterialCalendarView weekCalendar;

  private RewardDailyBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerDaily, @NonNull ImageView ivAddBook,
      @NonNull ImageView ivDayBook, @NonNull ImageView ivDayShoes,
      @NonNull ImageView ivRefreshSteps, @NonNull LinearLayout llCalendarView,
      @NonNull LinearLayout llCompletedRead, @NonNull LinearLayout llCompletedSteps,
      @NonNull LinearLayout llWeekDay, @NonNull ViewPager pagerFeed, @NonNull TextView tvDayRead,
      @NonNull TextView tvDaySteps, @NonNull RelativeLayout viewNoneFeed,
      @NonNull MaterialCalendarView weekCalendar) {
    this.rootView = rootView;
    this.containerDaily = containerDaily;
    this.ivAddBook = ivAddBook;
    this.ivDayBook = ivDayBook;
    this.ivDayShoes = ivDayShoes;
    this.ivRefreshSteps = ivRefreshSteps;
    this.llCompletedRead = llCompletedRead;
    this.llCompletedSteps = llCompletedSteps;
    this.pagerFeed = pagerFeed;
    this.tvDayRead = tvDayRead;
    this.tvDaySteps = tvDaySteps;
    this.viewNoneFeed = viewNoneFeed;
    this.weekCalendar = weekCalendar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This class has only the three-argument inflate, so callers always pass parent, or null, and
   * attachToParent explicitly.
   */
  @NonNull
  public static RewardDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater take layout params from parent without attaching the root.
    // The explicit addView below attaches it only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_reward_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardDailyBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress. A null result jumps past the return with
    // id unchanged, so the exception names exactly the view that was not found.
    missingId: {
      id = R.id.container_daily;
      LinearLayout containerDaily = (LinearLayout) rootView.findViewById(id);
      if (containerDaily == null) {
        break missingId;
      }

      id = R.id.iv_add_book;
      ImageView ivAddBook = (ImageView) rootView.findViewById(id);
      if (ivAddBook == null) {
        break missingId;
      }

      id = R.id.iv_day_book;
      ImageView ivDayBook = (ImageView) rootView.findViewById(id);
      if (ivDayBook == null) {
        break missingId;
      }

      id = R.id.iv_day_shoes;
      ImageView ivDayShoes = (ImageView) rootView.findViewById(id);
      if (ivDayShoes == null) {
        break missingId;
      }

      id = R.id.iv_refresh_steps;
      ImageView ivRefreshSteps = (ImageView) rootView.findViewById(id);
      if (ivRefreshSteps == null) {
        break missingId;
      }

      // ll_calendar_view here and ll_week_day further down must be present for bind to succeed.
      // They are passed to the constructor but not kept in public fields, so callers reach them
      // only by searching from the root.
      id = R.id.ll_calendar_view;
      LinearLayout llCalendarView = (LinearLayout) rootView.findViewById(id);
      if (llCalendarView == null) {
        break missingId;
      }

      id = R.id.ll_completed_read;
      LinearLayout llCompletedRead = (LinearLayout) rootView.findViewById(id);
      if (llCompletedRead == null) {
        break missingId;
      }

      id = R.id.ll_completed_steps;
      LinearLayout llCompletedSteps = (LinearLayout) rootView.findViewById(id);
      if (llCompletedSteps == null) {
        break missingId;
      }

      id = R.id.ll_week_day;
      LinearLayout llWeekDay = (LinearLayout) rootView.findViewById(id);
      if (llWeekDay == null) {
        break missingId;
      }

      id = R.id.pager_feed;
      ViewPager pagerFeed = (ViewPager) rootView.findViewById(id);
      if (pagerFeed == null) {
        break missingId;
      }

      id = R.id.tv_day_read;
      TextView tvDayRead = (TextView) rootView.findViewById(id);
      if (tvDayRead == null) {
        break missingId;
      }

      id = R.id.tv_day_steps;
      TextView tvDaySteps = (TextView) rootView.findViewById(id);
      if (tvDaySteps == null) {
        break missingId;
      }

      id = R.id.view_none_feed;
      RelativeLayout viewNoneFeed = (RelativeLayout) rootView.findViewById(id);
      if (viewNoneFeed == null) {
        break missingId;
      }

      id = R.id.week_calendar;
      // The cast to this third-party calendar type fails with ClassCastException if the
      // week_calendar ID belongs to a view of another class. That failure is separate from the
      // missing-view case.
      MaterialCalendarView weekCalendar = (MaterialCalendarView) rootView.findViewById(id);
      if (weekCalendar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout to match getRoot's return type. All fourteen lookups
      // have succeeded by this point, so every argument is non-null.
      return new RewardDailyBinding((RelativeLayout) rootView, containerDaily, ivAddBook, ivDayBook,
          ivDayShoes, ivRefreshSteps, llCalendarView, llCompletedRead, llCompletedSteps,
          llWeekDay, pagerFeed, tvDayRead, tvDaySteps, viewNoneFeed, weekCalendar);
    }
    // Reached only through a break. getResourceName converts the stored int ID to its full
    // resource name so the exception message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
