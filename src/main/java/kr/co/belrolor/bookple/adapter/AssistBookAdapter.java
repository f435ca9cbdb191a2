/*
 * Backs a list of expandable sections, each a header row over a grid of book covers. A click on a
 * header flips the section's `expend` flag in the shared item list and calls
 * `notifyDataSetChanged`, so `getView` redraws every row from those flags. When a section opens,
 * `expandListener` gets its index. An open section shows its books four to a row, or a text line
 * when it has none. `expand` opens a section from code the same way a click does. Cover images go
 * through one `BitmapLoader`, created on first use.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPBranchType;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.model.data.AssistBPItem;
import kr.co.belrolor.bookple.util.view.BitmapLoader;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;
import kr.co.belrolor.bookple.widget.layout.ItemSelectListener;
import kr.co.belrolor.bookple.callback.IndexCallback;
import kr.co.belrolor.bookple.share.ReadingActions;

public class AssistBookAdapter extends BaseAdapter {

  /**
   * The caller's list is used as is, and the adapter writes each section's `expend` flag back into
   * these items.
   */
  private ArrayList<AssistBPItem> items;
  private ItemSelectListener groupsListener;
  /**
   * Gets a section's index only when that section goes from closed to open, from a click or from
   * `expand`; it may be null.
   */
  private IndexCallback expandListener;
  private Context context;
  /**
   * Stays null until `getImageLoader` is first called, which happens only while an open section
   * has books to draw.
   */
  private BitmapLoader imageLoader;

  public AssistBookAdapter(Context c, ArrayList<AssistBPItem> items,
                           ItemSelectListener groupsListener, IndexCallback expandListener) {
    context = c;

    this.items = items;
    // The cover size in pixels comes from dimension resources and is later passed to the loader as
    // the target size for every cover.
    coverWidth = context.getResources().getDimensionPixelSize(R.dimen.book_cover_w_6x);
    coverHeight = context.getResources().getDimensionPixelSize(R.dimen.book_cover_h_6x);
    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(coverWidth, coverHeight);

    this.groupsListener = groupsListener;
    this.expandListener = expandListener;
  }

  /**
   * Builds the loader on first call and hands back the same instance after that, so all covers
   * share one loader.
   */
  private BitmapLoader getImageLoader() {
    if (imageLoader == null) {
      imageLoader = new BitmapLoader(context);
    }
    return imageLoader;
  }


  /**
   * Set once in the constructor and read by `getView` when it asks the loader for each cover.
   */
  public int coverWidth, coverHeight;

  @Override
  public int getCount() {
    // A null list gives zero rows.
    return items != null ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    // A position at or past the end of the list gives null instead of an exception.
    return items != null && items.size() > position ? items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A new row is inflated once, and its child views are kept in a `ViewHolder` stored as the
    // tag, so a recycled row skips the lookups.
    if (convertView == null) {
      LayoutInflater mInflater = LayoutInflater.from(context);
      convertView = mInflater.inflate(R.layout.activity_search_list_assist_grid_header_n_section, parent, false);

      holder = new ViewHolder();
      holder.boundary = convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_view_clickableBoundary);
      holder.titleView = (TextView) convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_TextView);
      holder.leftImage = (ImageView) convertView.findViewById(R.id.activitySearchListAssistGridHeader_leftimage);
      holder.rightTextView = (TextView) convertView.findViewById(R.id.activitySearchListAssistGridHeader_right_texvtview);
      holder.normalImage = (ImageView) convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_ImageView_normal);
      holder.reverseImage = (ImageView) convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_ImageView_reverse);
      holder.topLine = convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_View_lineTop);
      holder.bottomLine = convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_View_lineBottom);

      holder.noItemText = (TextView) convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_TextView_noItem);
      holder.tableLayout = (LinearLayout) convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_LinearLayout_table);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }


    // If the position has no item, the row comes back without being bound.
    if (items != null && items.size() > position) {
      final AssistBPItem assistItem = items.get(position);

      // A new listener is set on each bind so that it captures this row's position and item, not
      // those of the row the view was recycled from.
      holder.boundary.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // Opening sets the flag, asks for a redraw, then tells `expandListener`; closing only
          // clears the flag and redraws.
          if (!assistItem.expend) {
            items.get(position).expend = true;
            notifyDataSetChanged();
            if (expandListener != null) {
              expandListener.onIndexSelected(position);
            }
          } else {
            items.get(position).expend = false;
            notifyDataSetChanged();
          }
        }
      });


      // Only the first row hides its top line.
      if (position == 0) {
        holder.topLine.setVisibility(View.GONE);
      } else {
        holder.topLine.setVisibility(View.VISIBLE);
      }

      // The bottom line shows only on the last row while it is closed. With 3 sections, position 2
      // closed shows it; the same row open hides it, and positions 0 and 1 always hide it.
      if (assistItem.expend) {
        holder.bottomLine.setVisibility(View.GONE);
      } else if (items.size() == position + 1) {
        holder.bottomLine.setVisibility(View.VISIBLE);
      } else {
        holder.bottomLine.setVisibility(View.GONE);
      }


      // The `normal` and `reverse` arrow images swap with the open state, and exactly one of the
      // two is visible.
      if (assistItem.expend) {
        holder.normalImage.setVisibility(View.GONE);
        holder.reverseImage.setVisibility(View.VISIBLE);
      } else {
        holder.normalImage.setVisibility(View.VISIBLE);
        holder.reverseImage.setVisibility(View.GONE);
      }

      holder.titleView.setText(assistItem.title);

      // Both views are reset first because a recycled row may still show them from another
      // section.
      holder.leftImage.setVisibility(View.GONE);
      holder.rightTextView.setVisibility(View.GONE);

      // A non-empty link label shows the left image, but the label text and its tap, which opens
      // `titleRightUrl` in a web view, appear only while the section is open.
      if (!TextUtils.isEmpty(assistItem.titleRightLink)) {
        holder.leftImage.setVisibility(View.VISIBLE);

        if (assistItem.expend) {
          holder.rightTextView.setVisibility(View.VISIBLE);
          holder.rightTextView.setText(assistItem.titleRightLink);
          holder.rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ReadingActions.openWebview(context, assistItem.titleRightUrl);
            }
          });
        }
      }


      LayoutInflater inflater =
              (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      if (assistItem.expend) {
        // An open section with no books shows text instead of the grid: a loading message until
        // `loaded` is set, then a no-items message.
        if (assistItem.arrBPItem.size() == 0) {
          holder.tableLayout.setVisibility(View.GONE);

          holder.noItemText.setVisibility(View.VISIBLE);

          if (assistItem.loaded) {
            holder.noItemText.setText(context.getText(R.string.search_assist_no_item));
          } else {
            holder.noItemText.setText(context.getText(R.string.search_assist_no_item_loading));
          }
        } else {
          holder.tableLayout.setVisibility(View.VISIBLE);
          holder.noItemText.setVisibility(View.GONE);

          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT,
                  LinearLayout.LayoutParams.WRAP_CONTENT);


          // The grid is rebuilt from scratch on each bind: old rows are removed, then books are
          // added four per horizontal row.
          int totalCount = assistItem.arrBPItem.size();

//			구분자를 사용하고, 한 줄에 4권씩 표시한다
          holder.tableLayout.removeAllViews();

          // The outer loop has no step of its own, because the inner loop moves `i` forward. For
          // example, 10 books give rows of 4, 4 and 2.
          for (int i = 0; i < totalCount; ) {
            //최대한 붙여서 출력한다
            LinearLayout linearLayout = new LinearLayout(context, null);
            // The vertical divider drawable goes only between covers in a row, not at either end.
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            linearLayout.setDividerDrawable(context.getResources().getDrawable(R.drawable.divider_vertical_search_books));

            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(layoutParams);
            int itemEnd = i + 4;
            // The end is clamped so the last row stops at the final book.
            itemEnd = itemEnd > totalCount ? totalCount : itemEnd;

            for (; i < itemEnd; i++) {
              // Each cover is inflated against the row for its layout params but not attached;
              // `addView` adds it below.
              View v = inflater.inflate(R.layout.templete_bookcover_6x, linearLayout, false);

              ImageViewCoverBook bookItemView = (ImageViewCoverBook) v.findViewById(R.id.templeteBookcover_ImageView);
              // The book is stored on the cover view itself, and the view is given
              // `groupsListener`.
              bookItemView.item = assistItem.arrBPItem.get(i);
              bookItemView.setCoverImageGroupsListener(groupsListener);

              View ebookMark = v.findViewById(R.id.templeteBookcover_ImageView_ebookLabel);

              // The e-book label shows only for the `BRANCHTYPE_EBOOK` branch type.
              if (bookItemView.item.getBranchType() == BPBranchType.BRANCHTYPE_EBOOK) {
                ebookMark.setVisibility(View.VISIBLE);
              } else {
                ebookMark.setVisibility(View.GONE);
              }

              bookItemView.setCoverImageGroupsListener(groupsListener);
              // Loads the cover at `coverWidth` by `coverHeight`, with the `book_stroke_and_mask`
              // drawable.
              getImageLoader().display(bookItemView.item.getCover(), bookItemView, coverWidth, coverHeight, R.drawable.book_stroke_and_mask, 10);


              linearLayout.addView(v);
            }

            holder.tableLayout.addView(linearLayout);
          }
        }

      } else {
        // A closed section hides both its grid and its text line.
        holder.tableLayout.setVisibility(View.GONE);
        holder.noItemText.setVisibility(View.GONE);
      }
    }

    return convertView;
  }

  public void setHeaderEnabled(boolean b) {

  }


  /**
   * Holds the child views found when a row is inflated, so that later binds can reuse them.
   */
  private static class ViewHolder {
    View boundary;
    TextView titleView;

    ImageView leftImage;
    TextView rightTextView;

    ImageView normalImage, reverseImage;

    View topLine, bottomLine;

    TextView noItemText;
    LinearLayout tableLayout;
  }

  /**
   * Does nothing if the section is already open. Otherwise it acts like a click that opens it. An
   * index outside the list throws from `ArrayList.get`.
   */
  public void expand(int index) {
    if (!items.get(index).expend) {
      items.get(index).expend = true;
      notifyDataSetChanged();

      if (expandListener != null) {
        expandListener.onIndexSelected(index);
      }
    }
  }

}
