/*
 * Feeds the first-book picking list with reading-list books; each row shows a cover widget with
 * its star and button box, plus title and author. Rows are inflated once, stripped of the delete
 * button, rate box and count view, and reused through a ViewHolder in the view tag. The first row
 * alone gets a two-colored header and no top divider. Callers pass row views obtained from this
 * adapter to setViewAnimation or setViewInvisible, which find the holder through the tag to fade
 * in or hide that row's star box.
 */
package kr.co.belrolor.bookple.fragment.Books;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookAllListData;
import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookReadingListItem;
import kr.co.belrolor.bookple.ImageLoaderInterface;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.model.CommonData;
import kr.co.belrolor.bookple.util.Utils;
import kr.co.belrolor.bookple.widget.BPwidget.BPCountVertical;
import kr.co.belrolor.bookple.widget.BPwidget.BPItemCover;
import kr.co.belrolor.bookple.widget.layout.StarBoxWithCoverButtons;

public class AdapterFirstBookPicker extends BaseAdapter implements
		ImageLoaderInterface {
	private final String TAG = AdapterFirstBookPicker.class.getSimpleName();
	private Context mContext;
	private BPBookAllListData mBpBookAllListData;
	/**
	 * Loaded once and shared by every row that setViewAnimation animates.
	 */
	private Animation mAlphaAnimation;
	int mViewType;
	private ItemListener mItemListener;

	public AdapterFirstBookPicker(Context context,
			BPBookAllListData bpBookAllListData, int viewType,
			ItemListener itemListener) {
		super();
		mContext = context;
		mBpBookAllListData = bpBookAllListData;
		mAlphaAnimation = AnimationUtils.loadAnimation(context,
				R.anim.tran_to_opacity);
		this.mViewType = viewType;
		mItemListener = itemListener;
	}

	private static class ViewHolder {
		TextView textView_topHeader;
		View BookListItem_LinearLayout_topLine;

		TextView book_title_TextView;
		TextView book_author_TextView;
		ImageButton delete_redbook_ImageButton;
		LinearLayout linearLayoutRateBox;
		BPCountVertical titleAndCountVertical;
		BPItemCover bpItemCover;
	}

	/**
	 * v must be a row built by getView so its tag is a ViewHolder; a null view or an untagged view
	 * is ignored. The box is made visible before the animation starts so the fade is seen.
	 */
	public void setViewAnimation(View v) {
		if (v != null) {
			ViewHolder holder = (ViewHolder) v.getTag();
			if (holder != null) {
				holder.bpItemCover.starBoxWithCoverButtons
						.setVisibility(View.VISIBLE);
				holder.bpItemCover.starBoxWithCoverButtons
						.startAnimation(mAlphaAnimation);
			}
		}
	}

	/**
	 * Counterpart of setViewAnimation; INVISIBLE keeps the box's space in the layout so the row
	 * does not change height.
	 */
	public void setViewInvisible(View v) {
		if (v != null) {
			ViewHolder holder = (ViewHolder) v.getTag();
			if (holder != null) {
				holder.bpItemCover.starBoxWithCoverButtons
						.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public int getCount() {
		// Zero rows when either the data object or its book array is null.
		return mBpBookAllListData == null
				|| mBpBookAllListData.mArrayBooksReadingItem == null ? 0
				: mBpBookAllListData.mArrayBooksReadingItem.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null in the same null cases as getCount.
		return mBpBookAllListData == null
				|| mBpBookAllListData.mArrayBooksReadingItem == null ? null
				: mBpBookAllListData.mArrayBooksReadingItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder = null;

		// Any exception during inflation or binding is printed, and whatever view exists at that
		// point is still returned.
		try {
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.fragment_books_list_item, parent, false);

				viewHolder = new ViewHolder();
				view.setTag(viewHolder);

				viewHolder.BookListItem_LinearLayout_topLine = view
						.findViewById(R.id.BookListItem_LinearLayout_topLine);
				viewHolder.textView_topHeader = (TextView) view
						.findViewById(R.id.booksListItem_TextView_topheader);

				viewHolder.delete_redbook_ImageButton = (ImageButton) view
						.findViewById(R.id.BookListItem_ImageButton_DeleteRedbook);
				// These parts are hidden only at inflation; binding never changes them, so
				// recycled rows keep them hidden.
				viewHolder.delete_redbook_ImageButton
						.setVisibility(View.GONE);
				viewHolder.book_title_TextView = (TextView) view
						.findViewById(R.id.BookListItem_TextView_BookTitle);
				viewHolder.book_author_TextView = (TextView) view
						.findViewById(R.id.BookListItem_TextView_BookAuthor);
				viewHolder.linearLayoutRateBox = (LinearLayout) view
						.findViewById(R.id.BookListItem_LinearLayout_RateBox);
				viewHolder.linearLayoutRateBox.setVisibility(View.GONE);

				viewHolder.bpItemCover = (BPItemCover) view
						.findViewById(R.id.booksListItem_BPItemCover);
				
				// Screens no wider than the threshold switch the cover to the small button set;
				// this is decided once per inflated row.
				if(Utils.getSwWidth(mContext) <= CommonData.COVER_STARTBOX_W_320){
					viewHolder.bpItemCover.setMinButtons(StarBoxWithCoverButtons.WIDTHTYPE_W_SMALL);
				}
				

				view.findViewById(R.id.BookListItem_viewLine_TitleCountVertical)
						.setVisibility(View.GONE);
				
				viewHolder.titleAndCountVertical = (BPCountVertical) view
						.findViewById(R.id.BookListItem_TitleCountVertical);
				viewHolder.titleAndCountVertical.setVisibility(View.GONE);

			} else
				viewHolder = (ViewHolder) view.getTag();

			if (mBpBookAllListData != null
					&& mBpBookAllListData.mArrayBooksReadingItem != null
					&& mBpBookAllListData.mArrayBooksReadingItem.size() > position) {

				BPBookReadingListItem bpBookReadingListItem = mBpBookAllListData.mArrayBooksReadingItem
						.get(position);
				bpBookReadingListItem.mBPLoginerReading
						.getMyCustBPItemStatusData();

				// Visibility is set on every bind because a recycled view may come from a
				// different position; only position 0 hides the line so the list does not start
				// with a divider.
				if (position == 0)
					viewHolder.BookListItem_LinearLayout_topLine
							.setVisibility(View.GONE);
				else
					viewHolder.BookListItem_LinearLayout_topLine
							.setVisibility(View.VISIBLE);

				if (position == 0) {
					String string1 = mContext.getString(R.string.first_recom_books_header_1);
					String string2 = mContext.getString(R.string.first_recom_books_header_2);
					// First color spans [0, len1) and second spans [len1, len1+len2); with strings
					// of 5 and 7 chars the spans cover 0–5 and 5–12.
					SpannableStringBuilder sp = new SpannableStringBuilder(string1+string2);
					sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_color_1)), 0, string1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_color_2)), string1.length(), string1.length()+string2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					viewHolder.textView_topHeader.setText(sp);
					viewHolder.textView_topHeader.setVisibility(View.VISIBLE);
				} else
					viewHolder.textView_topHeader.setVisibility(View.GONE);

				// The cover widget gets the item, the reading status and the shared click
				// listener, so taps on its buttons reach mItemListener.
				viewHolder.bpItemCover.setBPItem(
						bpBookReadingListItem.mBPItem,// item
						-1,// 현재위젯의 아이템 인덱스
						bpBookReadingListItem.mBPLoginerReading,// 로그인유저가 읽은 상태정보
						mItemListener, // 클릭 이벤트들에 대한 Listener
						imageLoader,
						imageLoaderOption,
						null, -1
				);
				viewHolder.book_title_TextView.setText(bpBookReadingListItem.mBPItem.szTitle);
				viewHolder.book_author_TextView
						.setText(bpBookReadingListItem.mBPItem.szAuthor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

}
