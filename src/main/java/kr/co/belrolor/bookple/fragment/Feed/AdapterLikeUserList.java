/*
 * Lists the users who liked a paper or a comment; each row shows a masked face image, the nickname
 * and two small cover slots. Tapping the face or the nickname opens that user through
 * MainActivity.showUserFragment, while tapping a cover shows a toast. Rows are reused through a
 * ViewHolder in the view tag, and the listeners are reattached on every bind so they match the
 * row's current position.
 */
package kr.co.belrolor.bookple.fragment.Feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperOrCommentLikeList;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewSSmall;

public class AdapterLikeUserList extends BaseAdapter {
	private MainActivity mMainActivity;
	private BPPaperOrCommentLikeList mBPPaperLikeList;
	/**
	 * Pixel size used for both width and height of the face image.
	 */
	private int mImageSize;
	private int mCoverWidth;
	private int mCoverHeight;

	public AdapterLikeUserList(Context context,
			BPPaperOrCommentLikeList bpPaperLikeList) {
		super();
		// The context must be a MainActivity, or this cast throws ClassCastException; it is later
		// used for inflation, image loading and opening profiles.
		mMainActivity = (MainActivity) context;
		mBPPaperLikeList = bpPaperLikeList;
		mImageSize = mMainActivity.getResources().getDimensionPixelSize(
						R.dimen.list_item_user_image2);
		mCoverWidth = mMainActivity.getResources().getDimensionPixelSize(
						R.dimen.s_small_book_image_w);
		mCoverHeight = mMainActivity.getResources().getDimensionPixelSize(
					R.dimen.s_small_book_image_h);
	}

	private static class ViewHolder {
		View divider;
		CircleImageView2 viewCircleImage;
		TextView textView;
		RoundedImageViewSSmall bookCover1;
		RoundedImageViewSSmall bookCover2;
	}

	@Override
	public int getCount() {
		// The like list must be non-null; there is one row per liked user.
		return mBPPaperLikeList.arrayBPPaperLikeUser.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the list entry itself, not its bpUser.
		return mBPPaperLikeList.arrayBPPaperLikeUser.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder = null;

		if (view == null) {
			view = LayoutInflater.from(mMainActivity).inflate(
					R.layout.friend_listview_row_section, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.divider = view
					.findViewById(R.id.friendListviewRowSection_View_dividerTop);
			viewHolder.viewCircleImage = (CircleImageView2) view
					.findViewById(R.id.friendListviewRowSection_CircleImageView2);
			viewHolder.textView = (TextView) view
					.findViewById(R.id.friendListviewRowSection_TextView_nickName);

			viewHolder.bookCover1 = (RoundedImageViewSSmall) view
					.findViewById(R.id.friendListviewRowSection_RoundedImageViewSSmall_1);
			viewHolder.bookCover2 = (RoundedImageViewSSmall) view
					.findViewById(R.id.friendListviewRowSection_RoundedImageViewSSmall_2);
			// Tag is set after the holder is filled so later binds can skip the findViewById
			// lookups.
			view.setTag(viewHolder);

		} else
			viewHolder = (ViewHolder) view.getTag();
		
		// New listeners are created on every bind, replacing the ones left on a recycled row.
		viewHolder.bookCover1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ToastBookple.showToastMessage(mMainActivity, "커버1");				
			}
		});
		
		viewHolder.bookCover2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ToastBookple.showToastMessage(mMainActivity, "커버2");				
			}
		});

		// Reset on every bind because views are recycled; only the first row hides the top
		// divider.
		if (position == 0)
			viewHolder.divider.setVisibility(View.GONE);
		else
			viewHolder.divider.setVisibility(View.VISIBLE);

		// A failing lookup or load is printed and the row is returned, possibly still showing the
		// previous user's nickname.
		try {
			// Declared final so the listener below captures this position's user, so a recycled
			// row opens the correct profile.
			final BPUser bpUser = mBPPaperLikeList.arrayBPPaperLikeUser.get(position).bpUser;
			View.OnClickListener userclick = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mMainActivity.showUserFragment(bpUser);
				}
			};
			
			// The face URL is built from szFaceImage and drawn at mImageSize square into the
			// circle view's inner face image, with photo_bg_friend as the placeholder.
			mMainActivity.getBPImageLoader().DisplayImageWithMask(
					AladinURLInfo.getFaceDefaultUrl(bpUser.szFaceImage),
					viewHolder.viewCircleImage.mImageViewFace,  
					mImageSize,
					mImageSize, R.drawable.photo_bg_friend, 0);
			viewHolder.textView.setText(bpUser.szNickName);
			// Face and nickname share one listener, so either tap opens the same user.
			viewHolder.viewCircleImage.setOnClickListener(userclick);
			viewHolder.textView.setOnClickListener(userclick);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}
}
