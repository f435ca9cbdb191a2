/*
 * Binds the fragment_reward_feed layout, whose top view is a NestedScrollView, and exposes the
 * item cover, delete and OCR controls, book title, author, edit text, the underline list, the
 * empty-underline layout and the heading text. inflate creates the view tree and hands it to bind.
 * bind checks ten IDs in order, uses the root itself as the scroll view, and throws on the first
 * ID it cannot find. The instance is immutable once constructed.
 */
package kr.co.belrolor.bookple.reward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.cover.BPItemCover;

public final class RewardFeedBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final BPItemCover itemCover;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final LinearLayout btnOcr;

  /**
   * Always the same object as rootView, because bind sets it from a cast of the root rather than
   * from an ID lookup.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvBookTitle;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final LinearLayout llFeedNoUnderline;

  @NonNull
  public final RecyclerView lvFeedUnderlines;

  @NonNull
  public final TextView tvTitleTodaySentence;

  private RewardFeedBinding(@NonNull NestedScrollView rootView, @NonNull BPItemCover itemCover,
      @NonNull ImageButton btnDelete, @NonNull LinearLayout btnOcr,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvAuthor,
      @NonNull TextView tvBookTitle, @NonNull TextView tvEdit, @NonNull TextView tvFeed,
      @NonNull LinearLayout llFeedDetail, @NonNull LinearLayout llFeedNoUnderline,
      @NonNull RecyclerView lvFeedUnderlines, @NonNull TextView tvTitleTodaySentence) {
    this.rootView = rootView;
    this.itemCover = itemCover;
    this.btnDelete = btnDelete;
    this.btnOcr = btnOcr;
    this.scrollView = scrollView;
    this.tvAuthor = tvAuthor;
    this.tvBookTitle = tvBookTitle;
    this.tvEdit = tvEdit;
    this.llFeedNoUnderline = llFeedNoUnderline;
    this.lvFeedUnderlines = lvFeedUnderlines;
    this.tvTitleTodaySentence = tvTitleTodaySentence;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params, and the explicit addView attaches the root
    // when requested. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_reward_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardFeedBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup id is set to the view's ID, so breaking out of this block leaves id
    // naming the first missing view for the exception below.
    missingId: {
      id = R.id.item_bp_item_cover;
      BPItemCover itemCover = (BPItemCover) rootView.findViewById(id);
      if (itemCover == null) {
        break missingId;
      }

      id = R.id.item_btn_delete;
      ImageButton btnDelete = (ImageButton) rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.item_btn_ocr;
      LinearLayout btnOcr = (LinearLayout) rootView.findViewById(id);
      if (btnOcr == null) {
        break missingId;
      }

      // The root itself is the scroll view, so no lookup is made and id is not updated at this
      // step. A root that is not a NestedScrollView throws ClassCastException here.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.item_tv_author;
      TextView tvAuthor = (TextView) rootView.findViewById(id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.item_tv_bookTitle;
      TextView tvBookTitle = (TextView) rootView.findViewById(id);
      if (tvBookTitle == null) {
        break missingId;
      }

      id = R.id.item_tv_edit;
      TextView tvEdit = (TextView) rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      // item_tv_feed and ll_feed_detail are required by bind even though the constructor does not
      // store them. A layout without either one makes bind throw.
      id = R.id.item_tv_feed;
      TextView tvFeed = (TextView) rootView.findViewById(id);
      if (tvFeed == null) {
        break missingId;
      }

      id = R.id.ll_feed_detail;
      LinearLayout llFeedDetail = (LinearLayout) rootView.findViewById(id);
      if (llFeedDetail == null) {
        break missingId;
      }

      id = R.id.ll_feed_no_underline;
      LinearLayout llFeedNoUnderline = (LinearLayout) rootView.findViewById(id);
      if (llFeedNoUnderline == null) {
        break missingId;
      }

      id = R.id.lv_feed_underlines;
      RecyclerView lvFeedUnderlines = (RecyclerView) rootView.findViewById(id);
      if (lvFeedUnderlines == null) {
        break missingId;
      }

      id = R.id.tv_title_today_sentence;
      TextView tvTitleTodaySentence = (TextView) rootView.findViewById(id);
      if (tvTitleTodaySentence == null) {
        break missingId;
      }

      // rootView and scrollView are passed as the same object. After this, getRoot() and the
      // scrollView field refer to one view.
      return new RewardFeedBinding((NestedScrollView) rootView, itemCover, btnDelete, btnOcr,
          scrollView, tvAuthor, tvBookTitle, tvEdit, tvFeed, llFeedDetail, llFeedNoUnderline,
          lvFeedUnderlines, tvTitleTodaySentence);
    }
    // Converts the stored int ID into its resource name so the NullPointerException message shows
    // which ID was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
