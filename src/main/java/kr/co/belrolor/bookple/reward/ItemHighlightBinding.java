/*
 * Wraps a highlight item layout whose root is a LinearLayout and whose one required child is the
 * highlight text view. bind casts the root first, then looks up the text view and hands both to
 * the private constructor; getRoot returns that same root.
 */
package kr.co.belrolor.bookple.reward;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.bookple.R;

public final class ItemHighlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTvHighlight;

  private ItemHighlightBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemView,
      @NonNull TextView itemTvHighlight) {
    this.rootView = rootView;
    this.itemTvHighlight = itemTvHighlight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHighlightBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first missing view.
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // even when the text view is present.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.item_tv_highlight;
      TextView itemTvHighlight = rootView.findViewById(id);
      if (itemTvHighlight == null) {
        break missingId;
      }

      return new ItemHighlightBinding(itemView, itemView, itemTvHighlight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
