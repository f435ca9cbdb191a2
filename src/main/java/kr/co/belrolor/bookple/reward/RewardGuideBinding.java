/*
 * Binds the fragment_reward_guide layout, a RelativeLayout holding a single WebView. inflate
 * creates the layout and hands it to bind. bind requires only wv_reward_guide and throws with that
 * resource name when it is absent.
 */
package kr.co.belrolor.bookple.reward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.bookple.R;

public final class RewardGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView wvRewardGuide;

  private RewardGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull WebView wvRewardGuide) {
    this.rootView = rootView;
    this.wvRewardGuide = wvRewardGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens through addView, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_reward_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as rootLayout, so no ID lookup is needed. A root of another type
      // throws ClassCastException before any ID check.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.wv_reward_guide;
      WebView wvRewardGuide = (WebView) rootView.findViewById(id);
      if (wvRewardGuide == null) {
        break missingId;
      }

      return new RewardGuideBinding((RelativeLayout) rootView, rootLayout, wvRewardGuide);
    }
    // The only way to reach this point is a missing wv_reward_guide, so that ID's resource name is
    // what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
