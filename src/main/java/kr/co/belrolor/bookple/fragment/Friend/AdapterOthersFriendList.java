/*
 * Lists another user's friends with a face image, a nickname and a friend-request button in each
 * row. getView recycles rows through a ViewHolder tag and rebinds the label, divider, click
 * listener, name and image on each call. The button sends a request for that row's szCustKey. When
 * the request completes and a FriendsFragment reference is held, that fragment is asked to refresh
 * its friend count.
 */
package kr.co.belrolor.bookple.fragment.Friend;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendUser;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.io.SendingHendler;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.widget.button.ButtonStroke;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;

public class AdapterOthersFriendList extends BaseAdapter{

	private ArrayList<BPFriendUser> 	friendArrayList;
	private MainActivity mMainActivity;
	private int 		mImageSize;
	private FriendsFragment mFriendsFragment;

	/**
	 * The context must be a MainActivity, since the cast throws otherwise; the face size is read
	 * once in pixels.
	 */
	public AdapterOthersFriendList(Context context, ArrayList<BPFriendUser> arrFriend) {

		mMainActivity = (MainActivity) context;
		friendArrayList = arrFriend;
		mImageSize 		= mMainActivity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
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
		return position;
	}

	/**
	 * Created with the adapter, so it binds to the constructing thread's looper; every row's
	 * request shares it.
	 */
	private Handler	mHandler = new Handler();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mMainActivity).inflate(R.layout.friend_listview_row_section, parent, false);
			ViewHolder viewHolder 		= new ViewHolder();
			viewHolder.divider 			= convertView.findViewById(R.id.friendListviewRowSection_View_dividerTop);
			viewHolder.viewCircleImage	= (CircleImageView2) convertView.findViewById(R.id.friendListviewRowSection_CircleImageView2);
			viewHolder.textView 		= (TextView) convertView.findViewById(R.id.friendListviewRowSection_TextView_nickName);
			viewHolder.buttonStroke 	= (ButtonStroke) convertView.findViewById(R.id.friendListviewRowSection_ButtonStroke1);
			// The label is set here once and again on every bind, so a recycled row always shows
			// the request text.
			viewHolder.buttonStroke.mTextView.setText(mMainActivity.getResources().getString(R.string.requestFreind));
			viewHolder.buttonStroke.setVisibility(View.VISIBLE);
			convertView.setTag(viewHolder);
		}

		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		// The first row hides its top divider and every later row shows it.
		if(position == 0) {
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}

		viewHolder.buttonStroke.mTextView.setText(mMainActivity.getResources().getString(R.string.requestFreind));
		viewHolder.buttonStroke.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The key is read from the list when the button is clicked, using the position
				// captured at bind time, so the entry at that index then is the one requested.
				final String friendCustKey = friendArrayList.get(position).szCustKey;
				SendingHendler.setFriendRequest(mMainActivity, friendCustKey, mHandler, new Runnable() {
					public void run() {
						// The refresh runs only when a FriendsFragment reference is held; with
						// null, the completion does nothing.
						if(mFriendsFragment != null) {
							mFriendsFragment.refreshFriendCount(true);
						}
					}
				});
			}
		});
		viewHolder.textView.setText(friendArrayList.get(position).szNickName);
		mMainActivity.getBPImageLoader()
		.DisplayImageWithMask(AladinURLInfo.getFaceDefaultUrl(friendArrayList.get(position).szFaceImage),
				viewHolder.viewCircleImage.mImageViewFace, mImageSize, mImageSize, R.drawable.photo_bg_friend, 0);

		return convertView;
	}

	private static class ViewHolder {
		View divider;
		CircleImageView2 viewCircleImage;
		TextView textView;
		ButtonStroke buttonStroke;
	}

}
