/*
 * Binds a mission score item whose root is a LinearLayout. bind requires four children, checked in
 * this order: the down-detail image, then the guide, mission and score text views. It throws
 * NullPointerException naming the first one absent, and only after all are found does it cast the
 * root and build the holder. Callers reach the guide text view through its public field and the
 * root through getRoot.
 */
package kr.co.belrolor.bookple.reward;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.bookple.R;

public final class ItemMissionScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemBtnGuide;

  private ItemMissionScoreBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemBtnDownDetail, @NonNull TextView itemBtnGuide,
      @NonNull TextView itemTvMission, @NonNull TextView itemTvScore,
      @NonNull LinearLayout itemView) {
    this.rootView = rootView;
    this.itemBtnGuide = itemBtnGuide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMissionScoreBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first missing view.
    missingId: {
      id = R.id.item_btn_down_detail;
      ImageView itemBtnDownDetail = rootView.findViewById(id);
      if (itemBtnDownDetail == null) {
        break missingId;
      }

      id = R.id.item_btn_guide;
      TextView itemBtnGuide = rootView.findViewById(id);
      if (itemBtnGuide == null) {
        break missingId;
      }

      id = R.id.item_tv_mission;
      TextView itemTvMission = rootView.findViewById(id);
      if (itemTvMission == null) {
        break missingId;
      }

      id = R.id.item_tv_score;
      TextView itemTvScore = rootView.findViewById(id);
      if (itemTvScore == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a missing child is reported by id before a wrong root
      // type could raise ClassCastException.
      LinearLayout itemView = (LinearLayout) rootView;

      return new ItemMissionScoreBinding(itemView, itemBtnDownDetail, itemBtnGuide,
          itemTvMission, itemTvScore, itemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
