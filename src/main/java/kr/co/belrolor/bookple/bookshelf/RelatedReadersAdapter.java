/*
 * Turns a related-items response into rows that show a masked cover and a caption with the title
 * and a reader count. The fragment builds a new adapter over the merged response for each page.
 * The adapter reads that response's item list each time it is asked, so getCount and getView
 * follow whatever the list holds.
 */
package kr.co.belrolor.bookple.bookshelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemReaderRelationListResponse;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.util.view.BitmapLoader;
import kr.co.belrolor.bookple.widget.ImageViewCoverBook;

public class RelatedReadersAdapter extends BaseAdapter {

	private MainActivity activity = null;
	private ItemReaderRelationListResponse response;

	private BitmapLoader coverLoader;
	private int coverWidth, coverHeight;
	
	int titleResId;
	
	public RelatedReadersAdapter(Context context, ItemReaderRelationListResponse response, int titleType) {
		super();
		// The context must be a MainActivity or construction fails with a ClassCastException; the
		// adapter also uses it to inflate rows and read the caption string.
		this.activity = (MainActivity) context;
		this.response = response;
		this.coverLoader = new BitmapLoader(context);
		this.coverWidth = context.getResources().getDimensionPixelSize(R.dimen.book_cover_w_5x);
		this.coverHeight = context.getResources().getDimensionPixelSize(R.dimen.book_cover_h_5x);
		
		titleResId = R.string.relatedBooksInfo;
		
		// titleType 2 and 3 pick the music and movie captions, and any other value, 0 included,
		// keeps the default.
		switch (titleType) {
		case 2:
			titleResId = R.string.relatedBooksInfo_music;
			break;
			
		case 3:
			titleResId = R.string.relatedBooksInfo_movie;
			break;

		default:
			titleResId = R.string.relatedBooksInfo;
			break;
		}
	}

	@Override
	public int getCount() {
		if (response == null || response.getItemList() == null) {
			return 0;
		}
		return response.getItemList().size();
	}

	@Override
	public Object getItem(int arg0) {
		// A null response or list throws inside the try and returns null after the trace is
		// printed; an out-of-range position also returns null.
		try {
			if (response.getItemList().size() > arg0) {
				return response.getItemList().get(arg0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {

		RelatedReadersAdapter.ViewHolder holder = null;

		if (arg1 == null) {
			arg1 = LayoutInflater.from(activity).inflate(R.layout.book_realated_to_readers_list_row, arg2, false);
			holder = new RelatedReadersAdapter.ViewHolder();

			holder.cover = (ImageViewCoverBook) arg1.findViewById(R.id.bookRelatedToReaders_ImageViewCoverBook);
			holder.title = (TextView) arg1.findViewById(R.id.bookRelatedToReaders_TextView_bookTitle);

			arg1.setTag(holder);

		} else {
			holder = (RelatedReadersAdapter.ViewHolder) arg1.getTag();
		}
		if (response == null || response.getItemList() == null) {
			return arg1;
		}
		if (response.getItemList().size() <= arg0) {
			return arg1;
		}

		Item item = response.getItemList().get(arg0);

		coverLoader.displayWithMask(item.getCover(), holder.cover, coverWidth, coverHeight);
		// Made non-clickable so taps reach the list row and its item listener instead of stopping
		// at the cover.
		holder.cover.setClickable(false);
		// For example, a title T with a reader count of 4 gives "<T>" on the first line and, on
		// the second, the chosen string formatted with 4.
		String str = "<" + response.getItemList().get(arg0).getTitle() + ">\n";

		str += String.format(activity.getString(titleResId), item.getReaderCount());

		holder.title.setText(str);

		return arg1;
	}

	private static class ViewHolder {
		ImageViewCoverBook cover;
		TextView title;
	}

}
