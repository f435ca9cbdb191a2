/*
 * Binds each SNS friend in a shared BPSnsFriendList to a reusable row with a face image, a name
 * and one action button. getView inflates a row once, caches its views in a ViewHolderSection tag,
 * then rebinds every field on each call because rows are recycled. A friend whose mBPUser carries
 * a non-empty szCustKey gets a request button and clicks that open the profile. Any other friend
 * gets an invite label; under a non-Facebook type the button shares an invite link and logs the
 * invite. The list is held by reference, so its contents must agree with what getCount reports
 * while the list view draws.
 */
package kr.co.belrolor.bookple.fragment.Friend;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPDataType.BPFriend.BPSnsFriendList;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPSnsUser;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.io.LinkShare;
import kr.co.belrolor.bookple.io.SendingHendler;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.widget.button.ButtonStroke;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;
import kr.co.belrolor.util.Log;

public class AdapterFriend_SNS extends BaseAdapter {

	private MainActivity mMainActivity;
	private BPSnsFriendList	mBPSnsFriendList;
	private FriendInvitationFragment mFriendsFragment_SNS_Invitation;
	private int	mImageSize;

	/**
	 * Compared against the literal 2 in getView, which matches SNS_FACEBOOK; any other value takes
	 * the Twitter invite path.
	 */
	public int mSNSType = 0;

	public static final int SNS_TWITTER  = 1;
	public static final int SNS_FACEBOOK  = 2;

	/**
	 * The context must be a MainActivity, since the cast throws ClassCastException otherwise; the
	 * face size is read once in pixels and reused for every row.
	 */
	public AdapterFriend_SNS(Context context, BPSnsFriendList bpFacebookFriendList, int snsType) {
		mMainActivity = (MainActivity) context;
		mBPSnsFriendList = bpFacebookFriendList;
		mImageSize 	= mMainActivity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
		mSNSType = snsType;
		mFriendsFragment_SNS_Invitation = FriendInvitationFragment.getInstance();
	}

	@Override
	public int getCount() {
		return mBPSnsFriendList.mArrayBPFacebookUser.size();
	}

	@Override
	public Object getItem(int position) {
		return mBPSnsFriendList.mArrayBPFacebookUser.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Created when the adapter is built, so it binds to the looper of the thread constructing the
	 * adapter; every row's friend request shares it.
	 */
	Handler mHandler = new Handler();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int Type = getItemViewType(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mMainActivity).inflate(R.layout.friend_listview_row_section, parent, false);

			ViewHolderSection viewHolder = new ViewHolderSection();
			viewHolder.dividerBottom 		= convertView.findViewById(R.id.friendListviewRowSection_View_dividerBottom);
			viewHolder.viewCircleImage	= (CircleImageView2) convertView.findViewById(R.id.friendListviewRowSection_CircleImageView2);
			viewHolder.textViewNickName = (TextView) convertView.findViewById(R.id.friendListviewRowSection_TextView_nickName);
			viewHolder.buttonStroke 	= (ButtonStroke) convertView.findViewById(R.id.friendListviewRowSection_ButtonStroke1);
			viewHolder.buttonStroke.setVisibility(View.VISIBLE);
			convertView.setTag(viewHolder);
		}

		ViewHolderSection viewHolder = (ViewHolderSection) convertView.getTag();
		// Only the last row shows the bottom divider: with 5 friends, position 4 shows it and
		// positions 0 to 3 hide it.
		if(position == getCount() - 1) {
			viewHolder.dividerBottom.setVisibility(View.VISIBLE);
		} else {
			viewHolder.dividerBottom.setVisibility(View.GONE);
		}

		// When the position is past the end of the list, binding is skipped and the recycled row
		// keeps whatever it showed before.
		if(mBPSnsFriendList != null &&
				mBPSnsFriendList.mArrayBPFacebookUser != null
				&& mBPSnsFriendList.mArrayBPFacebookUser.size() > position) {

			final BPSnsUser bpSnsUser = mBPSnsFriendList.mArrayBPFacebookUser.get(position);

			View.OnClickListener facebookInivte = null;
			String url = null;

			//SNS 친구도 유저 정보가 가져와 졌냐?
			viewHolder.buttonStroke.setVisibility(View.VISIBLE);

			String nickName = bpSnsUser.mName;

			// An empty szCustKey counts the same as a missing one, so such friends fall into the
			// invite branch.
			if(bpSnsUser.mBPUser != null && bpSnsUser.mBPUser.szCustKey != null
					&& bpSnsUser.mBPUser.szCustKey.length() > 0 ) {

				final String sCustKey = bpSnsUser.mBPUser.szCustKey;

				// With mName "A" and szNickName "B" the row shows "A (B)".
				nickName = nickName + " (" + bpSnsUser.mBPUser.szNickName + ")" ;

				url = AladinURLInfo.getFaceDefaultUrl(bpSnsUser.mBPUser.szFaceImage);

				// The customer key is read from bpSnsUser when the button is clicked, not copied
				// at bind time.
				facebookInivte = new View.OnClickListener() {
					public void onClick(View v) {
						SendingHendler.setFriendRequest(mMainActivity, bpSnsUser.mBPUser.szCustKey, mHandler, new Runnable() {
							public void run() {
							}
						});

					}
				};

				viewHolder.buttonStroke.mTextView.setText( mMainActivity.getResources().getString(R.string.request));


				// Name and image share one listener, so tapping either opens the same profile.
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMainActivity.showUserFragment(bpSnsUser.mBPUser);
					}
				};

				viewHolder.textViewNickName.setOnClickListener(onClickListener);
				viewHolder.viewCircleImage.setOnClickListener(onClickListener);

			} else {

				// 북플 회원이 아닌 SNS 친구
				final String snsId = bpSnsUser.mUserId;
				url = bpSnsUser.mPicture;

				// 재사용된 행에 남은 이전 회원의 프로필 이동 리스너 제거
				viewHolder.textViewNickName.setOnClickListener(null);
				viewHolder.viewCircleImage.setOnClickListener(null);

				Log.e(this, "SNS ID " + snsId + ", name: " + nickName);

				// For Facebook only the picture URL is replaced, with a Graph picture address
				// built from the SNS id; facebookInivte stays null here.
				if(mSNSType == 2) {
					url = "https://graph.facebook.com/"+snsId+"/picture?type=large";
				} else {

					facebookInivte = new View.OnClickListener() {
						public void onClick(View v) {

							// 초대하는 로그 전달
							if(snsId != null && snsId.contains(",")) {
								try {

									// The SNS id is expected as "id,screenName": "123,someName"
									// gives id "123" for the log and "someName" for the share
									// target. Any exception from sharing or logging is caught and
									// ignored.
									String twitter_id 			= snsId.split(",")[0];
									String twitter_scrrenname 	= snsId.split(",")[1];

									LinkShare.twitterInvite(mMainActivity, twitter_scrrenname, 
											mMainActivity.getString(R.string.sns_Invite) + " " + AladinURLInfo.getMyPlayUrl(mMainActivity));

									SendingHendler.setSnsInviteLog(mMainActivity, SendingHendler.setSnsInviteTWITTER, twitter_id);
								} catch(Exception e) {
									
								}
							}
						}
					};
				}

				viewHolder.buttonStroke.mTextView.setText( mMainActivity.getString(R.string.invite));
			}

			// Setting the listener on every bind, null included, replaces one left on a recycled
			// row.
			viewHolder.buttonStroke.setOnClickListener(facebookInivte);
			viewHolder.textViewNickName.setText(nickName);

			// The photo_bg_friend drawable is passed along with the URL and the cached face size.
			mMainActivity.getBPImageLoader().DisplayImageWithMask(url, viewHolder.viewCircleImage.mImageViewFace ,mImageSize, mImageSize,R.drawable.photo_bg_friend,0);


		}
		return convertView;
	}



	private static class ViewHolderSection {
		View dividerBottom;
		CircleImageView2 viewCircleImage;
		TextView textViewNickName;
		ButtonStroke	buttonStroke;
	}

}
