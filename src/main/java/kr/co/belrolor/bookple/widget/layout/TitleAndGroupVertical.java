/*
 * Builds a titled section with an optional top line, a title shown as text or as an image, a count
 * label, an optional more button and a row that items are added to. init inflates the template and
 * empties the row; the attribute constructor then sets up the title, image, more button and top
 * line from styled attributes. The setArray methods clear the row and fill it with user faces,
 * book covers or leader covers. Taps on faces or covers report the source list index through the
 * TitleAndGroupListener given to setMoveListener.
 */
package kr.co.belrolor.bookple.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemRelatedLeaderUser;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderData;
import kr.co.belrolor.bookple.BPDataType.Common.BPBranchType;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.util.view.BPImageLoader;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView1_Name;

public class TitleAndGroupVertical extends LinearLayout {

	private Context mContext;

	public TextView mTextViewTitle;
	public TextView mTextViewCount;
	public ImageView mImageViewTitle;
	public View mTopLine;

	private TitleAndGroupListener mTitleAndGroupListener;

	public ImageButton mImageButtonMore;

	public LinearLayout mViewAddLayout;

	ArrayList<String> mArrayListImageUrl;

	private void setCoverImageGroupsListener(
			TitleAndGroupListener titleAndGroupListener) {
		mTitleAndGroupListener = titleAndGroupListener;
	}

	public TitleAndGroupVertical(Context context) {
		super(context);
		init(context);
	}

	public TitleAndGroupVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.GroupViewMore);

		// Styled attributes are read by index: 0 is the title text, 2 whether to show an image
		// title, 3 its drawable, 4 whether to show the more button and 5 whether to show the top
		// line.
		String title = a.getString(0);
		if (title != null) {
			mTextViewTitle.setText(title.toString());
		}

		boolean useImageView = a.getBoolean(2, false);

		// Exactly one of the title text and the title image stays visible.
		if (useImageView) {
			mTextViewTitle.setVisibility(View.GONE);
			mImageViewTitle.setVisibility(View.VISIBLE);
			mImageViewTitle.setBackgroundDrawable(a.getDrawable(3));
		} else {
			mTextViewTitle.setVisibility(View.VISIBLE);
			mImageViewTitle.setVisibility(View.GONE);
		}

		boolean useMoreButton = a.getBoolean(4, false);

		if (useMoreButton) {
			mImageButtonMore.setVisibility(View.VISIBLE);
		} else {
			mImageButtonMore.setVisibility(View.GONE);
		}

		boolean useTopLine = a.getBoolean(5, false);
		mTopLine.setVisibility(useTopLine ? View.VISIBLE : View.GONE);

		a.recycle();
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater infalInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = infalInflater.inflate(R.layout.templete_item_and_more,
				this, false);
		addView(view);

		mTopLine = view.findViewById(R.id.templeteItemAndMore_View_topLine);
		mTextViewTitle = (TextView) view
				.findViewById(R.id.templeteItemAndMore_Textview_Title);
		mImageViewTitle = (ImageView) view
				.findViewById(R.id.templeteItemAndMore_ImageView_titleImageView);
		mTextViewCount = (TextView) view
				.findViewById(R.id.templeteItemAndMore_Textview_titleCount);

		mViewAddLayout = (LinearLayout) view
				.findViewById(R.id.templeteItemAndMore_itemAddLayout);

		mImageButtonMore = (ImageButton) view
				.findViewById(R.id.TempleteMemberImages_ImageButton_middleMore);

		// The row is emptied at creation, so it holds only views added through this class's
		// methods.
		mViewAddLayout.removeAllViews();
	}

	/**
	 * A count of zero hides the label and any other value shows it. The text is formatted from the
	 * count_string resource either way.
	 */
	public void setTitleCount(int count) {
		mTextViewCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
		mTextViewCount.setText(String.format(mContext.getString(R.string.count_string), count));
	}

	/**
	 * A null item listener keeps whatever listener was set before, while the click listener is
	 * applied to the more button as given.
	 */
	public void setMoveListener(final View.OnClickListener onClickListener,
			final TitleAndGroupListener itemGroupListener) {
		if (mImageButtonMore != null)
			mImageButtonMore.setOnClickListener(onClickListener);
		if (itemGroupListener != null)
			mTitleAndGroupListener = itemGroupListener;
	}

	public void setAddImageView(View view) {
		mViewAddLayout.addView(view);
	}

	public void setItemStringUrl(ArrayList<String> arrayListImageUrl) {
	}


	/**
	 * arrayBPUser takes priority: when it is non-null arrayBPReadings is not read, and when it is
	 * null arrayBPReadings must be non-null. Readings match only by exact class, BPReading or
	 * BPItemRelatedLeaderUser, so other types add no face, yet the index passed on is still the
	 * list index. With elements [BPReading, other, BPReading] the faces report positions 0 and 2.
	 */
	public void setArrayBPUser1_name(ArrayList<BPUser> arrayBPUser,
			ArrayList<?> arrayBPReadings, BPImageLoader bpImageLoader) {
		int mThumbSize = (int) getResources().getDimensionPixelSize(
				R.dimen.list_item_user_image1);

		mViewAddLayout.removeAllViews();
		mViewAddLayout
				.setDividerDrawable(mContext.getResources().getDrawable(
						R.drawable.divider_vertical_between_usercount));
		BPUser bpuser;

		if (arrayBPUser != null) {
			for (int i = 0; i < arrayBPUser.size(); i++) {

				bpuser = arrayBPUser.get(i);

				setUserAddView(bpuser, i, bpImageLoader, mThumbSize);
			}
		} else {
			for (int i = 0; i < arrayBPReadings.size(); i++) {

				if (arrayBPReadings.get(i).getClass() == BPReading.class) {
					bpuser = ((BPReading) arrayBPReadings.get(i)).mBPReaderUser;
					setUserAddView(bpuser, i, bpImageLoader, mThumbSize);

				} else if (arrayBPReadings.get(i).getClass() == BPItemRelatedLeaderUser.class) {
					
					bpuser = ((BPItemRelatedLeaderUser) arrayBPReadings.get(i)).bpReading.mBPReaderUser;
					setUserAddView(bpuser, i, bpImageLoader, mThumbSize);

				}
			}
		}
	}

	/**
	 * Each face gets the user's nickname, a tap handler that reports forPosition, and a masked
	 * square image mThumbSize pixels wide loaded from the user's face URL, with photo_bg_main
	 * passed to the loader.
	 */
	private void setUserAddView(final BPUser bpuser, final int forPosition,
			BPImageLoader bpImageLoader, int mThumbSize) {
		CircleImageView1_Name v = new CircleImageView1_Name(mContext);

		v.mTextViewName.setText(bpuser.szNickName);

		final int position = forPosition;

		ImageView circleImageView1 = v.mImageViewFace;

		circleImageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so one set after the faces are built still
				// receives taps.
				if (mTitleAndGroupListener != null)
					mTitleAndGroupListener.itemSelected(position);
			}
		});

		bpImageLoader.DisplayImageWithMask(
				AladinURLInfo.getFaceDefaultUrl(bpuser.szFaceImage),
				circleImageView1, mThumbSize, mThumbSize,
				R.drawable.photo_bg_main, 0);

		mViewAddLayout.addView(v);
	}

	public void setArrayBPItem_5x(ArrayList<BPItem> arrayBPItem,
			BPImageLoader bpImageLoader) {

		mViewAddLayout.removeAllViews();

		int w = mContext.getResources().getDimensionPixelSize(
				R.dimen.book_cover_w_5x);
		int h = mContext.getResources().getDimensionPixelSize(
				R.dimen.book_cover_h_5x);
		
		setArrayBPItem(arrayBPItem, bpImageLoader, w, h, R.layout.templete_bookcover_5x);
	}

	public void setArrayBPItem_6x(ArrayList<BPItem> arrayBPItem,
			BPImageLoader bpImageLoader) {

		mViewAddLayout.removeAllViews();

		int w = mContext.getResources().getDimensionPixelSize( R.dimen.book_cover_w_6x);
		int h = mContext.getResources().getDimensionPixelSize(R.dimen.book_cover_h_6x);

		setArrayBPItem(arrayBPItem, bpImageLoader, w, h, R.layout.templete_bookcover_6x);
	}

	/**
	 * Unlike the _5x and _6x wrappers, this does not clear the row, so a direct call appends after
	 * the existing children. Each inflated cover reports its list index on tap, and its ebook
	 * label is visible only when nBranchType equals BRANCHTYPE_EBOOK. w and h go to the loader as
	 * the cover size.
	 */
	public void setArrayBPItem(ArrayList<BPItem> arrayBPItem,
			BPImageLoader bpImageLoader, int w, int h, int layout) {
		BPItem bpItem = null;
		LayoutInflater li = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < arrayBPItem.size(); i++) {
			bpItem = arrayBPItem.get(i);

			View v = li.inflate(layout, mViewAddLayout, false);
			ImageView imageView = (ImageView) v
					.findViewById(R.id.templeteBookcover_ImageView);
			ImageView ebookView = (ImageView) v
					.findViewById(R.id.templeteBookcover_ImageView_ebookLabel);

			mViewAddLayout.addView(v);

			final int position = i;

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mTitleAndGroupListener != null)
						mTitleAndGroupListener.itemSelected(position);
				}
			});

			ebookView.setVisibility( (bpItem.nBranchType == BPBranchType.BRANCHTYPE_EBOOK)? View.VISIBLE: View.GONE );
			
			bpImageLoader.DisplayBookcoverMask(bpItem.szCover, imageView, w, h);
		}
	}

	/**
	 * Fills the row like setArrayBPItem, but with the leader cover template and a title text. It
	 * sets no tap handlers, so these covers never report a selection.
	 */
	public void setArrayBPLeaderData_5x(
			ArrayList<BPLeaderData> arrayBPLeaderDatas,
			BPImageLoader bpImageLoader) {

		mViewAddLayout.removeAllViews();

		int w = mContext.getResources().getDimensionPixelSize(R.dimen.book_cover_w_5x);
		int h = mContext.getResources().getDimensionPixelSize(R.dimen.book_cover_h_5x);
		BPLeaderData bpLeaderData = null;
		LayoutInflater li = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < arrayBPLeaderDatas.size(); i++) {
			bpLeaderData = arrayBPLeaderDatas.get(i);

			View v = li.inflate(R.layout.templete_bookcover_5x_leader, mViewAddLayout, false);

			ImageView imageView = (ImageView) v.findViewById(R.id.templeteBookcover_ImageView);
			TextView textView = (TextView) v.findViewById(R.id.templeteBookcover_Textview);

			mViewAddLayout.addView(v);
			bpImageLoader.DisplayBookcoverMask(  bpLeaderData.LeaderImage, imageView,  w, h);
			textView.setText(bpLeaderData.LeaderTitle);
		}
	}
}
