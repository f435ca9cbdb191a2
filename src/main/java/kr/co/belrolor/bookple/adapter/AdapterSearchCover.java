/*
 * Shows search results three covers per row. Each element of arrSearchBPItem fills one row through
 * its bpItem1, bpItem2 and bpItem3, and a null slot hides its cover. Cover size comes from a width
 * split into three columns after side and between-cover margins. refreshBookSize computes it from
 * a given width and also sets the result list divider height on ItemSearchActivity, while getView
 * recomputes it from MainActivity's fragment width before each bind. All covers are drawn through
 * one BPImageLoader at that size.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import kr.co.belrolor.bookple.BPDataType.Common.BPBranchType;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.ItemSearchActivity;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.model.data.SearchBPItemList;
import kr.co.belrolor.bookple.util.Utils;
import kr.co.belrolor.bookple.util.view.BPImageLoader;
import kr.co.belrolor.bookple.widget.layout.CoverImageGroupsListener;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewSSmall;
import kr.co.belrolor.util.Log;

public class AdapterSearchCover extends BaseAdapter {
    private final String TAG = "AdapterSearch";
    private Context mContext;
    private ItemSearchActivity mSearchActivity;
    private MainActivity mMainActivity;
    private SearchBPItemList mSearchBPItemList;

    private BPImageLoader mBPImageLoader;

    private CoverImageGroupsListener mCoverImageGroupsListener;

    private int mCoverWidth = 0;
    private int w = 0;
    private int h = 0;
    private int mEdgeSpace = 0;
    private int mEdgeSpace_bottom = 0;

    /**
     * Total horizontal margin in pixels: two edge margins plus three item dividers, subtracted
     * from the width before it is split into three columns.
     */
    int sideMargin;
    int centerMargin;

    public AdapterSearchCover(Context context, SearchBPItemList result, CoverImageGroupsListener listener, int sw, MainActivity mainActivity) {
        this.mContext = context;
        this.mSearchBPItemList = result;
        this.mSearchActivity = ItemSearchActivity.getInstance();

        mBPImageLoader = new BPImageLoader(context);
        mCoverImageGroupsListener = listener;
        mMainActivity = mainActivity;

        refreshBookSize(sw);
    }
    /**
     * Must run before getFragmentWidth, which reuses sideMargin and centerMargin; the constructor
     * calls it first. Example: with sw = 1080, sideMargin = 40 and centerMargin = 30, each column
     * gets (1080 - 40 - 30) / 3 = 336 after integer division, so the cover width is 334. The
     * height comes from Utils.scaledHeight given 180, 250 and that width, minus 3.
     */
    public void refreshBookSize(int sw){


        sideMargin = mContext.getResources().getDimensionPixelSize(R.dimen.searchBooks_marginBooks) * 2;
        centerMargin = mContext.getResources().getDimensionPixelSize(R.dimen.searchBooks_marginItemDivider) * 3;

        int layout_contentSize = (sw - sideMargin - centerMargin)/3;

        mCoverWidth = layout_contentSize - 2;

        w = mCoverWidth;
        h = Utils.scaledHeight(180, 250, mCoverWidth) - 3; // 책 판형을 사용하기 위해서.

        Log.e(this,"refreshBookSize sw:"+sw+" w: "+w+", h: "+h);

        // The divider height is set only when the constructor found an ItemSearchActivity
        // instance.
        if (mSearchActivity != null) {
            mSearchActivity.setResultListViewDeviderHeight(mContext.getResources().getDimensionPixelSize(R.dimen.searchBooks_marginListDivider));
        }

        mEdgeSpace = mContext.getResources().getDimensionPixelSize(R.dimen.searchBooks_marginBooks);
        mEdgeSpace_bottom = mContext.getResources().getDimensionPixelSize(R.dimen.searchBooks_marginBooks_bottom);
    }

    /**
     * Without MainActivity, the sizes from refreshBookSize stay in use; with it, they follow the
     * fragment's current width on every bind.
     */
    private void getFragmentWidth(){
        if(mMainActivity != null) {
            int layout_contentSize = (mMainActivity.getFragmentWidth() - sideMargin - centerMargin)/3;
            mCoverWidth = layout_contentSize - 2;
            w = mCoverWidth;
            h = Utils.scaledHeight(180, 250, mCoverWidth) - 3;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_search_listview_row_books, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.root = (LinearLayout) convertView.findViewById(R.id.activitySearchListviewRowBooks_LinearLayout_contentBox);
            viewHolder.roundedImageViewSSmall_1 = (RoundedImageViewSSmall) convertView.findViewById(R.id.activitySearchListviewRowBooks_RoundedImageViewSSmall_1);
            viewHolder.roundedImageViewSSmall_2 = (RoundedImageViewSSmall) convertView.findViewById(R.id.activitySearchListviewRowBooks_RoundedImageViewSSmall_2);
            viewHolder.roundedImageViewSSmall_3 = (RoundedImageViewSSmall) convertView.findViewById(R.id.activitySearchListviewRowBooks_RoundedImageViewSSmall_3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The first row gets top padding and mEdgeSpace_bottom below; the last row gets none above
        // and mEdgeSpace below; the rest get none above and mEdgeSpace_bottom. With a single row,
        // position 0 is also the last and takes the first-row padding.
        if (position == 0) {
            viewHolder.root.setPadding(mEdgeSpace, mEdgeSpace, mEdgeSpace, mEdgeSpace_bottom);
        } else if (position == getCount() - 1) {
            viewHolder.root.setPadding(mEdgeSpace, 0, mEdgeSpace, mEdgeSpace);
        } else {
            viewHolder.root.setPadding(mEdgeSpace, 0, mEdgeSpace, mEdgeSpace_bottom);
        }

        getFragmentWidth();
        // Layout sizes are rewritten only when the first cover's width differs from w, which
        // covers fresh views and views recycled after a size change. The three covers are always
        // set together here, so checking one is enough.
        if(viewHolder.roundedImageViewSSmall_1.mImageView.getLayoutParams().width !=w) {
            viewHolder.roundedImageViewSSmall_1.mImageView.getLayoutParams().width = w;
            viewHolder.roundedImageViewSSmall_1.mImageView.getLayoutParams().height = h;

            viewHolder.roundedImageViewSSmall_2.mImageView.getLayoutParams().width = w;
            viewHolder.roundedImageViewSSmall_2.mImageView.getLayoutParams().height = h;

            viewHolder.roundedImageViewSSmall_3.mImageView.getLayoutParams().width = w;
            viewHolder.roundedImageViewSSmall_3.mImageView.getLayoutParams().height = h;
        }

        // A failure binding this row, such as a missing position, is printed, and the listeners
        // below are still attached.
        try {
            changeBookUI(this.mSearchBPItemList.arrSearchBPItem.get(position).bpItem1, viewHolder.roundedImageViewSSmall_1);
            changeBookUI(this.mSearchBPItemList.arrSearchBPItem.get(position).bpItem2, viewHolder.roundedImageViewSSmall_2);
            changeBookUI(this.mSearchBPItemList.arrSearchBPItem.get(position).bpItem3, viewHolder.roundedImageViewSSmall_3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.roundedImageViewSSmall_1.mImageView.setCoverImageGroupsListener(mCoverImageGroupsListener);
        viewHolder.roundedImageViewSSmall_2.mImageView.setCoverImageGroupsListener(mCoverImageGroupsListener);
        viewHolder.roundedImageViewSSmall_3.mImageView.setCoverImageGroupsListener(mCoverImageGroupsListener);

        return convertView;
    }

    /**
     * A null item hides the slot and clears its image, so a recycled view does not keep the
     * previous cover. Otherwise the item is stored on the image view, its cover is loaded at w by
     * h, and the ebook label is shown for BRANCHTYPE_EBOOK.
     */
    private void changeBookUI(BPItem bpItem, RoundedImageViewSSmall round) {
        if (bpItem == null) {
            round.setVisibility(View.GONE);
            round.mImageView.setImageResource(R.drawable.transparent);
        } else {
            round.setVisibility(View.VISIBLE);
            round.mImageView.mBPItem = bpItem;
            mBPImageLoader.DisplayBookcoverMask(bpItem.szCover, round.mImageView, w, h);
            round.setEbookLabel(bpItem.nBranchType == BPBranchType.BRANCHTYPE_EBOOK);
        }
    }

    @Override
    public int getCount() {
        // Counts rows, not books: each element carries up to three items.
        return mSearchBPItemList.arrSearchBPItem.size();
    }

    @Override
    public Object getItem(int position) {
        return mSearchBPItemList.arrSearchBPItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        LinearLayout root;
        RoundedImageViewSSmall roundedImageViewSSmall_1;
        RoundedImageViewSSmall roundedImageViewSSmall_2;
        RoundedImageViewSSmall roundedImageViewSSmall_3;
    }
}
