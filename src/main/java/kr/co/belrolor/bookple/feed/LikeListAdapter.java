/*
 * Lists the users in a like response, one row per Like, showing each liker's face image and
 * nickname; tapping a row opens that blog's profile. Rows are recycled through a ViewHolder stored
 * in the view tag. Data access is wrapped in try/catch, so a missing list gives zero rows and a
 * failing entry leaves the row with whatever it last showed.
 */
package kr.co.belrolor.bookple.feed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPDataType.BPUser.model.Like;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.LikeListResponse;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewSSmall;

public class LikeListAdapter extends BaseAdapter {
	private MainActivity _activity;
	private LikeListResponse mLikeListResponse;
	private int mIV_faceXYSize;
	
	public LikeListAdapter(Context _con, LikeListResponse likeListResponse) {
		// The context must be a MainActivity, or this cast throws.
		_activity = (MainActivity)_con;
		mLikeListResponse = likeListResponse;
		Resources res = _activity.getResources();
		// Face images are loaded as squares of this pixel size.
		mIV_faceXYSize = res.getDimensionPixelSize(R.dimen.list_item_user_image2);
		int coverWidthSize = res.getDimensionPixelSize(R.dimen.s_small_book_image_w);
		int coverHeightSize = res.getDimensionPixelSize(R.dimen.s_small_book_image_h);
	}

	@Override
	public int getCount() {
		try {
			return mLikeListResponse.getLikeList().size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		try {
			Like con = mLikeListResponse.getLikeList().get(position);
			return con;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(_activity).inflate(R.layout.friend_listview_row_section, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.dividerTop = convertView.findViewById(R.id.friendListviewRowSection_View_dividerTop);
			viewHolder.faceImage = (CircleImageView2) convertView.findViewById(R.id.friendListviewRowSection_CircleImageView2);
			viewHolder.nickName  = (TextView) convertView.findViewById(R.id.friendListviewRowSection_TextView_nickName);
			viewHolder.cover1Image = (RoundedImageViewSSmall) convertView.findViewById(R.id.friendListviewRowSection_RoundedImageViewSSmall_1);
			viewHolder.cover2Image = (RoundedImageViewSSmall) convertView.findViewById(R.id.friendListviewRowSection_RoundedImageViewSSmall_2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The cover click listeners are replaced on every bind and only show a toast.
		viewHolder.cover1Image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                ToastHelper.showShortToast(_activity, "커버1");
			}
		});
		viewHolder.cover2Image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                ToastHelper.showShortToast(_activity, "커버2");
			}
		});

		// The first row hides its top divider so the list does not start with a line.
		if(position == 0)
			viewHolder.dividerTop.setVisibility(View.GONE);
		else
			viewHolder.dividerTop.setVisibility(View.VISIBLE);
		
		try {
			Like con = mLikeListResponse.getLikeList().get(position);
			final Blog blog = con.getBlog();
			// The blog is captured in a final local so a recycled row opens the profile of the
			// blog bound to it now.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					_activity.showBlogProfile(blog);
				}
			};
			
			// Loads the face into the inner faceIcon view with photo_bg_friend as the placeholder.
			_activity.getBPImageLoader().display(ServiceUrls.getMyFaceUrl(blog.getFaceImage()), viewHolder.faceImage.faceIcon, mIV_faceXYSize, mIV_faceXYSize, R.drawable.photo_bg_friend, 0);
			
			viewHolder.nickName.setText(  blog.getNickName() );
			
			convertView.setOnClickListener(onClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		View dividerTop;
		CircleImageView2 faceImage;
		TextView nickName;
		RoundedImageViewSSmall cover1Image;
		RoundedImageViewSSmall cover2Image;
	}

}
