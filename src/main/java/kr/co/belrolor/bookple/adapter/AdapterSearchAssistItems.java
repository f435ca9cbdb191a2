/*
 * Shows a list of collapsible sections. Each row is a header whose title and arrow follow the
 * item's expend flag. When expanded, the row also shows either a status message or a grid of book
 * covers. Tapping a header flips expend on the caller's AssistBPItem in place and calls
 * notifyDataSetChanged, so getView redraws every row from that flag; when a section opens, its
 * position is also reported to ListItemListener. The list passed in is held by reference, so items
 * the caller fills in later appear on the next notifyDataSetChanged. Covers of all rows are drawn
 * through one BPImageLoader that is created lazily.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPBranchType;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.listener.ListItemListener;
import kr.co.belrolor.bookple.model.data.AssistBPItem;
import kr.co.belrolor.bookple.util.view.BPImageLoader;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;
import kr.co.belrolor.bookple.widget.LinearLayoutICS;
import kr.co.belrolor.bookple.widget.layout.CoverImageGroupsListener;
import kr.co.belrolor.util.Log;

public class AdapterSearchAssistItems extends BaseAdapter {
    boolean mIsNetData = false;
    private Context mContext;
    private ArrayList<AssistBPItem> mArrAssistBPItem;
    private LinearLayout.LayoutParams mParams;
    private CoverImageGroupsListener mCoverImageGroupsListener;
    private ListItemListener mListItemListener;

    private BPImageLoader mBPImageLoader;

    /**
     * Pixel size of each cover, read once from dimens in the constructor and passed to the image
     * loader as the target size for every cover.
     */
    public int mImageWidth;
    public int mImageHeight;

    public AdapterSearchAssistItems(Context context,
                                    ArrayList<AssistBPItem> arrAssistBPItem,
                                    CoverImageGroupsListener listener,
                                    ListItemListener listItemListener) {
        this.mContext = context;
        this.mArrAssistBPItem = arrAssistBPItem;


        mImageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.book_cover_w_6x);
        mImageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.book_cover_h_6x);
        mParams = new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
        mCoverImageGroupsListener = listener;
        mListItemListener = listItemListener;
    }

    /**
     * Creates the loader on first use and returns the same instance afterwards, so every cover of
     * every row shares it.
     */
    private BPImageLoader getBPImageLoader() {
        if (mBPImageLoader == null) {
            mBPImageLoader = new BPImageLoader(mContext);
        }
        return mBPImageLoader;
    }

    public void setAIsNetData(boolean mIsNetData) {
        this.mIsNetData = mIsNetData;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_search_list_assist_grid_header_n_section, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.relativeLayout_TitleClickBox = (RelativeLayout) convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_RelativeLayout_clickableBoundary);
            viewHolder.title = (TextView) convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_TextView);
            viewHolder.arrowNormal = (ImageView) convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_ImageView_normal);
            viewHolder.arrowReverse = (ImageView) convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_ImageView_reverse);
            viewHolder.lineTop = (View) convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_View_lineTop);
            viewHolder.lineBottom = (View) convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_View_lineBottom);
            viewHolder.textViewAssistNoItem = (TextView) convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_TextView_noItem);
            viewHolder.linearLayout_ItemTable = (LinearLayout) convertView.findViewById(R.id.activitySearchListAssistGridHeaderAndSaction_LinearLayout_table);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With a null list or a position past its end, the row is returned inflated but unbound;
        // getCount returns 0 for a null list, so the list view normally asks for no rows in that
        // case.
        if (mArrAssistBPItem == null || mArrAssistBPItem.size() <= position) {
            return convertView;
        }

        final AssistBPItem data = mArrAssistBPItem.get(position);

        // The listener is set again on every bind and replaces the one left by a recycled view, so
        // the captured position and data belong to the row now shown.
        viewHolder.relativeLayout_TitleClickBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going from collapsed to expanded marks the item, redraws, then tells the
                // listener which position opened; collapsing only redraws and sends no notice.
                if (!data.expend) {
                    mArrAssistBPItem.get(position).expend = true;
                    notifyDataSetChanged();
                    if (mListItemListener != null) {
                        mListItemListener.onSelected(position);
                    }
                } else {
                    mArrAssistBPItem.get(position).expend = false;
                    notifyDataSetChanged();
                }
            }
        });


        // The first row has no top line, so neighbouring rows share a single line between them.
        if (position == 0) {
            viewHolder.lineTop.setVisibility(View.GONE);
        } else {
            viewHolder.lineTop.setVisibility(View.VISIBLE);
        }
        // An expanded row never shows its bottom line; a collapsed one shows it only when it is
        // the last row.
        if (data.expend) {
            viewHolder.lineBottom.setVisibility(View.GONE);
        } else {
            if (mArrAssistBPItem.size() == position + 1) // 마지막꺼만 리스트 배경에서 둘레선이 있음
                viewHolder.lineBottom.setVisibility(View.VISIBLE);
            else
                viewHolder.lineBottom.setVisibility(View.GONE);
        }

        if (data.expend) {
            viewHolder.arrowNormal.setVisibility(View.GONE);
            viewHolder.arrowReverse.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrowNormal.setVisibility(View.VISIBLE);
            viewHolder.arrowReverse.setVisibility(View.GONE);
        }
        viewHolder.title.setText(data.title);


        LayoutInflater li = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (data.expend) {
            // An expanded section with no covers shows a message instead of the grid: the no-item
            // text once data.loaded is true, otherwise the loading text.
            if (data.arrBPItem.size() == 0) {
                viewHolder.linearLayout_ItemTable.setVisibility(View.GONE);
                viewHolder.textViewAssistNoItem.setVisibility(View.VISIBLE);
                if (data.loaded) {
                    viewHolder.textViewAssistNoItem.setText(mContext.getText(R.string.search_assist_no_item));
                } else {
                    viewHolder.textViewAssistNoItem.setText(mContext.getText(R.string.search_assist_no_item_loading));
                }
            } else {
                viewHolder.linearLayout_ItemTable.setVisibility(View.VISIBLE);
                viewHolder.textViewAssistNoItem.setVisibility(View.GONE);
                LinearLayout lin;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ); // W ,H
                int i = 0;
                int j = 0;
                int max = 0;
                int allMax = data.arrBPItem.size();
                // A recycled row still holds the grid of the item it showed before, so the grid is
                // cleared before new rows are added.
                viewHolder.linearLayout_ItemTable.removeAllViews();
                // one row of up to 4 covers per pass
                for (i = 0; i < allMax; i = j) {
                    // Each row is a horizontal LinearLayoutICS filling the width, with the divider
                    // drawable between its covers but not at the ends.
                    lin = new LinearLayoutICS(mContext, null);
                    lin.setShowDividers(LinearLayoutICS.SHOW_DIVIDER_MIDDLE);
                    lin.setDividerDrawable(mContext.getResources().getDrawable(R.drawable.divider_vertical_search_books));
                    lin.setOrientation(LinearLayoutICS.HORIZONTAL);
                    lin.setLayoutParams(params);
                    Log.eMethod(this, "for  == > i " + i);

                    // max caps the row at four covers or at the end of the list, and the outer
                    // loop resumes at j, where the inner loop stopped. With 10 covers the passes
                    // start at i = 0, 4 and 8 and give rows of 4, 4 and 2.
                    max = i + 4;
                    if (max >= allMax) {
                        max = allMax;
                    }
                    for (j = i; j < max; j++) {
                        Log.eMethod(this, "for j " + j);
                        View v = li.inflate(R.layout.templete_bookcover_6x, lin, false);

                        ImageViewCoverBook imageViewCoverBook = (ImageViewCoverBook) v.findViewById(R.id.templeteBookcover_ImageView);
                        // The cover view keeps its BPItem; that item's nBranchType decides the
                        // ebook label and its szCover is the image loaded below.
                        imageViewCoverBook.mBPItem = data.arrBPItem.get(j);
                        imageViewCoverBook.setCoverImageGroupsListener(mCoverImageGroupsListener);

                        View vEbookLabel = v.findViewById(R.id.templeteBookcover_ImageView_ebookLabel);
                        if (imageViewCoverBook.mBPItem.nBranchType == BPBranchType.BRANCHTYPE_EBOOK) {
                            vEbookLabel.setVisibility(View.VISIBLE);
                        } else {
                            vEbookLabel.setVisibility(View.GONE);
                        }
                        imageViewCoverBook.setCoverImageGroupsListener(mCoverImageGroupsListener);

                        // Loads szCover into the cover view at mImageWidth by mImageHeight, using
                        // the book_stroke_and_mask drawable.
                        getBPImageLoader().DisplayImageWithMask(
                                imageViewCoverBook.mBPItem.szCover,
                                imageViewCoverBook,
                                mImageWidth,
                                mImageHeight,
                                R.drawable.book_stroke_and_mask,
                                10);

                        lin.addView(v);
                    }
                    Log.eMethod(this, "for  == > add");
                    viewHolder.linearLayout_ItemTable.addView(lin);
                }
            }

        } else {
            // A collapsed row hides both the grid and the message, leaving only the header.
            viewHolder.linearLayout_ItemTable.setVisibility(View.GONE);
            viewHolder.textViewAssistNoItem.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mArrAssistBPItem != null ? mArrAssistBPItem.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Gives null for a null list or an out-of-range position instead of throwing.
        return (mArrAssistBPItem != null && mArrAssistBPItem.size() > position) ? mArrAssistBPItem.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes if the list is reordered.
        return position;
    }

    /**
     * Holds the row's views, found once at inflation and kept in the row's tag, so recycled rows
     * skip findViewById.
     */
    private static class ViewHolder {
        RelativeLayout relativeLayout_TitleClickBox;
        TextView title;
        ImageView arrowNormal;
        ImageView arrowReverse;
        View lineTop;
        View lineBottom;

        LinearLayout linearLayout_ItemTable;
        TextView textViewAssistNoItem;
    }

}
