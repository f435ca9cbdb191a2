/*
 * Wraps the activity_books_underline layout so callers get typed references to its back button,
 * list and header title instead of looking views up by ID. Both inflate methods end in bind, and
 * callers holding an already inflated view can call bind directly. bind checks seven IDs in a
 * fixed order and either builds the holder or throws an exception naming the first ID it could not
 * find. All held views are final and set once in the private constructor.
 */
package kr.co.belrolor.bookple.reward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.bookple.R;

public final class BooksUnderlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final RecyclerView rvBooksUnderline;

  @NonNull
  public final TextView tvHeaderTitle;

  private BooksUnderlineBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull Button btnCancel, @NonNull ImageButton btnMenu,
      @NonNull RelativeLayout mainHeaderLayout, @NonNull LinearLayout mainLeftBtnBox,
      @NonNull RecyclerView rvBooksUnderline, @NonNull TextView tvHeaderTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.rvBooksUnderline = rvBooksUnderline;
    this.tvHeaderTitle = tvHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooksUnderlineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is nothing to build layout params from, so the root's layout_width and
    // layout_height attributes are not applied. The caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooksUnderlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here so the inflater uses parent only to build the root's layout params.
    // Attaching is done by hand on the next lines so the new root can still be returned and handed
    // to bind. When attachToParent is true, parent must not be null, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_books_underline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooksUnderlineBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup. A null result breaks out of this labelled
    // block with id still naming that view, so the code after the block reports only the first
    // missing view in this order.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = (ImageButton) rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = (Button) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_menu;
      ImageButton btnMenu = (ImageButton) rootView.findViewById(id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.main_header_layout;
      RelativeLayout mainHeaderLayout = (RelativeLayout) rootView.findViewById(id);
      if (mainHeaderLayout == null) {
        break missingId;
      }

      id = R.id.main_left_btn_box;
      LinearLayout mainLeftBtnBox = (LinearLayout) rootView.findViewById(id);
      if (mainLeftBtnBox == null) {
        break missingId;
      }

      id = R.id.rv_books_underline;
      RecyclerView rvBooksUnderline = (RecyclerView) rootView.findViewById(id);
      if (rvBooksUnderline == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = (TextView) rootView.findViewById(id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout. Any other type fails here
      // with ClassCastException instead of the missing-view exception.
      return new BooksUnderlineBinding((LinearLayout) rootView, btnBack, btnCancel, btnMenu,
          mainHeaderLayout, mainLeftBtnBox, rvBooksUnderline, tvHeaderTitle);
    }
    // Turns the numeric ID into its resource name for the message. For example, a layout that has
    // the first six views but lacks tv_header_title gets past six checks and is reported with the
    // name of tv_header_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
