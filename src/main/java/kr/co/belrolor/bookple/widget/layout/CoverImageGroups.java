/*
 * Builds a collapsible panel: a header title, two arrow images and a content row for book cover
 * views. init inflates the layout, finds the children and makes the header boundary call toggle,
 * which flips the content row between visible and gone and swaps which arrow shows. The second
 * arrow is the top-arrow drawable turned 180 degrees by imgRotate. getImageViews fills the content
 * row with cover views once and caches them.
 */
package kr.co.belrolor.bookple.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;

public class CoverImageGroups extends LinearLayout {

	private Context mContext;

	private final int MAX = 4;

	private ArrayList<ImageViewCoverBook> mArrImageView;

	public TextView mTextView;
	public ImageView mImageViewNormal;
	public ImageView mImageViewReverse;

	public LinearLayout mLinearLayout_content;
	public RelativeLayout mRelativeLayout_clickableBoundary;

	/**
	 * Pixel size of a 6x book cover, read from dimension resources in init; this class only stores
	 * the values for callers.
	 */
	public int mImageWidth;
	public int mImageHeight;
	
	private CoverImageGroupsListener mCoverImageGroupsListener;

	private void setCoverImageGroupsListener(
			CoverImageGroupsListener coverImageGroupsListener) {
		mCoverImageGroupsListener = coverImageGroupsListener;
	}

	public CoverImageGroups(Context context) {
		super(context);
		init(context);
	}

	public CoverImageGroups(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

		// Only index 1 of this styleable is read, as the header title; when it is absent the
		// inflated text is left as it is.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ButtonTypeCustomView);

		String title = a.getString(1);
		if (title != null) {
			mTextView.setText(title.toString());
		}

		a.recycle();
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater infalInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = infalInflater.inflate(
				R.layout.custom_expendable_imageview_group, this, false);
		addView(view);

		mImageWidth = getResources().getDimensionPixelSize(
				R.dimen.book_cover_w_6x);
		mImageHeight = getResources().getDimensionPixelSize(
				R.dimen.book_cover_h_6x);

		mTextView = (TextView) view
				.findViewById(R.id.customExpendableImageViewGroup_TextView);
		mImageViewNormal = (ImageView) view
				.findViewById(R.id.customExpendableImageViewGroup_ImageView_normal);
		mImageViewReverse = (ImageView) view
				.findViewById(R.id.customExpendableImageViewGroup_ImageView_reverse);

		mLinearLayout_content = (LinearLayout) view
				.findViewById(R.id.customExpendableImageViewGroup_LinearLayout);

		// The reverse arrow bitmap is made here by decoding and rotating the top-arrow resource,
		// once per instance.
		mImageViewReverse
				.setImageBitmap(imgRotate(R.drawable.icon_arrow_top));

		mRelativeLayout_clickableBoundary = (RelativeLayout) view
				.findViewById(R.id.customExpendableImageViewGroup_RelativeLayout_clickableBoundary);

		mRelativeLayout_clickableBoundary
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggle();
					}
				});
	}

	/**
	 * Creates count cover views on the first call only, each inflated from the 6x template, added
	 * to the content row and stored in the list. Later calls return the same cached list whatever
	 * count is passed, so a first call with 3 and a second with 5 both yield three views.
	 */
	public ArrayList<ImageViewCoverBook> getImageViews(int count) {

		if (mArrImageView == null) {

			mArrImageView = new ArrayList<ImageViewCoverBook>();

			LayoutInflater li = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (int i = 0; i < count; i++) {
				View v = li
						.inflate(R.layout.templete_bookcover_6x, mLinearLayout_content, false);

				ImageViewCoverBook imageViewCoverBook = (ImageViewCoverBook) v
						.findViewById(R.id.templeteBookcover_ImageView);
				mLinearLayout_content.addView(v);
				mArrImageView.add(imageViewCoverBook);
			}

			return mArrImageView;
		} else {
			return mArrImageView;
		}
	}

	public boolean addBookCover() {
		return false;
	}

	/**
	 * The state comes from the content row's visibility, with no separate flag, so an outside
	 * change to that visibility decides which branch runs next.
	 */
	private void toggle() {
		if (mLinearLayout_content.getVisibility() == View.VISIBLE) {

			mLinearLayout_content.setVisibility(View.GONE);
			mImageViewNormal.setVisibility(View.VISIBLE);
			mImageViewReverse.setVisibility(View.GONE);
		} else {
			mLinearLayout_content.setVisibility(View.VISIBLE);
			mImageViewNormal.setVisibility(View.GONE);
			mImageViewReverse.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Decodes the resource at full size, copies it through a 180-degree rotation matrix with
	 * filtering, then recycles the decoded source so only the rotated copy is kept.
	 */
	private Bitmap imgRotate(int rfile) {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), rfile);
		int width = bmp.getWidth();
		int height = bmp.getHeight();

		Matrix matrix = new Matrix();
		matrix.postRotate(180);

		Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height,
				matrix, true);
		bmp.recycle();

		return resizedBitmap;
	}

}
