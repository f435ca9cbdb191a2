/*
 * Fills list rows with items related to readers; each row shows a masked cover and a two-line
 * caption: the item title in angle brackets, then a localized sentence filled with the item's
 * reader count. The constructor picks the caption format string from the branch type and caches
 * the cover pixel sizes once, so getView only binds data. Rows are recycled through a holder kept
 * in each view's tag.
 */
package kr.co.belrolor.bookple.fragment.Books;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemReaderRelationList;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.util.view.BPImageLoader;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;

public class AdapterBooksRelatedToReaders extends BaseAdapter {
	private MainActivity mMainActivity;
	private BPItemReaderRelationList mBPItemReaderRelationList;
	private BPImageLoader mBPImageLoader;
	private int mSizeW;
	private int mSizeH;
	/**
	 * String resource id chosen once in the constructor; its text must hold a format specifier
	 * that accepts nReaderCount, because getView passes it to String.format.
	 */
	int mResString;

	public AdapterBooksRelatedToReaders(Context context,
			BPItemReaderRelationList bpItemReaderRelationList, int branchType) {
		super();
		// The context must be a MainActivity, or this cast throws ClassCastException; it is later
		// used to inflate rows and resolve the caption string.
		mMainActivity = (MainActivity) context;
		mBPItemReaderRelationList = bpItemReaderRelationList;
		mBPImageLoader = new BPImageLoader(context);
		// Pixel sizes from dimension resources, handed to the image loader as the target size for
		// every cover.
		mSizeW = context.getResources().getDimensionPixelSize(
				R.dimen.book_cover_w_5x);
		mSizeH = context.getResources().getDimensionPixelSize(
				R.dimen.book_cover_h_5x);
		// Default caption; the switch below replaces it, e.g. branchType 3 selects the movie
		// variant and any unknown value keeps the book text.
		mResString = R.string.relatedBooksInfo;

		// branch type: 2 = music, 3 = movie, anything else = book
		switch (branchType) {
		case 2:
			mResString = R.string.relatedBooksInfo_music;
			break;
		case 3:
			mResString = R.string.relatedBooksInfo_movie;
			break;
		default:
			mResString = R.string.relatedBooksInfo;
			break;
		}

	}

	private static class ViewHolderSection {
		ImageViewCoverBook imageViewCoverBook;
		TextView textView_bookTitle;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows; otherwise there is one row per arrItem entry.
		return mBPItemReaderRelationList == null ? 0
				: mBPItemReaderRelationList.arrItem.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or beyond the list size return null instead of throwing.
		return mBPItemReaderRelationList.arrItem.size() <= position ? null
				: mBPItemReaderRelationList.arrItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderSection viewHolderSection;
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row its parent's layout params
			// while leaving the attaching to the ListView.
			convertView = LayoutInflater.from(mMainActivity).inflate(
					R.layout.book_realated_to_readers_list_row, parent, false);
			viewHolderSection = new ViewHolderSection();

			viewHolderSection.imageViewCoverBook = (ImageViewCoverBook) convertView
					.findViewById(R.id.bookRelatedToReaders_ImageViewCoverBook);
			viewHolderSection.textView_bookTitle = (TextView) convertView
					.findViewById(R.id.bookRelatedToReaders_TextView_bookTitle);

			// Cache the viewHolderSection object inside the fresh view
			convertView.setTag(viewHolderSection);
		} else {
			// View is being recycled, retrieve the viewHolderSection object
			// from tag
			viewHolderSection = (ViewHolderSection) convertView.getTag();
		}

		// When this guard fails, a recycled row keeps the title and cover from its previous
		// position.
		if (mBPItemReaderRelationList != null
				&& mBPItemReaderRelationList.arrItem.size() > position) {

			BPItem item = mBPItemReaderRelationList.arrItem.get(position);
			mBPImageLoader.DisplayBookcoverMask(item.szCover,
					viewHolderSection.imageViewCoverBook, mSizeW, mSizeH);
			// The cover does not consume touches itself.
			viewHolderSection.imageViewCoverBook.setClickable(false);
			// For a title "Dune" the caption begins "<Dune>" plus a newline, and the formatted
			// reader-count sentence follows on the next line.
			String frontString = "<"
					+ mBPItemReaderRelationList.arrItem.get(position).szTitle
					+ ">\n";
			String backString = String.format(
					mMainActivity.getString(mResString), item.nReaderCount);
			String result = frontString + backString;
			viewHolderSection.textView_bookTitle.setText(result);
		}

		// Return the completed view to render on screen
		return convertView;
	}
}
