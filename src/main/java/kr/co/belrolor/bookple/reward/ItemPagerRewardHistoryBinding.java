/*
 * Binds the reward history page layout, rooted at a NestedScrollView, to a holder of its bar
 * chart, stamp controls, summary counters, book shelf list and the no-steps and steps-chart
 * panels. inflate creates the layout from R.layout.item_pager_reward_history and passes the new
 * root to bind. bind finds each child by id in a fixed order and throws NullPointerException
 * naming the first one missing. The root doubles as itemView, so rootView and itemView refer to
 * the same object, and callers fill the chart and text views through the public fields.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;

import kr.co.belrolor.bookple.R;

public final class ItemPagerRewardHistoryBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Bar chart from MPAndroidChart; bind fails if the layout lacks it.
   */
  @NonNull
  public final BarChart barChartHistory;

  @NonNull
  public final RelativeLayout itemBtnStamps;

  @NonNull
  public final ImageButton itemIbStamps;

  /**
   * Same object as rootView, exposed publicly with the scroll view type.
   */
  @NonNull
  public final NestedScrollView itemView;

  @NonNull
  public final TextView itemTvBooks;

  @NonNull
  public final TextView itemTvStamps;

  @NonNull
  public final TextView itemTvSteps;

  @NonNull
  public final TextView itemTvSuccess;

  @NonNull
  public final TextView itemTvUnderlines;

  @NonNull
  public final LinearLayout llSummary;

  @NonNull
  public final RecyclerView lvBookShelves;

  @NonNull
  public final LinearLayout viewNoSteps;

  @NonNull
  public final RelativeLayout viewStepsChart;

  /**
   * Only bind calls this constructor, with every view already checked for null. Several
   * neighbouring arguments share a type, so a swap here would still compile; the argument order
   * must match the call in bind exactly.
   */
  private ItemPagerRewardHistoryBinding(@NonNull NestedScrollView rootView,
      @NonNull BarChart barChartHistory, @NonNull RelativeLayout itemBtnStamps,
      @NonNull ImageButton itemIbStamps, @NonNull NestedScrollView itemView,
      @NonNull TextView itemTvBooks, @NonNull TextView itemTvStamps, @NonNull TextView itemTvSteps,
      @NonNull TextView itemTvSuccess, @NonNull TextView itemTvUnderlines,
      @NonNull LinearLayout llHistoryContainer, @NonNull LinearLayout llSummary,
      @NonNull RecyclerView lvBookShelves, @NonNull LinearLayout viewNoSteps,
      @NonNull RelativeLayout viewStepsChart) {
    this.rootView = rootView;
    this.barChartHistory = barChartHistory;
    this.itemBtnStamps = itemBtnStamps;
    this.itemIbStamps = itemIbStamps;
    this.itemView = itemView;
    this.itemTvBooks = itemTvBooks;
    this.itemTvStamps = itemTvStamps;
    this.itemTvSteps = itemTvSteps;
    this.itemTvSuccess = itemTvSuccess;
    this.itemTvUnderlines = itemTvUnderlines;
    this.llSummary = llSummary;
    this.lvBookShelves = lvBookShelves;
    this.viewNoSteps = viewNoSteps;
    this.viewStepsChart = viewStepsChart;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagerRewardHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first missing view.
    missingId: {
      id = R.id.bar_chart_history;
      BarChart barChartHistory = rootView.findViewById(id);
      if (barChartHistory == null) {
        break missingId;
      }

      id = R.id.item_btn_stamps;
      RelativeLayout itemBtnStamps = rootView.findViewById(id);
      if (itemBtnStamps == null) {
        break missingId;
      }

      id = R.id.item_ib_stamps;
      ImageButton itemIbStamps = rootView.findViewById(id);
      if (itemIbStamps == null) {
        break missingId;
      }

      // The cast comes before the later lookups. A missing bar chart, stamp button or stamp image
      // is reported by id, but a root that is not a NestedScrollView fails here with
      // ClassCastException before the remaining children are checked.
      NestedScrollView itemView = (NestedScrollView) rootView;

      id = R.id.item_tv_books;
      TextView itemTvBooks = rootView.findViewById(id);
      if (itemTvBooks == null) {
        break missingId;
      }

      id = R.id.item_tv_stamps;
      TextView itemTvStamps = rootView.findViewById(id);
      if (itemTvStamps == null) {
        break missingId;
      }

      id = R.id.item_tv_steps;
      TextView itemTvSteps = rootView.findViewById(id);
      if (itemTvSteps == null) {
        break missingId;
      }

      id = R.id.item_tv_success;
      TextView itemTvSuccess = rootView.findViewById(id);
      if (itemTvSuccess == null) {
        break missingId;
      }

      id = R.id.item_tv_underlines;
      TextView itemTvUnderlines = rootView.findViewById(id);
      if (itemTvUnderlines == null) {
        break missingId;
      }

      id = R.id.ll_history_container;
      LinearLayout llHistoryContainer = rootView.findViewById(id);
      if (llHistoryContainer == null) {
        break missingId;
      }

      id = R.id.ll_summary;
      LinearLayout llSummary = rootView.findViewById(id);
      if (llSummary == null) {
        break missingId;
      }

      id = R.id.lv_book_shelves;
      RecyclerView lvBookShelves = rootView.findViewById(id);
      if (lvBookShelves == null) {
        break missingId;
      }

      id = R.id.view_no_steps;
      LinearLayout viewNoSteps = rootView.findViewById(id);
      if (viewNoSteps == null) {
        break missingId;
      }

      id = R.id.view_steps_chart;
      RelativeLayout viewStepsChart = rootView.findViewById(id);
      if (viewStepsChart == null) {
        break missingId;
      }

      return new ItemPagerRewardHistoryBinding((NestedScrollView) rootView, barChartHistory,
          itemBtnStamps, itemIbStamps, itemView, itemTvBooks, itemTvStamps, itemTvSteps,
          itemTvSuccess, itemTvUnderlines, llHistoryContainer, llSummary, lvBookShelves,
          viewNoSteps, viewStepsChart);
    }
    // Reached only through a break. For example, a layout without view_no_steps produces a message
    // ending in its full resource name, in package:id/view_no_steps form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with attachToParent false, so the root takes its layout params from parent without
   * being added, then adds it by hand only when asked. bind runs on the root in both cases. parent
   * may be null only when attachToParent is false, because addView is called on it.
   */
  @NonNull
  public static ItemPagerRewardHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pager_reward_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
