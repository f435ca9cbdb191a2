/*
 * Feeds a ListView in one of two modes, chosen by which source is non-null: a BPItemReaderList of
 * BPReading entries, or a list of TitleAndLeaderUserList entries. In reader mode a row shows the
 * reader's face and nickname, and a star rating only when readStatus is 2. In leader mode a row
 * can also carry a section title that opens a leader user list when tapped. It adds a leader-level
 * line, and a rating when the reading has a positive item id. Tapping a row's parent layout opens
 * the user through MainActivity.showUserFragment. getCount and getItem prefer the reader list and
 * fall back to the leader list. Any exception while binding is printed, and the recycled row's
 * user fields are blanked.
 */
package kr.co.belrolor.bookple.fragment.Item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemReaderList;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.model.data.TitleAndLeaderUserList;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;

public class AdapterReaders extends BaseAdapter {
	private final String TAG = "AdapterReaders";
	private Context mContext;
	private MainActivity mMainActivity;
	private int mImageSize;
	private BPItemReaderList mBPItemReaderList;
	private ArrayList<TitleAndLeaderUserList> mTitleAndLeaderList = null;
	/**
	 * Only the value 2 turns on ratings in reader mode. Any other value hides them.
	 */
	int mReadStatus;
	
	/**
	 * The title fields are set only when the title layout is inflated. In reader mode they stay
	 * null.
	 */
	private static class ViewHolder {
		View bookReaderItem_View_divider_title;
		View bookReaderItem_RelativeLayout_parent;
		View bookReaderItem_View_divider;
		CircleImageView2 bookReaderItem_CircleImageView2;
		TextView bookReaderItem_TextView_title;
		TextView bookReaderItem_TextView_NickName;
		TextView bookReaderItem_TextView_Comment;
		RatingBar bookReaderItem_RatingBar;
		View bookReaderItem_View_title;
	}
	
	/**
	 * The context must be a MainActivity, since it is cast for image loading and navigation.
	 */
	public AdapterReaders (Context context, BPItemReaderList bpItemReaderList, ArrayList<TitleAndLeaderUserList> TitleAndLeaderList, int readStatus) {
		this.mContext = context;
		this.mMainActivity = (MainActivity)mContext;
		this.mBPItemReaderList = bpItemReaderList;
		this.mTitleAndLeaderList = TitleAndLeaderList;
		this.mImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
		this.mReadStatus = readStatus;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		try
		{
			final ViewHolder viewHolder;

			if (row == null) {
				viewHolder = new ViewHolder();
				// The layout depends only on whether a reader list was given, not on position, so
				// every row of one adapter uses the same layout. The ids looked up after this
				// branch must exist in both layouts.
				if(mBPItemReaderList != null){
					row = LayoutInflater.from(mContext).inflate(R.layout.fragment_item_reader_item, parent, false);
				} else {
					row = LayoutInflater.from(mContext).inflate(R.layout.fragment_item_reader_title_item, parent, false);
					viewHolder.bookReaderItem_View_divider_title = row.findViewById(R.id.itemReaderTitle_View_divider);
					viewHolder.bookReaderItem_TextView_title  = (TextView)row.findViewById(R.id.itemReaderTitle_textView_title);
					viewHolder.bookReaderItem_View_title  = row.findViewById(R.id.itemReaderTitle_view_title);
				}

				viewHolder.bookReaderItem_RelativeLayout_parent = row.findViewById(R.id.bookReaderItem_RelativeLayout_parent);
				viewHolder.bookReaderItem_View_divider  = row.findViewById(R.id.bookReaderItem_View_divider);
				viewHolder.bookReaderItem_CircleImageView2 = (CircleImageView2)row.findViewById(R.id.bookReaderItem_CircleImageView2);
				viewHolder.bookReaderItem_TextView_NickName = (TextView)row.findViewById(R.id.BookReaderItem_TextView_NickName);
				viewHolder.bookReaderItem_TextView_Comment = (TextView)row.findViewById(R.id.BookReaderItem_TextView_Comment);
				viewHolder.bookReaderItem_RatingBar = (RatingBar)row.findViewById(R.id.BookReaderItem_RatingBar);
				// Focusable children inside a ListView row stop the list from taking row clicks,
				// so the rating bar and face image are made non-focusable.
				viewHolder.bookReaderItem_RatingBar.setFocusable(false);
				viewHolder.bookReaderItem_CircleImageView2.mImageViewFace.setFocusable(false);
				row.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)row.getTag();
			}

			// Restores the face after the catch block below may have set it INVISIBLE on this
			// recycled row.
			viewHolder.bookReaderItem_CircleImageView2.setVisibility(View.VISIBLE);

			// Reader mode applies only while the reader array exists and covers this position.
			// Otherwise the leader list is tried.
			if(mBPItemReaderList != null && mBPItemReaderList.mArrayBooksReaderReading != null && mBPItemReaderList.mArrayBooksReaderReading.size() > position)
			{
				// The first row hides its divider, and every other row shows it again so a
				// recycled first row does not keep it hidden.
				if(position == 0){
					viewHolder.bookReaderItem_View_divider.setVisibility(View.GONE);
				} else {
					viewHolder.bookReaderItem_View_divider.setVisibility(View.VISIBLE);
				}

				final BPReading bpReading = mBPItemReaderList.mArrayBooksReaderReading.get(position);

				mMainActivity.getBPImageLoader().DisplayImageWithMask(AladinURLInfo.getFaceDefaultUrl(bpReading.mBPReaderUser.szFaceImage),
						viewHolder.bookReaderItem_CircleImageView2.mImageViewFace, mImageSize, mImageSize, R.drawable.photo_bg_friend, 0);
				viewHolder.bookReaderItem_TextView_NickName.setText(bpReading.mBPReaderUser.szNickName);

				// A new listener is set on each bind so it captures this position's reading rather
				// than the row's earlier one.
				viewHolder.bookReaderItem_RelativeLayout_parent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMainActivity.showUserFragment(bpReading.mBPReaderUser);
					}
				});

				viewHolder.bookReaderItem_CircleImageView2.mIcon.setVisibility(View.GONE);	// 아이콘 숨김

				// Reader rows carry no comment line. The comment view is used only for the leader
				// level.
				viewHolder.bookReaderItem_TextView_Comment.setVisibility(View.GONE);
				if(mReadStatus == 2){		// 상태값 2 일 때만 별점 표시
					viewHolder.bookReaderItem_RatingBar.setVisibility(View.VISIBLE);
					// The star value comes from mnItemRank in the reading's item status data.
					viewHolder.bookReaderItem_RatingBar.setRating(bpReading.getRealBPItemStatusData().mnItemRank);
				} else {
					viewHolder.bookReaderItem_RatingBar.setVisibility(View.GONE);
				}
			}
			else if(mTitleAndLeaderList != null && mTitleAndLeaderList.size() > position)
			{
				final TitleAndLeaderUserList titleAndLeaderList = mTitleAndLeaderList.get(position);
				// Entries with a LeaderTitle show a header above the user, and entries without one
				// hide it so a reused row drops an old header. Tapping the header passes this
				// entry's nLeaderType and nLeaderValue to showItemLeaderUserlist.
				if(titleAndLeaderList.LeaderTitle != null){
					viewHolder.bookReaderItem_View_divider_title.setVisibility(View.VISIBLE);
					viewHolder.bookReaderItem_View_title.setVisibility(View.VISIBLE);
					viewHolder.bookReaderItem_TextView_title.setText(titleAndLeaderList.LeaderTitle);
					viewHolder.bookReaderItem_View_title.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mMainActivity.showItemLeaderUserlist(titleAndLeaderList.nLeaderType, titleAndLeaderList.nLeaderValue);
						}
					});
				} else {
					viewHolder.bookReaderItem_View_divider_title.setVisibility(View.GONE);
					viewHolder.bookReaderItem_View_title.setVisibility(View.GONE);
				}

				mMainActivity.getBPImageLoader().DisplayImageWithMask(AladinURLInfo.getFaceDefaultUrl(titleAndLeaderList.bpItemRelatedLeaderUser.bpReading.mBPReaderUser.szFaceImage),
						viewHolder.bookReaderItem_CircleImageView2.mImageViewFace, mImageSize, mImageSize, R.drawable.photo_bg_friend, 0);
				viewHolder.bookReaderItem_TextView_NickName.setText(titleAndLeaderList.bpItemRelatedLeaderUser.bpReading.mBPReaderUser.szNickName);
				// Formats the item_leader_value string resource with this user's nLeaderLevel.
				viewHolder.bookReaderItem_TextView_Comment.setText(String.format(mContext.getString(R.string.item_leader_value), titleAndLeaderList.bpItemRelatedLeaderUser.nLeaderLevel));

				// A positive item id on the leader's reading decides whether a rating is shown.
				// With an id of 0 or less the bar is hidden.
				if(titleAndLeaderList.bpItemRelatedLeaderUser.bpReading.mnItemId > 0) {
					viewHolder.bookReaderItem_RatingBar.setVisibility(View.VISIBLE);
					viewHolder.bookReaderItem_RatingBar.setRating(titleAndLeaderList.bpItemRelatedLeaderUser.bpReading.getRealBPItemStatusData().mnItemRank);
				} else {
					viewHolder.bookReaderItem_RatingBar.setVisibility(View.GONE);
				}

				viewHolder.bookReaderItem_RelativeLayout_parent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMainActivity.showUserFragment(titleAndLeaderList.bpItemRelatedLeaderUser.bpReading.mBPReaderUser);
					}
				});
			}
		}
		catch(Exception e)
		{
			// Failures before the tag is set leave a null tag, so the instanceof check below skips
			// cleanup for a row that was just inflated.
			e.printStackTrace();
			// Clear what a recycled row may still show from an earlier position.
			if(row != null && row.getTag() instanceof ViewHolder){
				ViewHolder staleHolder = (ViewHolder)row.getTag();
				// INVISIBLE keeps the face's space in the layout, and the next successful bind
				// makes it visible again.
				staleHolder.bookReaderItem_CircleImageView2.setVisibility(View.INVISIBLE);
				staleHolder.bookReaderItem_TextView_NickName.setText("");
				staleHolder.bookReaderItem_TextView_Comment.setText("");
				staleHolder.bookReaderItem_RatingBar.setVisibility(View.GONE);
				staleHolder.bookReaderItem_RelativeLayout_parent.setOnClickListener(null);
			}
		}
		
		return row;
	}
	
	@Override
	public int getCount() {
		// The reader list wins whenever it and its array are non-null, even if the array is empty.
		// In that case the count is 0 and the leader list is ignored.
		return mBPItemReaderList != null && mBPItemReaderList.mArrayBooksReaderReading != null ? mBPItemReaderList.mArrayBooksReaderReading.size() : mTitleAndLeaderList != null ? mTitleAndLeaderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this also falls back when the position is past the reader array. For
		// example, with 3 readers and position 5, it returns the leader entry at 5 if that list is
		// long enough, or null otherwise.
		return mBPItemReaderList != null && mBPItemReaderList.mArrayBooksReaderReading != null && mBPItemReaderList.mArrayBooksReaderReading.size() > position ?
				mBPItemReaderList.mArrayBooksReaderReading.get(position) : mTitleAndLeaderList != null && mTitleAndLeaderList.size() > position ?
				mTitleAndLeaderList.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
}
