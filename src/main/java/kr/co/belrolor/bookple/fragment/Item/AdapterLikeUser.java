/*
 * Supplies ListView rows for the users in a BPItemLikeList, one row per entry in its arrUser list.
 * getView inflates a row or reuses one, and keeps the row's child views in a ViewHolder stored as
 * the row's tag. It hides the top divider on the first row, loads the user's face through the
 * activity's image loader and shows the nickname. Tapping the name or the picture opens that user
 * through MainActivity.showUserFragment. getCount and getItem read the same list and report zero
 * rows or null when the list or arrUser is null.
 */
package kr.co.belrolor.bookple.fragment.Item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemLikeList;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewSSmall;

public class AdapterLikeUser extends BaseAdapter {
	
	private MainActivity mMainActivity;
	private BPItemLikeList mBPItemLikeList;
	/**
	 * Pixel size read once from a dimension resource and passed as both width and height for every
	 * face image.
	 */
	private int mImageSize;
	
	/**
	 * Holds the child views looked up once per inflated row, so a recycled row skips findViewById.
	 */
	private static class ViewHolder {
		View divider;
		CircleImageView2 viewCircleImage;
		TextView textView;
		RoundedImageViewSSmall bookCover1;
		RoundedImageViewSSmall bookCover2;
	}

	public AdapterLikeUser (Context context, BPItemLikeList bpItemLikeList) {
		// The context must be a MainActivity, or this cast throws ClassCastException.
		this.mMainActivity = (MainActivity)context;
		this.mBPItemLikeList = bpItemLikeList;
		
		this.mImageSize = mMainActivity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final ViewHolder viewHolder;
		if (row == null) {
			row = LayoutInflater.from(mMainActivity).inflate(R.layout.friend_listview_row_section, parent, false);
			
			viewHolder = new ViewHolder();
			viewHolder.divider = row.findViewById(R.id.friendListviewRowSection_View_dividerTop);
			viewHolder.viewCircleImage = (CircleImageView2)row.findViewById(R.id.friendListviewRowSection_CircleImageView2);
			viewHolder.textView = (TextView)row.findViewById(R.id.friendListviewRowSection_TextView_nickName);
			viewHolder.bookCover1 = (RoundedImageViewSSmall)row.findViewById(R.id.friendListviewRowSection_RoundedImageViewSSmall_1);
			viewHolder.bookCover2 = (RoundedImageViewSSmall)row.findViewById(R.id.friendListviewRowSection_RoundedImageViewSSmall_2);
			
			// The tag lets the else branch recover the holder when ListView hands this row back as
			// convertView.
			row.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)row.getTag();
		}
		
		// Reset to visible first, because a recycled row that last showed position 0 still has its
		// divider GONE.
		viewHolder.divider.setVisibility(View.VISIBLE);
		if(position == 0) {
			viewHolder.divider.setVisibility(View.GONE);
		}
		
		final BPUser bpUser;
		// Guards against a null list and against a position at or past the list size, so the get
		// call cannot go out of bounds.
		if(mBPItemLikeList != null && mBPItemLikeList.arrUser != null && mBPItemLikeList.arrUser.size() > position) {
			bpUser = mBPItemLikeList.arrUser.get(position);
			
			mMainActivity.getBPImageLoader().DisplayImageWithMask(AladinURLInfo.getFaceDefaultUrl(bpUser.szFaceImage),
					viewHolder.viewCircleImage.mImageViewFace, mImageSize, mImageSize, R.drawable.photo_bg_friend, 0);
			viewHolder.textView.setText(bpUser.szNickName);
			// One listener is shared by the name and the picture. It captures this position's
			// bpUser and replaces the previous listener, so a recycled row never opens the user it
			// showed before.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mMainActivity.showUserFragment(bpUser);
				}
			};
			viewHolder.textView.setOnClickListener(onClickListener);
			viewHolder.viewCircleImage.setOnClickListener(onClickListener);
		}
		
		return row;
	}

	@Override
	public int getCount() {
		// A null list or a null arrUser gives zero rows, so getView is never asked for a position.
		return mBPItemLikeList != null && mBPItemLikeList.arrUser != null ? mBPItemLikeList.arrUser.size() : 0;
	}

	@Override
	public Object getItem(int position) {
			return mBPItemLikeList != null && mBPItemLikeList.arrUser != null && mBPItemLikeList.arrUser.size() > position  ?
					mBPItemLikeList.arrUser.get(position) : null;
			}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable across data changes.
		return position;
	}
}
