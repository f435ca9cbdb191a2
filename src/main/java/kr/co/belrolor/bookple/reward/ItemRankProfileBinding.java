/*
 * Binds a rank profile row, whose root is a RelativeLayout, to a holder. The holder keeps the
 * circular profile image, the monthly and yesterday value groups, and text views for nickname,
 * rank, steps, books, underlines, completed days and the totals. bind looks up each child by id in
 * declaration order and casts the root once the first three children are found, then builds the
 * holder. The first absent child ends binding with a NullPointerException naming its resource.
 * getRoot and itemView return the same RelativeLayout.
 */
package kr.co.belrolor.bookple.reward;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;

public final class ItemRankProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Custom circular image view from the app's widget package. Its type must match the layout's
   * declaration, or the implicit cast in the lookup fails.
   */
  @NonNull
  public final CircleImageView2 itemIvProfile;

  @NonNull
  public final LinearLayout itemLlValueMonthly;

  @NonNull
  public final LinearLayout itemLlValueYesterday;

  /**
   * Same object as rootView, kept as a public field so callers can reach the row itself.
   */
  @NonNull
  public final RelativeLayout itemView;

  @NonNull
  public final TextView itemTvBooks;

  @NonNull
  public final TextView itemTvCompletedDays;

  @NonNull
  public final TextView itemTvNickname;

  @NonNull
  public final TextView itemTvRank;

  @NonNull
  public final TextView itemTvSteps;

  @NonNull
  public final TextView itemTvTotalBooks;

  @NonNull
  public final TextView itemTvTotalSteps;

  @NonNull
  public final TextView itemTvUnderlines;

  /**
   * Only bind calls this constructor, with every view already checked. Eight of the arguments are
   * TextViews, so the order must match bind's call exactly, or the fields swap silently.
   */
  private ItemRankProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView2 itemIvProfile, @NonNull LinearLayout itemLlValueMonthly,
      @NonNull LinearLayout itemLlValueYesterday, @NonNull RelativeLayout itemView,
      @NonNull TextView itemTvBooks, @NonNull TextView itemTvCompletedDays,
      @NonNull TextView itemTvNickname, @NonNull TextView itemTvRank, @NonNull TextView itemTvSteps,
      @NonNull TextView itemTvTotalBooks, @NonNull TextView itemTvTotalSteps,
      @NonNull TextView itemTvUnderlines) {
    this.rootView = rootView;
    this.itemIvProfile = itemIvProfile;
    this.itemLlValueMonthly = itemLlValueMonthly;
    this.itemLlValueYesterday = itemLlValueYesterday;
    this.itemView = itemView;
    this.itemTvBooks = itemTvBooks;
    this.itemTvCompletedDays = itemTvCompletedDays;
    this.itemTvNickname = itemTvNickname;
    this.itemTvRank = itemTvRank;
    this.itemTvSteps = itemTvSteps;
    this.itemTvTotalBooks = itemTvTotalBooks;
    this.itemTvTotalSteps = itemTvTotalSteps;
    this.itemTvUnderlines = itemTvUnderlines;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankProfileBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first missing view.
    missingId: {
      id = R.id.item_iv_profile;
      CircleImageView2 itemIvProfile = rootView.findViewById(id);
      if (itemIvProfile == null) {
        break missingId;
      }

      id = R.id.item_ll_value_monthly;
      LinearLayout itemLlValueMonthly = rootView.findViewById(id);
      if (itemLlValueMonthly == null) {
        break missingId;
      }

      id = R.id.item_ll_value_yesterday;
      LinearLayout itemLlValueYesterday = rootView.findViewById(id);
      if (itemLlValueYesterday == null) {
        break missingId;
      }

      // The cast sits between lookups. A missing profile image or value group is reported by id
      // first, while a root that is not a RelativeLayout throws ClassCastException before the text
      // views are checked.
      RelativeLayout itemView = (RelativeLayout) rootView;

      id = R.id.item_tv_books;
      TextView itemTvBooks = rootView.findViewById(id);
      if (itemTvBooks == null) {
        break missingId;
      }

      id = R.id.item_tv_completed_days;
      TextView itemTvCompletedDays = rootView.findViewById(id);
      if (itemTvCompletedDays == null) {
        break missingId;
      }

      id = R.id.item_tv_nickname;
      TextView itemTvNickname = rootView.findViewById(id);
      if (itemTvNickname == null) {
        break missingId;
      }

      id = R.id.item_tv_rank;
      TextView itemTvRank = rootView.findViewById(id);
      if (itemTvRank == null) {
        break missingId;
      }

      id = R.id.item_tv_steps;
      TextView itemTvSteps = rootView.findViewById(id);
      if (itemTvSteps == null) {
        break missingId;
      }

      id = R.id.item_tv_total_books;
      TextView itemTvTotalBooks = rootView.findViewById(id);
      if (itemTvTotalBooks == null) {
        break missingId;
      }

      id = R.id.item_tv_total_steps;
      TextView itemTvTotalSteps = rootView.findViewById(id);
      if (itemTvTotalSteps == null) {
        break missingId;
      }

      id = R.id.item_tv_underlines;
      TextView itemTvUnderlines = rootView.findViewById(id);
      if (itemTvUnderlines == null) {
        break missingId;
      }

      return new ItemRankProfileBinding((RelativeLayout) rootView, itemIvProfile,
          itemLlValueMonthly, itemLlValueYesterday, itemView, itemTvBooks, itemTvCompletedDays,
          itemTvNickname, itemTvRank, itemTvSteps, itemTvTotalBooks, itemTvTotalSteps,
          itemTvUnderlines);
    }
    // For example, a layout with every view except item_tv_total_steps fails after nine successful
    // lookups, and the message names item_tv_total_steps.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
