/*
 * Binds one underline list item: bind() finds the image, page number and underline text views plus
 * an inner container under a LinearLayout root. It fails with a NullPointerException naming the
 * first missing id. There is no inflate() here, so callers must inflate the item layout themselves
 * and pass its root in.
 */
package kr.co.belrolor.bookple.reward;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.bookple.R;

/**
 * 밑줄 목록 아이템
 **/
public final class UnderlineItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView itemIvUnderline;

    @NonNull
    public final TextView itemTvPageno;

    @NonNull
    public final TextView itemTvUnderline;

    /**
     * Stores the root and the three exposed views. The itemUnderline container must exist for
     * bind() to succeed but is not exposed.
     */
    private UnderlineItemBinding(
            @NonNull LinearLayout root, @NonNull ImageView itemIvUnderline,
            @NonNull TextView itemTvPageno, @NonNull TextView itemTvUnderline,
            @NonNull LinearLayout itemUnderline) {
        this.root = root;
        this.itemIvUnderline = itemIvUnderline;
        this.itemTvPageno = itemTvPageno;
        this.itemTvUnderline = itemTvUnderline;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The root must be a LinearLayout because of the cast in the return below. Lookups cover the
     * root and all its descendants.
     */
    @NonNull
    public static UnderlineItemBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the id of the first missing one is reported.
        int id;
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

            // If the root itself carries the item_underline id, findViewById returns the root,
            // since it checks the view it is called on first.
            id = R.id.item_underline;
            LinearLayout itemUnderline = rootView.findViewById(id);
            if (itemUnderline == null) {
                break missingId;
            }

            return new UnderlineItemBinding((LinearLayout) rootView, itemIvUnderline, itemTvPageno,
                    itemTvUnderline, itemUnderline);
        }
        // Reached only through a break, with id holding the id not found. For example, a missing
        // item_tv_pageno gives a name of the form package:id/item_tv_pageno.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
