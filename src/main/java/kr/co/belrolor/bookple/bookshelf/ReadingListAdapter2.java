/*
 * Binds a reading list to list rows, each showing a book cover with reading controls, a title and
 * an author, with a two-colour header on the first row. Row views are inflated once and reused
 * through the ViewHolder kept in their tag, so anything hidden at inflation stays hidden on
 * recycled rows. Each read of the list checks for a null response or list first, and in that case
 * the list appears empty.
 */
package kr.co.belrolor.bookple.bookshelf;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ItemReadingView;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.ReadingListResponse;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.util.view.ActivityCallback;
import kr.co.belrolor.bookple.widget.cover.BPCountVertical;
import kr.co.belrolor.bookple.widget.cover.BPItemCover;
import kr.co.belrolor.bookple.widget.layout.StarBoxWithCoverButtons;

public class ReadingListAdapter2 extends BaseAdapter implements ActivityCallback {

	private Context context;
	private ReadingListResponse response;
	private VoidCallback callback;

	public ReadingListAdapter2(Context context, ReadingListResponse response, int type, VoidCallback callback) {
		super();
		this.context = context;
		this.response = response;
		AnimationUtils.loadAnimation(context, R.anim.tran_to_opacity);

		// This callback is passed to every cover that getView binds.
		this.callback = callback;
	}

	@Override
	public int getCount() {
		if (response == null || response.getReadingList() == null) {
			return 0;
		}
		return response.getReadingList().size();
	}

	@Override
	public Object getItem(int arg0) {
		// Unlike getCount this has no range check, so a position past the end throws from
		// List.get.
		if (response == null || response.getReadingList() == null) {
			return null;
		}

		return response.getReadingList().get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {
		// Any exception while binding is printed, and the row is returned as far as binding got.
		try {
			ViewHolder holder = null;

			// Only freshly inflated rows create the holder and hide the delete button, rate box
			// and count widgets, and no later code shows them again.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.fragment_books_list_item, arg2, false);
				holder = new ViewHolder();

				view.setTag(holder);

				holder.header = (TextView) view.findViewById(R.id.booksListItem_TextView_topheader);
				holder.topLine = view.findViewById(R.id.BookListItem_LinearLayout_topLine);
				holder.deleteButton = (ImageButton) view.findViewById(R.id.BookListItem_ImageButton_DeleteRedbook);
				holder.deleteButton.setVisibility(View.GONE);
				holder.title = (TextView) view.findViewById(R.id.BookListItem_TextView_BookTitle);
				holder.author = (TextView) view.findViewById(R.id.BookListItem_TextView_BookAuthor);
				holder.rateBox = (RelativeLayout) view.findViewById(R.id.BookListItem_LinearLayout_RateBox);
				holder.rateBox.setVisibility(View.GONE);
				holder.cover = (BPItemCover) view.findViewById(R.id.booksListItem_BPItemCover);

				// small screens show the cover with fewer buttons
				if (AppUtils.getSmallerScreenDp(context) <= CommonData.COVER_STARTBOX_W_320) {
					holder.cover.setMinButtons(StarBoxWithCoverButtons.MODE_COVER);
				}

				view.findViewById(R.id.BookListItem_viewLine_TitleCountVertical).setVisibility(View.GONE);
				holder.countVertical = (BPCountVertical) view.findViewById(R.id.BookListItem_TitleCountVertical);
				holder.countVertical.setVisibility(View.GONE);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			// For a position beyond the list, the reused view comes back showing whatever it held
			// before.
			if (response == null || response.getReadingList() == null || response.getReadingList().size() <= arg0) {
				return view;
			}
			ItemReadingView iv = response.getReadingList().get(arg0);

			// Only the first row hides the separator and shows the header. Both branches set
			// visibility, so a recycled first row does not carry that state to other positions.
			if (arg0 == 0) {
				holder.topLine.setVisibility(View.GONE);
			} else {
				holder.topLine.setVisibility(View.VISIBLE);
			}

			if (arg0 == 0) {
				String first_recom_books_header_1 = context.getString(R.string.first_recom_books_header_1);
				String first_recom_books_header_2 = context.getString(R.string.first_recom_books_header_2);
				// The two strings are joined and coloured separately. If the first has 6
				// characters and the second 10, font_color_1 covers 0–6 and font_color_2 covers
				// 6–16.
				SpannableStringBuilder mSSB = new SpannableStringBuilder(first_recom_books_header_1 + first_recom_books_header_2);
				mSSB.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_1)), 0, first_recom_books_header_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mSSB.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_2)), first_recom_books_header_1.length(),
						first_recom_books_header_1.length() + first_recom_books_header_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.header.setText(mSSB);
				holder.header.setVisibility(View.VISIBLE);
			} else {
				holder.header.setVisibility(View.GONE);
			}
			// coverLoader and coverOptions are constants inherited from ActivityCallback.
			holder.cover.bindCoverWithReading(iv.getItem(), -1, iv.getLoginerReading(), callback, coverLoader, coverOptions, null, -1);

			holder.title.setText(iv.getItem().getTitle());
			holder.author.setText(iv.getItem().getAuthor());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Holds the views found once per inflated row, so reused rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView header;
		View topLine;
		ImageButton deleteButton;
		BPItemCover cover;
		TextView title;
		TextView author;
		RelativeLayout rateBox;
		BPCountVertical countVertical;
	}
}
