/*
 * Shows the user's own friends, one BPFriendUser per row, with a masked face image and a nickname.
 * Rows are recycled through a ViewHolder tag, and each getView call rebinds the divider, face,
 * name and cover listeners from the list entry at that position. The list is held by reference, so
 * changes to it show up on the next redraw.
 */
package kr.co.belrolor.bookple.fragment.Friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendUser;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewSSmall;
import kr.co.belrolor.util.Log;

public class AdapterMyFriendList extends BaseAdapter{

	private ArrayList<BPFriendUser> friendArrayList;

	private MainActivity mMainActivity;
	private int mImageSize, mCoverWidth, mCoverHeight;

	/**
	 * The context must be a MainActivity, since the cast throws otherwise; the face and cover
	 * sizes are read once in pixels when the adapter is created.
	 */
	public AdapterMyFriendList(Context context, ArrayList<BPFriendUser> arrFriend) {
		mMainActivity = (MainActivity) context;
		friendArrayList = arrFriend;
		mImageSize 		= mMainActivity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
		mCoverWidth		= mMainActivity.getResources().getDimensionPixelSize(R.dimen.s_small_book_image_w);
		mCoverHeight 	= mMainActivity.getResources().getDimensionPixelSize(R.dimen.s_small_book_image_h);
	}
	@Override
	public int getCount() {
		return friendArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return friendArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mMainActivity).inflate(R.layout.friend_listview_row_section, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.divider 			= convertView.findViewById(R.id.friendListviewRowSection_View_dividerTop);
			viewHolder.viewCircleImage	= (CircleImageView2) convertView.findViewById(R.id.friendListviewRowSection_CircleImageView2);
			viewHolder.textView 		= (TextView) convertView.findViewById(R.id.friendListviewRowSection_TextView_nickName);
			viewHolder.bookCover1	 = (RoundedImageViewSSmall) convertView.findViewById(R.id.friendListviewRowSection_RoundedImageViewSSmall_1);
			viewHolder.bookCover2	 = (RoundedImageViewSSmall) convertView.findViewById(R.id.friendListviewRowSection_RoundedImageViewSSmall_2);
			convertView.setTag(viewHolder);
		}

		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		// New listeners are attached on every bind, replacing the previous ones; they show a toast
		// only when Log.DEBUG is set and do nothing otherwise.
		viewHolder.bookCover1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(Log.DEBUG) {
					ToastBookple.showToastMessage(mMainActivity, "커버1");
				}
			}
		});

		viewHolder.bookCover2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(Log.DEBUG) {
					ToastBookple.showToastMessage(mMainActivity, "커버2");
				}
			}
		});

		// Only the first row hides its top divider, so dividers appear between rows but not above
		// the list.
		if(position == 0) {
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}

		// szFaceImage goes through getFaceDefaultUrl before loading, and the photo_bg_friend
		// drawable is passed along with it.
		mMainActivity.getBPImageLoader()
		.DisplayImageWithMask(AladinURLInfo.getFaceDefaultUrl(friendArrayList.get(position).szFaceImage),
				viewHolder.viewCircleImage.mImageViewFace, mImageSize, mImageSize, R.drawable.photo_bg_friend, 0);
		viewHolder.textView.setText(friendArrayList.get(position).szNickName);

		return convertView;
	}


	private static class ViewHolder {
		View divider;
		CircleImageView2 viewCircleImage;
		TextView textView;
		RoundedImageViewSSmall bookCover1, bookCover2;
	}
}
