/*
 * Binds the fragment_reward_intro layout, exposing a start control and three quotation-related
 * texts. inflate creates the views and passes them to bind. bind checks five IDs and also casts
 * the root to a RelativeLayout. It either constructs the holder or throws for the first ID that
 * was not found.
 */
package kr.co.belrolor.bookple.reward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.bookple.R;

public final class RewardIntroBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a TextView even though it acts as the start button. Any TextView subclass, such as
   * Button, satisfies the cast in bind.
   */
  @NonNull
  public final TextView btnStartReward;

  @NonNull
  public final TextView tvRewardIntroAuthor;

  @NonNull
  public final TextView tvRewardIntroQuotation;

  @NonNull
  public final TextView tvRewardIntroQuotationHeader;

  private RewardIntroBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnStartReward,
      @NonNull TextView tvRewardIntroAuthor, @NonNull TextView tvRewardIntroQuotation,
      @NonNull TextView tvRewardIntroQuotationHeader, @NonNull RelativeLayout rootLayout,
      @NonNull LinearLayout viewRewardStart) {
    this.rootView = rootView;
    this.btnStartReward = btnStartReward;
    this.tvRewardIntroAuthor = tvRewardIntroAuthor;
    this.tvRewardIntroQuotation = tvRewardIntroQuotation;
    this.tvRewardIntroQuotationHeader = tvRewardIntroQuotationHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The explicit addView attaches only on request and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reward_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardIntroBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that breaking out of this block leaves the failing ID for
    // the exception below.
    missingId: {
      id = R.id.btn_start_reward;
      TextView btnStartReward = (TextView) rootView.findViewById(id);
      if (btnStartReward == null) {
        break missingId;
      }

      id = R.id.tv_reward_intro_author;
      TextView tvRewardIntroAuthor = (TextView) rootView.findViewById(id);
      if (tvRewardIntroAuthor == null) {
        break missingId;
      }

      id = R.id.tv_reward_intro_quotation;
      TextView tvRewardIntroQuotation = (TextView) rootView.findViewById(id);
      if (tvRewardIntroQuotation == null) {
        break missingId;
      }

      id = R.id.tv_reward_intro_quotation_header;
      TextView tvRewardIntroQuotationHeader = (TextView) rootView.findViewById(id);
      if (tvRewardIntroQuotationHeader == null) {
        break missingId;
      }

      // The root cast is placed between lookups and does not change id. If the root is not a
      // RelativeLayout, ClassCastException is thrown here instead of a missing-view exception.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // view_reward_start is required for bind to succeed but is not kept in a field.
      id = R.id.view_reward_start;
      LinearLayout viewRewardStart = (LinearLayout) rootView.findViewById(id);
      if (viewRewardStart == null) {
        break missingId;
      }

      return new RewardIntroBinding((RelativeLayout) rootView, btnStartReward,
          tvRewardIntroAuthor, tvRewardIntroQuotation, tvRewardIntroQuotationHeader, rootLayout,
          viewRewardStart);
    }
    // Turns the ID of the first missing view into its resource name so the message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
