/*
 * Binds a list of friend users to reusable rows inside MainActivity, each row showing a nickname,
 * a masked face image and up to two action buttons chosen by the user's friend status. getView
 * inflates or recycles a row through ViewHolder, then rebinds text, image, click handlers and
 * buttons for the user at that position. Button clicks go through SendingHendler with the shared
 * handler. The Runnables passed along either drop the user from the shared list or change its
 * status, then call notifyDataSetChanged, and most also ask the FriendsFragment instance to
 * refresh its friend count.
 */
package kr.co.belrolor.bookple.fragment.Friend;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendUser;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.io.SendingHendler;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.widget.button.ButtonStroke;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;
import kr.co.belrolor.util.Log;

public class AdapterFriendList extends BaseAdapter {
	private MainActivity 			mMainActivity;
	/**
	 * Edge length in pixels of face images, read once from dimension resources and used for both
	 * width and height.
	 */
	private int 					mImageSize;
	/**
	 * The caller's list reference is stored, not copied, so removals made by button callbacks
	 * shrink the caller's list too.
	 */
	private ArrayList<BPFriendUser> friendArrayList;
	/**
	 * Handler() binds to the Looper of the thread that builds the adapter; it is handed to every
	 * SendingHendler call.
	 */
	private Handler 			mHandler 		= new  Handler();	
	private FriendsFragment	mFriendsFragment;
	 
	public AdapterFriendList(Context context,ArrayList<BPFriendUser> arrFriend) {
		// The context must be a MainActivity, since any other class fails this cast with
		// ClassCastException.
		mMainActivity		= (MainActivity) context;
		friendArrayList 	= arrFriend;
		mImageSize      	= mMainActivity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
		// Fetched once at construction; the callbacks check it for null before refreshing the
		// friend count.
		mFriendsFragment	= FriendsFragment.getInstance();	
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		// A row is inflated only when no recycled view is given, and its subviews are stored in a
		// ViewHolder tag so later binds skip findViewById.
		if (view == null) {
			view 							= LayoutInflater.from(mMainActivity).inflate(R.layout.friend_listview_row_section, parent, false);
			holder 							= new ViewHolder();
			holder.friendsListItemView_View_divider		= view.findViewById(R.id.friendListviewRowSection_View_dividerTop);
			holder.friendListviewRowSection_CircleImageView2	= (CircleImageView2)view.findViewById(R.id.friendListviewRowSection_CircleImageView2);
			holder.textView 					= (TextView)view.findViewById(R.id.friendListviewRowSection_TextView_nickName);
			holder.buttonStroke 				= (ButtonStroke)view.findViewById(R.id.friendListviewRowSection_ButtonStroke1);
			holder.buttonStroke2 				= (ButtonStroke)view.findViewById(R.id.friendListviewRowSection_ButtonStroke2);
			holder.lockIcon 				= (ImageView)view.findViewById(R.id.friendListviewRowSection_ImageView_lockIcon);
			holder.buttonStroke.mTextView.setText(mMainActivity.getResources().getString(R.string.addFreind));
			holder.buttonStroke.setVisibility(View.VISIBLE);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}		
		
		// Rows are rebound only while position is inside the list; otherwise the row keeps
		// whatever a recycled view last showed, apart from the divider set below.
		if(friendArrayList!=null && friendArrayList.size()>position) {
			final BPFriendUser bpFriendUser = friendArrayList.get(position);			
			holder.textView.setText(bpFriendUser.szNickName);
			mMainActivity.getBPImageLoader().DisplayImageWithMask(AladinURLInfo.getFaceDefaultUrl(bpFriendUser.szFaceImage), holder.friendListviewRowSection_CircleImageView2.mImageViewFace, mImageSize, mImageSize, R.drawable.photo_bg_friend, 0);
			// One listener serves both the nickname and the face image, opening the user screen
			// for the user bound here.
			final View.OnClickListener onClickListener = new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					mMainActivity.showUserFragment(bpFriendUser);
				}
			};
			holder.textView.setOnClickListener(onClickListener);
			holder.friendListviewRowSection_CircleImageView2.setOnClickListener(onClickListener);
						
			// Everything status-driven is hidden first because a recycled row may still show
			// buttons from another user; the branches below reveal only what the current status
			// needs, so statuses 1 and 5, and any unhandled value, end with no buttons.
			holder.lockIcon.setVisibility(View.GONE);
			holder.buttonStroke.setVisibility(View.GONE);
			holder.buttonStroke2.setVisibility(View.GONE);
			Log.eMethod(this, "bpFriendUser.nFriendStatus: "+bpFriendUser.nFriendStatus);
			// 0 : 미신청    1: 친구    2: 신청중    3: 거절    4: 응답필요    5: 즐겨찾기
			if(bpFriendUser.nFriendStatus!=1 && bpFriendUser.nFriendStatus!=5) {
				if(bpFriendUser.nFriendStatus==0) {
					holder.buttonStroke.setVisibility(View.VISIBLE);
					holder.buttonStroke.mTextView.setText(mMainActivity.getResources().getString(R.string.requestFreind));
										
					// Listeners are set on every bind, not at inflation, since each closes over
					// this row's bpFriendUser and a recycled row must act on its new user.
					holder.buttonStroke.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {	
							// The key is read from the user this row was bound to.
							final String friendCustKey = bpFriendUser.szCustKey;
							SendingHendler.setFriendRequest(mMainActivity, friendCustKey, mHandler, new Runnable() {
																
								@Override
								public void run() {									
									// Removal is by object, not by position, because the list may
									// have shifted since this row was bound; if the user is
									// already gone, remove returns false and the list is
									// unchanged.
									friendArrayList.remove(bpFriendUser);									
									notifyDataSetChanged();
									
									if(mFriendsFragment!=null) {
										mFriendsFragment.refreshFriendCount(true);
									}								
								}
							});
						}
					});
					
				}else if(bpFriendUser.nFriendStatus==4) {// 4: 응답필요
					// Status 4 shows two buttons: the second cancels and drops the row, the first
					// sends a request and keeps the row.
					holder.buttonStroke.setVisibility(View.VISIBLE);
					holder.buttonStroke2.setVisibility(View.VISIBLE);
					holder.buttonStroke.mTextView.setText(mMainActivity.getResources().getString(R.string.button_applyFriendship));
					holder.buttonStroke2.mTextView.setText(mMainActivity.getResources().getString(R.string.button_friendCancel_favorite));					
					
					holder.buttonStroke2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							final String friendCustKey = bpFriendUser.szCustKey;
							SendingHendler.setFriendCancel(mMainActivity, friendCustKey, mHandler, new Runnable() {															
								@Override
								public void run() {									
									friendArrayList.remove(bpFriendUser);									
									notifyDataSetChanged();
									
									if(mFriendsFragment!=null) {
										mFriendsFragment.refreshFriendCount(true);
									}									
								}
							});
							
						}
					});
					
					holder.buttonStroke.setOnClickListener(new View.OnClickListener() {							
						@Override
						public void onClick(View arg0) {
							final String friendCustKey = bpFriendUser.szCustKey;
							SendingHendler.setFriendRequest(mMainActivity, friendCustKey, mHandler, new Runnable() {
																
								@Override
								public void run() {									
									// Here the user stays in the list; setting status 2 and
									// redrawing turns the row into the single cancel button of the
									// status-2 branch, and the friend count is not refreshed.
									bpFriendUser.nFriendStatus=2;									
									notifyDataSetChanged();		
								}
							});							
						}
					});
					
				}else if(bpFriendUser.nFriendStatus==2) {// 신청중
					// Status 2 offers a cancel, and once its callback runs the user leaves the
					// list.
					holder.buttonStroke.setVisibility(View.VISIBLE);
					holder.buttonStroke.mTextView.setText(mMainActivity.getResources().getString(R.string.default_cancel));
					
					holder.buttonStroke.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View arg0) {
							final String friendCustKey = bpFriendUser.szCustKey;
							SendingHendler.setFriendCancel(mMainActivity, friendCustKey, mHandler, new Runnable() {															
								@Override
								public void run() {
									friendArrayList.remove(bpFriendUser);									
									notifyDataSetChanged();
									
									if(mFriendsFragment!=null) {
										mFriendsFragment.refreshFriendCount(true);
									}									
								}
							});
							
						}
					});
					
				}
				else if(bpFriendUser.nFriendStatus==3) {// 거절
					// Status 3 shows the add-friend label again and sends a new request; on
					// callback the user is removed as in the status-0 case.
					holder.buttonStroke.setVisibility(View.VISIBLE);
					holder.buttonStroke.mTextView.setText(mMainActivity.getResources().getString(R.string.addFreind));
					holder.buttonStroke.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View arg0) {
							final String friendCustKey = bpFriendUser.szCustKey;
							SendingHendler.setFriendRequest(mMainActivity, friendCustKey, mHandler, new Runnable() {															
								@Override
								public void run() {
									friendArrayList.remove(bpFriendUser);									
									notifyDataSetChanged();
									
									if(mFriendsFragment!=null) {
										mFriendsFragment.refreshFriendCount(true);
									}									
								}
							});
						}
					});
					
				}
			}

		}
	

		// The top divider is hidden on the first row only, so the list starts without a line above
		// it.
		if(position==0) {
			holder.friendsListItemView_View_divider.setVisibility(View.GONE);			
		}else {
			holder.friendsListItemView_View_divider.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	public int getCount() {
		// Reads the list directly, so the list given to the constructor must not be null.
		return friendArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return friendArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when callbacks remove users and do not identify a user.
		return position;
	}
	
	/**
	 * Caches a row's subviews; stored as the row view's tag.
	 */
	private static class ViewHolder {
		View friendsListItemView_View_divider;
		CircleImageView2 friendListviewRowSection_CircleImageView2;
		TextView textView;
		ButtonStroke buttonStroke;
		ButtonStroke buttonStroke2;
		ImageView lockIcon;
	}
}
