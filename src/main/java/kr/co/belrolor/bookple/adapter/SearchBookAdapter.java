/*
 * Shows search results as list rows, each holding up to three book covers taken from a result
 * entry's `item1`, `item2` and `item3`. `resize` works out cover sizes and margins from a width
 * and resource dimensions. `getView` works the sizes out again from the main activity's content
 * width on each bind, then sizes the three cover views, sets padding by row position and binds the
 * books. An empty slot is hidden.
 */
package kr.co.belrolor.bookple.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPSearch.model.SearchItem;
import kr.co.belrolor.bookple.BPDataType.BPSearch.response.SearchResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPBranchType;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.ItemSearchActivity;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.util.view.BitmapLoader;
import kr.co.belrolor.bookple.widget.layout.ItemSelectListener;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewSSmall;

public class SearchBookAdapter extends BaseAdapter {

	private SearchResponse searchResponse;
	private ItemSearchActivity itemSearchActivity;
	private ItemSelectListener groupsListener;
	private Context context;
	private MainActivity mainActivity;

	private BitmapLoader imageLoader;

	public SearchBookAdapter(Context c, SearchResponse searchResponse, ItemSelectListener groupsListener, int screenWidth, MainActivity mm) {
		this.context = c;
		this.searchResponse = searchResponse;

		// Takes the search activity from its static `getInstance`; `resize` checks it for null
		// before use.
		itemSearchActivity = ItemSearchActivity.getInstance();

		imageLoader = new BitmapLoader(c);

		this.groupsListener = groupsListener;
		mainActivity = mm;

		// Called here so that margins and sizes are set before the first `getView`.
		resize(screenWidth);
	}

	/**
	 * `totalMargin` is twice the book margin and `dividerSpace` is three item-divider margins.
	 * Both are set in `resize` and reused by `updateBookSize`.
	 */
	int totalMargin, dividerSpace;
	private int bookWidth = 0;
	private int coverWidth  = 0;
	private int coverHeight  = 0;
	private int bookMargin = 0;
	private int bottomMargin = 0;

	/**
	 * A null item hides its slot and clears the cover to a transparent image, so a recycled row
	 * does not show an old book. A non-null item is stored on the cover, loaded with a mask at the
	 * current cover size and given its e-book label.
	 */
	private void bindBook(Item item, RoundedImageViewSSmall miniImageHolder) {
		if(item == null) {
			miniImageHolder.setVisibility(View.GONE);
			miniImageHolder.coverBook.setImageResource(R.drawable.transparent);
		} else {
			miniImageHolder.setVisibility(View.VISIBLE);
			miniImageHolder.coverBook.item = item;
			imageLoader.displayWithMask(item.getCover(), miniImageHolder.coverBook, coverWidth, coverHeight);

			miniImageHolder.setEbookLabel(item.getBranchType() == BPBranchType.BRANCHTYPE_EBOOK);
		}
	}

	/**
	 * Uses the activity's current content width instead of the width given to `resize`. With no
	 * `mainActivity`, the sizes from `resize` are kept.
	 */
	private void updateBookSize() {
		if(mainActivity != null) {
			bookWidth =  ((mainActivity.getContentWidth()) - totalMargin - dividerSpace) / 3 - 2;
			coverWidth = bookWidth;
			coverHeight = AppUtils.scaleProportionally(180, 250, bookWidth) - 3;
		}
	}
	
	/**
	 * The same width formula as `updateBookSize`, but taken from the given width.
	 */
	public void resize(int width) {
		totalMargin = context.getResources().getDimensionPixelSize(R.dimen.searchBooks_marginBooks) * 2;
		dividerSpace = context.getResources().getDimensionPixelSize(R.dimen.searchBooks_marginItemDivider) * 3;

		// 3 Books
		bookWidth =  (width - totalMargin - dividerSpace) / 3 - 2;

		// The cover width equals the slot width. For width 1080, with margins giving `totalMargin`
		// 40 and `dividerSpace` 30, `bookWidth` is (1080 - 40 - 30) / 3 - 2 = 336 - 2 = 334. The
		// height is `scaleProportionally(180, 250, bookWidth)` minus 3.
		coverWidth = bookWidth;
		coverHeight = AppUtils.scaleProportionally(180, 250, bookWidth)- 3;

		Logger.errorFor(this, "refreshBookSize sw:"+width+" w: "+coverWidth +", h: "+ coverHeight);

		// Also sets the search list's divider height when the search activity is available.
		if(itemSearchActivity != null) {
			itemSearchActivity.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.searchBooks_marginListDivider));
		}

		bookMargin = context.getResources().getDimensionPixelSize(R.dimen.searchBooks_marginBooks);
		bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.searchBooks_marginBooks_bottom);
	}

	/**
	 * Any exception, such as a null response or list, counts as zero rows.
	 */
	@Override
	public int getCount() {
		try {
			return searchResponse.getItemList().size();
		} catch (Exception e) {
			return 0;
		}	
	}

	@Override
	public Object getItem(int position) {
		try {
			return searchResponse.getItemList().get(position);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.activity_search_listview_row_books, parent, false);

			holder = new ViewHolder();
			holder.contentBox = (LinearLayout) convertView.findViewById(R.id.activitySearchListviewRowBooks_LinearLayout_contentBox);
			holder.book1View = (RoundedImageViewSSmall) convertView.findViewById(R.id.activitySearchListviewRowBooks_RoundedImageViewSSmall_1);
			holder.book2View = (RoundedImageViewSSmall) convertView.findViewById(R.id.activitySearchListviewRowBooks_RoundedImageViewSSmall_2);
			holder.book3View = (RoundedImageViewSSmall) convertView.findViewById(R.id.activitySearchListviewRowBooks_RoundedImageViewSSmall_3);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// The first row gets top padding, and the last row gets `bookMargin` at the bottom instead
		// of `bottomMargin`. A list of one row takes the first branch. With 5 rows, position 4
		// takes the second branch.
		if(position == 0) {
			holder.contentBox.setPadding(bookMargin, bookMargin, bookMargin, bottomMargin);
		} else if(position == getCount() -1) {
			holder.contentBox.setPadding(bookMargin, 0, bookMargin, bookMargin);
		} else {
			holder.contentBox.setPadding(bookMargin, 0, bookMargin, bottomMargin);
		}

		// Sizes are worked out again on each bind, so a change in content width shows up on the
		// next bind.
		updateBookSize();

		// Only the first cover's width is compared, because all three covers are always given the
		// same size together.
		if(holder.book1View.coverBook.getLayoutParams().width != bookWidth) {
			holder.book1View.coverBook.getLayoutParams().width = bookWidth;
			holder.book1View.coverBook.getLayoutParams().height = coverHeight;

			holder.book2View.coverBook.getLayoutParams().width = bookWidth;
			holder.book2View.coverBook.getLayoutParams().height = coverHeight;

			holder.book3View.coverBook.getLayoutParams().width = bookWidth;
			holder.book3View.coverBook.getLayoutParams().height = coverHeight;
		}

		// A failure here is printed, and the listeners below are still set.
		try {
			bindBook(searchResponse.getItemList().get(position).item1, holder.book1View);
			bindBook(searchResponse.getItemList().get(position).item2, holder.book2View);
			bindBook(searchResponse.getItemList().get(position).item3, holder.book3View);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// All three cover views report to the same `groupsListener`.
		holder.book1View.coverBook.setCoverImageGroupsListener(groupsListener);
		holder.book2View.coverBook.setCoverImageGroupsListener(groupsListener);
		holder.book3View.coverBook.setCoverImageGroupsListener(groupsListener);

		return convertView;
	}

	private static class ViewHolder {
		LinearLayout contentBox;
		RoundedImageViewSSmall book1View;
		RoundedImageViewSSmall book2View;
		RoundedImageViewSSmall book3View;
	}

}
