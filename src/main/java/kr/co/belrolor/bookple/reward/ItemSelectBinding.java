/*
 * Binds a selectable highlight row with a LinearLayout root, a select image button, a disable
 * overlay view and the highlight text. bind finds the button and the overlay, casts the root, then
 * finds the text view. It throws NullPointerException with the resource name of the first missing
 * child. itemView and rootView hold the same layout.
 */
package kr.co.belrolor.bookple.reward;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.bookple.R;

public final class ItemSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton itemBtnSelect;

  /**
   * Typed as a plain View, so any view class with the id item_disable_view in the layout satisfies
   * the lookup.
   */
  @NonNull
  public final View itemDisableView;

  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final TextView itemTvHighlight;

  private ItemSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageButton itemBtnSelect,
      @NonNull View itemDisableView, @NonNull LinearLayout itemView,
      @NonNull TextView itemTvHighlight) {
    this.rootView = rootView;
    this.itemBtnSelect = itemBtnSelect;
    this.itemDisableView = itemDisableView;
    this.itemView = itemView;
    this.itemTvHighlight = itemTvHighlight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first missing view.
    missingId: {
      id = R.id.item_btn_select;
      ImageButton itemBtnSelect = rootView.findViewById(id);
      if (itemBtnSelect == null) {
        break missingId;
      }

      id = R.id.item_disable_view;
      View itemDisableView = rootView.findViewById(id);
      if (itemDisableView == null) {
        break missingId;
      }

      // A wrong root type fails here with ClassCastException, after the button and overlay were
      // found but before the text view is checked.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.item_tv_highlight;
      TextView itemTvHighlight = rootView.findViewById(id);
      if (itemTvHighlight == null) {
        break missingId;
      }

      return new ItemSelectBinding((LinearLayout) rootView, itemBtnSelect, itemDisableView,
          itemView, itemTvHighlight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
