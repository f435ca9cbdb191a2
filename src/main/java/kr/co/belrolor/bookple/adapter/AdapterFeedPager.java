/*
 * Supplies ViewPager pages in one of two modes: a gallery of image URLs, or book reading-list
 * items shown as a cover, rating bar, title and reader counts. setImageArray and setItemArray each
 * empty both lists and then fill one. viewType decides which list getCount and instantiateItem
 * read. Images load through the imageLoader, options and listeners that come from
 * ImageLoaderInterface. setViewAnimation and setViewInvisible reach an item page's cover through
 * the ViewItemHolder stored as that page's tag.
 */
package kr.co.belrolor.bookple.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookReadingListItem;
import kr.co.belrolor.bookple.ImageLoaderInterface;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.model.CommonData;
import kr.co.belrolor.bookple.widget.BPwidget.BPCountVertical;
import kr.co.belrolor.bookple.widget.BPwidget.BPItemCover;
import kr.co.belrolor.bookple.widget.TopAlignedImageView;
import kr.co.belrolor.bookple.widget.layout.StarBoxWithCoverButtons;
import kr.co.belrolor.util.Log;

public class AdapterFeedPager extends PagerAdapter implements ImageLoaderInterface {

	ItemListener mItemListener;
	private LayoutInflater mInflater;
	// 0: image gallery, otherwise a book item feed type
	int viewType = 0;
	
	/**
	 * Paper id handed to each cover widget. setItemArray replaces it only with positive values, so
	 * a later call passing 0 or less keeps the previous id.
	 */
	int mPaperid = -1;


	MainActivity mMainActivity;
	ArrayList<String> mArrayImageUrls = new ArrayList<String>();
	ArrayList<BPBookReadingListItem> mArrayBpBookReadingListItems  = new ArrayList<BPBookReadingListItem>();
	View.OnClickListener mOnClickListener;


	public AdapterFeedPager(MainActivity context) {

		this.mMainActivity= context;
		mInflater = LayoutInflater.from(context);

	}


	public void setImageArray(ArrayList<String> arrImageUrls , View.OnClickListener onClickListener)
	{
		mArrayImageUrls.clear();
		mArrayBpBookReadingListItems.clear();
		mArrayImageUrls.addAll(arrImageUrls);
		this.mOnClickListener = onClickListener;
		// Zero puts the adapter in gallery mode, so getCount and instantiateItem use
		// mArrayImageUrls.
		viewType=0;

	}

	public void setItemArray(ArrayList<BPBookReadingListItem> ItemArray, int paperid , int viewType , View.OnClickListener _onClickListener, ItemListener onItemListener) {
		mArrayImageUrls.clear();
		mArrayBpBookReadingListItems.clear();
		mArrayBpBookReadingListItems.addAll(ItemArray);
		this.mOnClickListener = _onClickListener;
		this.mItemListener =  onItemListener;

		// Any non-zero value selects item pages, and 24 also switches the rating bar to the item's
		// total review rank.
		this.viewType= viewType;
		if(paperid>0)
		{
			this.mPaperid = paperid;
		}
		Log.eMethod(this," 피드 아이템 array");
	}

	@Override
	public int getCount() {

		// The count follows the list of the current mode, and the other list was cleared by the
		// last setter.
		if (viewType==0) {
			return mArrayImageUrls==null?0:mArrayImageUrls.size();
		}
		else
		{
			return mArrayBpBookReadingListItems==null?0:mArrayBpBookReadingListItems.size();
		}
	}


	@Override
	public boolean isViewFromObject(View pager, Object obj) {
		// instantiateItem returns the page's root view itself as the key, so an identity check is
		// enough.
		return pager == obj;
	}

	@Override
	public int getItemPosition(Object object)
	{
	    // Reporting every page as gone makes the pager rebuild all pages on notifyDataSetChanged,
	    // so a newly set array or mode shows at once.
	    return POSITION_NONE;
	}

	public int getViewType()
	{
		return this.viewType;
	}


	public void setViewAnimation(View view)
	{
		// Gallery pages carry no holder tag, so only item mode looks one up, and a view without a
		// tag is skipped.
		if(viewType!=0 && view !=null)
		{
			ViewItemHolder viewHolder = (ViewItemHolder) view.getTag();
			if(viewHolder!=null)
			{
				if(viewHolder.bpItemCover !=null) {
					viewHolder.bpItemCover.setAnimation();
				}
			}
		}
	}


	/**
	 * Same guards as setViewAnimation, but it hides the cover.
	 */
	public void setViewInvisible(View view)
	{
		if(viewType!=0 && view !=null)
		{
			ViewItemHolder viewHolder = (ViewItemHolder) view.getTag();
			if(viewHolder!=null)
			{
				if(viewHolder.bpItemCover !=null) {
					viewHolder.bpItemCover.setInvisible();
				}
			}
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View v;

		if(viewType==0) {

			Log.eMethod(this," 0 "+position);
			v = mInflater.inflate(R.layout.adapter_gallery_pagerlayout, null);
			TopAlignedImageView topAlignedImageView = (TopAlignedImageView) v.findViewById(R.id.galleryPagerLayout_TopAlignedImageView_gallery);
			{
				if(Log.DEBUG) Log.eMethod(this ,"이미지 페이져 " + mArrayImageUrls.size());

				// When position is past the list, the inflated view is returned without being
				// added to the container or given a click listener.
				if (mArrayImageUrls != null && mArrayImageUrls.size() > position) {

					imageLoader.displayImage(mArrayImageUrls.get(position), topAlignedImageView, imageLoaderOption,animationListener);
					((ViewPager) container).addView(v);
					topAlignedImageView.setOnClickListener(mOnClickListener);

				}

			}

		}
		else
		{
			if(Log.DEBUG) Log.eMethod(this," 아이템 페이져 - 1 "+position);
			v = mInflater.inflate(R.layout.adapter_item_pagerlayout, null);

			ViewItemHolder viewHolder = new ViewItemHolder();
			v.setTag(viewHolder);
			viewHolder.bpItemCover = (BPItemCover) v.findViewById(R.id.adapterPagerFeed_BPItemCover);
			viewHolder.ratingBar =  (RatingBar)v.findViewById(R.id.adapterPagerFeed_RatingBar_itemRating);
			viewHolder.textviewTitle = (TextView) v.findViewById(R.id.adapterPagerFeed_TextView_BookTitle);
			viewHolder.titleAndCountVertical =  (BPCountVertical)v.findViewById(R.id.adapterPagerFeed_TitleCountVertical);

			if(Log.DEBUG) Log.eMethod(this," 아이템 페이져 -2 "+position);
			// As in gallery mode, a position past the list returns a page that was never added to
			// the container.
			if(mArrayBpBookReadingListItems!=null && mArrayBpBookReadingListItems.size()>position) {

				if(Log.DEBUG) Log.eMethod(this," 아이템 페이져  -3 "+position);

				BPBookReadingListItem bpBookReadingListItem  = mArrayBpBookReadingListItems.get(position);
				viewHolder.bpItemCover.setBPItem(bpBookReadingListItem.mBPItem , mPaperid ,  bpBookReadingListItem.mBPLoginerReading, mItemListener,
						imageLoader, imageLoaderOption, fastLoadingListener, -1);

				// When the fragment is no wider than the cover-and-star-box width, the cover
				// switches to its small button set.
				if(mMainActivity.getFragmentWidth_DP()<= CommonData.COVER_STARTBOX_W)
				{
					viewHolder.bpItemCover.setMinButtons(StarBoxWithCoverButtons.WIDTHTYPE_W_SMALL_2);
				}


				if(viewType==24) {
					// Mode 24 shows the total review rank halved, e.g. a rank of 8 becomes 4
					// stars.
					viewHolder.ratingBar.setRating(bpBookReadingListItem.mBPItem.nTotalReviewRank/2);
				}
				else {
					// Every other item mode shows the master reading's own rank for this item.
					viewHolder.ratingBar.setRating(bpBookReadingListItem.mBPMasterReading.getRealBPItemStatusData().mnItemRank);
				}
				viewHolder.textviewTitle.setText(bpBookReadingListItem.mBPItem.szTitle);

				viewHolder.titleAndCountVertical.setVisibility(View.VISIBLE);
				viewHolder.titleAndCountVertical.setItemCount(mMainActivity, bpBookReadingListItem.mBPItem.nItemId
				, bpBookReadingListItem.mBPItem.nBranchType
				, bpBookReadingListItem.mBPItem.nWishReaderCount
				, bpBookReadingListItem.mBPItem.nIngReaderCount
				, bpBookReadingListItem.mBPItem.nReaderCount);

				((ViewPager) container).addView(v);
				// In item mode the click listener goes on the whole page, while the gallery
				// attaches it only to the image view.
				v.setOnClickListener(mOnClickListener);
			}


		}
        Log.eMethod(this,  " END");

		return v;
	}

	@Override
	public void destroyItem(View collection, int position, Object object) {
		// Removes the same root view that instantiateItem added and returned as the key.
		View view = (View) object;
		((ViewPager) collection).removeView(view);
	}

	/**
	 * Attached as a tag only to item pages.
	 */
	private static class ViewItemHolder
	{
		BPItemCover bpItemCover;
		TextView textviewTitle;
		RatingBar ratingBar;
		BPCountVertical titleAndCountVertical;
	};
}
