/*
 * Displays a book cover with an optional e-book badge, a store-link button and an overlaid rating
 * and status panel. setBPItem drives the usual path: setCoverPath loads the image through the
 * supplied ImageLoader and wires the link, then setReading shows or hides the status buttons and
 * hooks up the rating, status and note actions. setAnimation and setInvisible toggle the panel and
 * link together, fading them in with an animation loaded once in init. mLinkPaperID is state
 * shared between setCoverPath and the link's click listener.
 */
package kr.co.belrolor.bookple.widget.BPwidget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import kr.co.belrolor.bookple.BPDataType.Common.BPBranchType;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.note.NoteFormActivity;
import kr.co.belrolor.bookple.io.SendingHendler;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.model.data.WritingData;
import kr.co.belrolor.bookple.widget.TopAlignedImageView;
import kr.co.belrolor.bookple.widget.layout.StarBoxWithCoverButtons;
import kr.co.belrolor.util.Log;

public class BPItemCover extends FrameLayout{
	
	private Context mContext;
	
	/**
	 * Holds the URL used for the last cover load, after the fallback in setCoverPath.
	 */
	public String mCoverPath = null;
	
	public StarBoxWithCoverButtons starBoxWithCoverButtons;
	
	public ImageButton imageButton_link;
	ImageView ebookView;
	boolean mIsVetricalType;

	private TopAlignedImageView topAlignedImageView;

	public BPItemCover(Context context) {
		super(context);
		init(context);		
	}
	
	public BPItemCover(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Loaded once in init and reused for both views each time setAnimation shows them.
	 */
	Animation mAlphaAnimation;
	
	private void init(Context c) {
		mContext = c;

		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myView = inflater.inflate(R.layout.bpwidget_bpitem_cover, this, true);
		
		topAlignedImageView = (TopAlignedImageView) myView.findViewById(R.id.BpItemCover_ImageView_bookCover);
		starBoxWithCoverButtons = (StarBoxWithCoverButtons) myView.findViewById(R.id.BpItemCover_StarBoxWithCoverButtons); 
		ebookView = (ImageView) myView.findViewById(R.id.BpItemCover_ImageView_ebookLabel);
		imageButton_link = (ImageButton) myView.findViewById(R.id.BpItemCover_ImageButton_itemLink); 
		
		mAlphaAnimation = AnimationUtils.loadAnimation(mContext, R.anim.tran_to_opacity);
		
	}

	public void setAnimation() {
		// Acts only when the panel is INVISIBLE, so a GONE panel, as left by setOnlyCover, stays
		// hidden and repeated calls do not restart the fade.
		if(starBoxWithCoverButtons.getVisibility() == View.INVISIBLE) {
			starBoxWithCoverButtons.setVisibility(View.VISIBLE);
			starBoxWithCoverButtons.startAnimation(mAlphaAnimation);
			
			imageButton_link.setVisibility(View.VISIBLE);
			imageButton_link.startAnimation(mAlphaAnimation);
		}
	}
	public void setInvisible() {
		// Only a VISIBLE panel is hidden; the link button follows the panel's state rather than
		// its own.
		if(starBoxWithCoverButtons.getVisibility() == View.VISIBLE) {
			starBoxWithCoverButtons.setVisibility(View.INVISIBLE);
			
			imageButton_link.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setEbookLabel(boolean v) {
		// A GONE badge also gives up its layout space; the null check covers a layout without the
		// badge view.
		if(ebookView!=null)
			ebookView.setVisibility(v ? View.VISIBLE : View.GONE);
	}
	public void setLinkLabel(boolean v) {
		imageButton_link.setVisibility(v ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Only the layout params change; setCoverPath calls this only for coverHeight > -1, so -1
	 * means keep the current height.
	 */
	public void setCoverHeight(int coverheight) {
		if(topAlignedImageView!=null)
			topAlignedImageView.getLayoutParams().height = coverheight;
	}
	
	/**
	 * Removes the panel entirely; setAnimation will not bring it back, since it reacts only to
	 * INVISIBLE.
	 */
	public void setOnlyCover() {
		setLinkLabel(false);
		starBoxWithCoverButtons.setVisibility(View.GONE);
	}
	
	/**
	 * Paper id used to build the store URL; -1 means none.
	 */
	int mLinkPaperID = -1;
	public void setBPItem(BPItem bpItem, int itemid, BPReading bpReading, ItemListener mItemListener, ImageLoader imageLoader, DisplayImageOptions mImageLoaderOption, ImageLoadingListener listener, int coverHeight) {
		setCoverPath(bpItem, itemid, imageLoader, mImageLoaderOption, listener, coverHeight);
		setReading(bpItem, bpReading, mItemListener);
	}
	public void setCoverPath(final BPItem bpItem, final int paperItemid, ImageLoader imageLoader, DisplayImageOptions mImageLoaderOption, ImageLoadingListener listener, int coverHeight) {
		
		// Prefers szCoverBest: with szCoverBest "" and szCover "a.jpg", "a.jpg" is loaded. If both
		// are empty, the empty value goes to the loader as it is.
		String mCover = bpItem.szCoverBest;
		if(mCover == null || mCover.length()==0) 
			mCover = bpItem.szCover;
		
		mCoverPath = mCover;
		
		imageLoader.displayImage(mCover, topAlignedImageView,mImageLoaderOption,listener);
		
		// Recomputed from the branch type on every call, so a reused view does not keep an old
		// badge.
		setEbookLabel(bpItem.nBranchType == BPBranchType.BRANCHTYPE_EBOOK);

		if(coverHeight > -1) 
			setCoverHeight(coverHeight);

		
		// The link listener is set only for a positive nItemId. Otherwise any listener from an
		// earlier call is cleared.
		if(bpItem.nItemId > 0) {
			imageButton_link.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The ISBN and mLinkPaperID are read when the button is pressed, so the paper
					// id from the latest setCoverPath call is used.
					String mobileURL_book = AladinURLInfo.getItemShopUrl_isbn(bpItem.ISBN, mLinkPaperID);
					Log.e("", "url: " + mobileURL_book);
					SendingHendler.setItemToWebactivity(mContext, mobileURL_book);
				}
			});
		} else {
			imageButton_link.setOnClickListener(null);
		}
		
		
		// Set after the listener is attached but still used by it, because the field is read on
		// click. A non-positive id resets it to -1.
		if(paperItemid > 0)
			mLinkPaperID = paperItemid;
		else
			mLinkPaperID = -1;
	}

	public void setReading(final BPItem bpItem, BPReading bpReading, ItemListener mItemListener) {
		// Status buttons appear only when there is reading data; the rating bar and the buttons
		// get their listeners through SendingHendler with the same bpReading and listener.
		if(bpReading != null) {
			starBoxWithCoverButtons.mCoverButtons.setVisibility(View.VISIBLE);
			starBoxWithCoverButtons.mCoverButtons.setBranchTypeToButtonText(bpItem.nBranchType);
			
			SendingHendler.setItemRatingAndListener(mContext, starBoxWithCoverButtons.mCustomRatingBar, bpReading, mItemListener);
			SendingHendler.setCoverButtonsListener(mContext, starBoxWithCoverButtons.mCoverButtons, bpReading, mItemListener, bpItem);
		} else {
			starBoxWithCoverButtons.mCoverButtons.setVisibility(View.GONE);
		}

		
		// When bpItem is null, the note button keeps any listener from an earlier call.
		if(bpItem != null) {
			starBoxWithCoverButtons.mImageButton_Note.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The note form receives a WritingData with zero ids and the item attached,
					// under the INTENT_WRITE_DATA extra key.
					WritingData mWritingData = new WritingData(0, 0, 0, 0);
					if(bpItem!=null) {
						mWritingData.bpItem = bpItem;
					}

					Intent writeIntent = new Intent(mContext, NoteFormActivity.class);
					writeIntent.putExtra("INTENT_WRITE_DATA", mWritingData);
					mContext.startActivity(writeIntent);
				}
			});
		}
	}
	
	public void setCoverListener(OnClickListener l) {
		if(topAlignedImageView != null)
			topAlignedImageView.setOnClickListener(l);
	}

	/**
	 * Zero, negative and any other type than the two small widths leave the panel width unchanged.
	 */
	public void setMinButtons(int mViewWidthType) {
		if(mViewWidthType > 0) {
			if(mViewWidthType == StarBoxWithCoverButtons.WIDTHTYPE_W_SMALL)
				starBoxWithCoverButtons.setMinWidth();
			else if(mViewWidthType == StarBoxWithCoverButtons.WIDTHTYPE_W_SMALL_2)
				starBoxWithCoverButtons.setMinWidth2();
			
		}
	}
	
}
