/*
 * Binds a book cover item whose root is a LinearLayout. bind finds the cover widget, then the
 * author and title text views, and wraps them with the root in an immutable holder that callers
 * fill through its public fields. If a view is missing, binding stops with a NullPointerException
 * naming that view.
 */
package kr.co.belrolor.bookple.reward;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.cover.BPItemCover;

public final class ItemBookCoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BPItemCover coverBook;

  @NonNull
  public final TextView tvItemAuthor;

  @NonNull
  public final TextView tvItemTitle;

  private ItemBookCoverBinding(@NonNull LinearLayout rootView, @NonNull BPItemCover coverBook,
      @NonNull TextView tvItemAuthor, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.coverBook = coverBook;
    this.tvItemAuthor = tvItemAuthor;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookCoverBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first missing view.
    missingId: {
      id = R.id.cover_book;
      BPItemCover coverBook = rootView.findViewById(id);
      if (coverBook == null) {
        break missingId;
      }

      id = R.id.tv_item_author;
      TextView tvItemAuthor = rootView.findViewById(id);
      if (tvItemAuthor == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = rootView.findViewById(id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException, after all three views were found.
      return new ItemBookCoverBinding((LinearLayout) rootView, coverBook, tvItemAuthor,
          tvItemTitle);
    }
    // getResourceName turns the int id into its full resource name, so a missing author view
    // reports tv_item_author rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
