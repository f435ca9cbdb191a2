/*
 * Renders a compact vertical book card: a masked cover with an e-book badge, a title, an author,
 * an optional delete button, a rating bar, a note button and status buttons. setBPItem fills every
 * view from a BPItem at fixed small-cover dimensions and then calls setReading. setReading shows
 * or hides the status buttons and installs the rating, status and note handlers through
 * SendingHendler. Callers supply the item and delete click listeners, so what a tap does is
 * decided outside the card.
 */
package kr.co.belrolor.bookple.widget.BPwidget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPDataType.Common.BPBranchType;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.note.NoteFormActivity;
import kr.co.belrolor.bookple.io.SendingHendler;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.model.data.WritingData;
import kr.co.belrolor.bookple.util.view.BPImageLoader;
import kr.co.belrolor.bookple.widget.CustomRatingBar;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;
import kr.co.belrolor.bookple.widget.layout.CoverButtons;

public class BPItemCoverSmall extends LinearLayout{
	
	private Context mContext;
	
	public String mCoverPath = null;

	public ImageViewCoverBook mImageViewCoverBook;
	public ImageView mImageView_ebooklabel;

	public TextView mTextView_title;
	public TextView mTextView_author;

	public ImageButton mImageButton_delete;
	public CustomRatingBar mCustomRatingBar;
	public ImageButton mImageButton_Note;

	public CoverButtons mCoverButtons;

	boolean mIsVetricalType;
	public BPItemCoverSmall(Context context) {
		super(context);
		init(context);		
	}
	
	public BPItemCoverSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context c) {
		mContext = c;

		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myView = inflater.inflate(R.layout.bpwidget_bpitem_cover_small, this, true);

		this.setOrientation(VERTICAL);

		mImageViewCoverBook = (ImageViewCoverBook) myView.findViewById(R.id.templeteBookcover_ImageView);
		mImageView_ebooklabel = (ImageView) myView.findViewById(R.id.templeteBookcover_ImageView_ebookLabel);

		mTextView_title = (TextView) myView.findViewById(R.id.BpItemCoverS_Text_BookTitle);
		mTextView_author = (TextView) myView.findViewById(R.id.BpItemCoverS_Text_BookAuthor);

		mImageButton_delete = (ImageButton) myView.findViewById(R.id.BpItemCoverS_ImageButton_delete);
		mCustomRatingBar = (CustomRatingBar) myView.findViewById(R.id.BpItemCoverS_RatingBar_myRate);
		mImageButton_Note = (ImageButton) myView.findViewById(R.id.BpItemCoverS_ImageButton_note);

		mCoverButtons = (CoverButtons) myView.findViewById(R.id.BpItemCoverS_CoverButtons); 
		// Applied once at inflation for every card.
		mCoverButtons.setWhiteback();
	}

	public void setEbookLabel(boolean v) {
	}

	// 버튼의 width를 좁힌다.
	public void setMinButtons(boolean set) {
		// Passing false leaves the current width as it is rather than restoring a wider one.
		if(set) {
			int w = (int) mContext.getResources().getDimension(R.dimen.cover_status_min_w);
			mCoverButtons.getLayoutParams().width = w;
			
		}
	}


	public void setBPItem(final BPItem bpItem, BPReading bpReading, ItemListener mItemListener, OnClickListener mOnItemClickListener, OnClickListener mOnDeleteClickListener, BPImageLoader bpImageLoader) {

		// Same fallback as the larger cover: szCoverBest unless it is null or empty, otherwise
		// szCover.
		String mCover = bpItem.szCoverBest;
		if(mCover == null || mCover.length()==0) 
			mCover = bpItem.szCover;
		
		// The dimension values are truncated to int and used for both the view's layout params and
		// the masked image request, so the bitmap size matches the view size.
		int width = (int) mContext.getResources().getDimension(R.dimen.book_cover_booksmall_w);
		int height = (int) mContext.getResources().getDimension(R.dimen.book_cover_booksmall_h);
		
		mImageViewCoverBook.getLayoutParams().width = width;
		mImageViewCoverBook.getLayoutParams().height = height;
		
		bpImageLoader.DisplayBookcoverMask(mCover, mImageViewCoverBook, width, height);
		
		// A non-e-book item gets GONE; the null check allows layouts without the badge.
		if(mImageView_ebooklabel != null) {
			mImageView_ebooklabel.setVisibility(bpItem.nBranchType == BPBranchType.BRANCHTYPE_EBOOK ? View.VISIBLE : View.GONE);
		}

		// The same item listener goes on both the cover and the title, so both open the item; a
		// null listener clears both.
		mImageViewCoverBook.setOnClickListener(mOnItemClickListener);
		
		// A null delete listener hides the button, so the caller decides for each card whether
		// deletion is offered.
		if(mOnDeleteClickListener != null) {
			mImageButton_delete.setVisibility(View.VISIBLE);
			mImageButton_delete.setOnClickListener(mOnDeleteClickListener);
		} else {
			mImageButton_delete.setVisibility(View.GONE);
		}
		
		mTextView_title.setText(bpItem.szTitle);
		mTextView_title.setOnClickListener(mOnItemClickListener);
		
		mTextView_author.setText(bpItem.szAuthor);
		
		setReading(bpItem, bpReading, mItemListener);
	}

	public void setReading(final BPItem bpItem, BPReading bpReading, ItemListener mItemListener) {
		// With null reading data only the status buttons are hidden; the rating bar keeps any
		// listener set by an earlier call.
		if(bpReading != null) {
			mCoverButtons.setVisibility(View.VISIBLE);
			mCoverButtons.setBranchTypeToButtonText(bpItem.nBranchType);
			
			SendingHendler.setItemRatingAndListener(mContext, mCustomRatingBar, bpReading, mItemListener);
			SendingHendler.setCoverButtonsListener(mContext, mCoverButtons, bpReading, mItemListener, bpItem);
		} else {
			mCoverButtons.setVisibility(View.GONE);
		}


		// When bpItem is null, the note button keeps any listener from an earlier call.
		if(bpItem != null) {
			mImageButton_Note.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same payload as the larger cover: zero ids with the item attached, passed
					// under INTENT_WRITE_DATA.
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
}
