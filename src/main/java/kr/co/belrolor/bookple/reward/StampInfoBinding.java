/*
 * bind() looks up btn_guide in an already inflated root and wraps both views; the binding holds
 * references only and inflates nothing.
 */
package kr.co.belrolor.bookple.reward;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.bookple.R;

/**
 * Binding for the stamp_info layout included in the monthly reward screen: its guide button.
 */
public final class StampInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnGuide;

  private StampInfoBinding(@NonNull View rootView, @NonNull View btnGuide) {
    this.rootView = rootView;
    this.btnGuide = btnGuide;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StampInfoBinding bind(@NonNull View rootView) {
    int id = R.id.btn_guide;
    View btnGuide = rootView.findViewById(id);
    // A layout without btn_guide fails here at once, naming the missing id's resource, rather than
    // later at the first use of btnGuide.
    if (btnGuide == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new StampInfoBinding(rootView, btnGuide);
  }
}
