/*
 * Binds an underline item layout rooted at a LinearLayout and exposes the underline image, the
 * page number text and the underline text through public fields. bind requires those three plus an
 * inner item_underline layout, checked in that order. It throws NullPointerException naming the
 * first one missing, before the root is cast and the holder built.
 */
package kr.co.belrolor.bookple.reward;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.bookple.R;

public final class ItemUnderlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemIvUnderline;

  @NonNull
  public final TextView itemTvPageno;

  @NonNull
  public final TextView itemTvUnderline;

  /**
   * Private and reached only through bind, which passes the views in the same order it looks them
   * up.
   */
  private ItemUnderlineBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemIvUnderline, @NonNull TextView itemTvPageno,
      @NonNull TextView itemTvUnderline, @NonNull LinearLayout itemUnderline) {
    this.rootView = rootView;
    this.itemIvUnderline = itemIvUnderline;
    this.itemTvPageno = itemTvPageno;
    this.itemTvUnderline = itemTvUnderline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnderlineBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first missing view.
    missingId: {
      id = R.id.item_iv_underline;
      ImageView itemIvUnderline = rootView.findViewById(id);
      if (itemIvUnderline == null) {
        break missingId;
      }

      id = R.id.item_tv_pageno;
      TextView itemTvPageno = rootView.findViewById(id);
      if (itemTvPageno == null) {
        break missingId;
      }

      id = R.id.item_tv_underline;
      TextView itemTvUnderline = rootView.findViewById(id);
      if (itemTvUnderline == null) {
        break missingId;
      }

      id = R.id.item_underline;
      LinearLayout itemUnderline = rootView.findViewById(id);
      if (itemUnderline == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type surfaces only when all four children exist.
      return new ItemUnderlineBinding((LinearLayout) rootView, itemIvUnderline, itemTvPageno,
          itemTvUnderline, itemUnderline);
    }
    // For example, a layout without item_tv_pageno stops after one successful lookup, and the
    // exception message names that id's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
