/*
 * Inflates a row that shows a book item's cover, title and author, along with a rating bar and a
 * close button. init runs from both constructors and binds every child view, so the setters can be
 * called right after construction. setBPItemData sizes the cover view and asks the given image
 * loader to draw into it, and the close button's click handling is left to the caller.
 */
package kr.co.belrolor.bookple.widget.noteForm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.util.view.BPImageLoader;
import kr.co.belrolor.bookple.widget.CustomRatingBar;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewSSmall;

public class NoteFormBPItemView extends RelativeLayout {
	public BPItem mBPItem;
	public RoundedImageViewSSmall mRoundedImageViewSSmall;
	public CustomRatingBar mCustomRatingBar;
	public TextView mTextView_noteTitle;
	public TextView mTextView_noteAuthor;
	public RelativeLayout mRelativeLayout_closeButton;

	public NoteFormBPItemView(Context context) {
		super(context);
		init(context);

	}

	public NoteFormBPItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing false keeps the parent's layout params for the inflated view without attaching
		// it, and addView on the next line attaches it once.
		View v = inflater.inflate(R.layout.fragment_noteform_bpitem, this, false);
		this.addView(v);

		mRoundedImageViewSSmall = (RoundedImageViewSSmall) v.findViewById(R.id.fragmentNoteformBpItem_RoundedImageViewSSmall_notePreview);
		mTextView_noteTitle = (TextView) v.findViewById(R.id.fragmentNoteformBpItem_TextView_noteTitle);
		mTextView_noteAuthor = (TextView) v.findViewById(R.id.fragmentNoteformBpItem_TextView_noteAuthor);
		mCustomRatingBar = (CustomRatingBar) v.findViewById(R.id.activityWrite_CustomRatingBar);
		mRelativeLayout_closeButton = (RelativeLayout) v.findViewById(R.id.fragmentNoteformBpItem_RelativeLayout_closeButton);

	}

	/**
	 * The listener goes on the close area, not on the whole row, so taps elsewhere on the row do
	 * not trigger it.
	 */
	public void setOnCloseListener(View.OnClickListener l) {
		mRelativeLayout_closeButton.setOnClickListener(l);
	}

	/**
	 * BPItem Data를 set한다
	 * 
	 * @param bpItem
	 * @param bpImageLoader
	 */
	public void setBPItemData(BPItem bpItem, BPImageLoader bpImageLoader) {
		// A null item changes nothing, and any previously shown item and mBPItem are kept.
		if (bpItem != null) {
			mBPItem = bpItem;
			// Without a loader the cover is skipped, but the title and author are still set below.
			if (bpImageLoader != null) {
				int w = (int) getResources().getDimensionPixelSize(R.dimen.book_cover_w_6x);
				int h = (int) getResources().getDimensionPixelSize(R.dimen.book_cover_h_6x);

				// The image view is resized to the same w and h that are passed to the loader, so
				// the masked cover is drawn at the size the view actually has.
				mRoundedImageViewSSmall.mImageView.getLayoutParams().width = w;
				mRoundedImageViewSSmall.mImageView.getLayoutParams().height = h;
				bpImageLoader.DisplayBookcoverMask(bpItem.szCover, mRoundedImageViewSSmall.mImageView, w, h);
			}
			mTextView_noteTitle.setText(bpItem.szTitle);
			mTextView_noteAuthor.setText(bpItem.szAuthor);
		}
	}

	/**
	 * Sets the value straight on the rating bar; it is not stored with mBPItem.
	 */
	public void setRating(int rating) {
		mCustomRatingBar.setRating(rating);
	}
}
