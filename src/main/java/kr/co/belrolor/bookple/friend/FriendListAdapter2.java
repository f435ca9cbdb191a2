/*
 * Binds rows of people to a ListView from one of three sources: a SearchResponse's blog list, a
 * FriendListResponse's friend list, or a list of BPItemRelatedLeaderUser entries. getCount,
 * getItem and getView check the sources in that order, so a non-null search list wins over the
 * others. Each row goes through bindFriend, which fills the name and face image and sets up a
 * request or cancel button whose network callback updates the Friend's status and redraws the
 * list. Leader users are converted to Friend objects on first display and cached, so status
 * changes survive rebinding.
 */
package kr.co.belrolor.bookple.friend;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.IdentityHashMap;

import kr.co.belrolor.bookple.BPDataType.BPFriend.model.Friend;
import kr.co.belrolor.bookple.BPDataType.BPFriend.response.FriendListResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemRelatedLeaderUser;
import kr.co.belrolor.bookple.BPDataType.BPSearch.response.SearchResponse;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.share.ReadingActions;
import kr.co.belrolor.bookple.util.view.BitmapLoader;
import kr.co.belrolor.bookple.widget.ImageViewFaceIcon;
import kr.co.belrolor.bookple.widget.button.ButtonStroke;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;

public class FriendListAdapter2 extends BaseAdapter {
	// Fields
	private Context mContext;// 전역 컨텍스트
	private FriendListResponse friendListResponse = null;
	private SearchResponse searchResponse = null;

	ArrayList<BPItemRelatedLeaderUser> leaderUsers = null;
	/**
	 * Keyed by object identity, so a leader user reuses its Friend only when the same instance is
	 * shown again; equal but separate objects get separate entries.
	 */
	private IdentityHashMap<BPItemRelatedLeaderUser, Friend> leaderFriends = new IdentityHashMap<BPItemRelatedLeaderUser, Friend>();

	// Resources
	private Handler handler = new Handler();
	BitmapLoader imageLoader;
	private int screenWidth_userImage;
	String headerText;
	/**
	 * When on, the first friend-list row hides its header and top divider, rank or together-count
	 * lines show in the book-title slot, and a request click also invokes listener.
	 */
	private boolean mIsLeaderMode = false;
	VoidCallback listener;
	/**
	 * Hides the button only on rows offering cancel; request buttons stay visible.
	 */
	boolean showButton = true;
	
	public void setShowButton(boolean showButton) {
		this.showButton = showButton;
	}

	/**
	 * 리더리스트용
	 */
	public FriendListAdapter2(Context context, ArrayList<BPItemRelatedLeaderUser> leaderUsers, BitmapLoader imageLoader) {
		mContext = context;
		this.leaderUsers = leaderUsers;

		this.imageLoader = imageLoader;

		initResources();
	}

	/**
	 * 생성자
	 */
	public FriendListAdapter2(Context context, SearchResponse searchResponse, String headerText, BitmapLoader imageLoader) {
		mContext = context;
		this.searchResponse = searchResponse;
		
		this.imageLoader = imageLoader;

		initResources();
		
		this.headerText = headerText;
	}

	/**
	 * 생성자
	 */
	public FriendListAdapter2(Context context, FriendListResponse friendListResponse, BitmapLoader imageLoader, boolean stratMode) {
		mContext = context;
		this.friendListResponse = friendListResponse;
		
		this.imageLoader = imageLoader;

		initResources();
		
		// In this constructor leader mode is the inverse of the flag, while the five-argument
		// constructor takes it as passed.
		mIsLeaderMode = !stratMode;
	}

	public FriendListAdapter2(Context context, FriendListResponse friendListResponse, BitmapLoader imageLoader, boolean stratMode, VoidCallback voidCallback) {
		mContext = context;
		this.friendListResponse = friendListResponse;
		
		this.imageLoader = imageLoader;

		initResources();
		
		mIsLeaderMode = stratMode;
		this.listener = voidCallback;
	}

	/**
	 * Called by every constructor; the search constructor sets headerText after this call,
	 * replacing the default recommendation header.
	 */
	public void initResources() {
		screenWidth_userImage = mContext.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
		headerText = mContext.getString(R.string.find_friends_listHeader_recom);
	}
	
	@Override
	public int getCount() {
		// A non-null search list decides the count, even at size 0, whatever the other sources
		// hold.
		if(searchResponse != null && searchResponse.getBlogList() != null) {
			if(searchResponse != null && searchResponse.getBlogList() != null) {
				return searchResponse.getBlogList().size();
			} else {
				return 0;
			}
		}
		
		if(friendListResponse != null && friendListResponse.getFriendList() != null) {
			return friendListResponse.getFriendList().size();
		} else if(leaderUsers != null) {
			return leaderUsers.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if(searchResponse != null && searchResponse.getBlogList() != null){
			if(searchResponse.getBlogList().size()>position) {
				return searchResponse.getBlogList().get(position);
			}
		}
		if(friendListResponse != null && friendListResponse.getFriendList() != null){
			if( friendListResponse.getFriendList().size()>position ) {
				return friendListResponse.getFriendList().get(position);
			}
		}
		// Leader-user rows have no item here, so getItem returns null for them.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// 아이템 최초 생성시,
		if (convertView == null) { // 처음 호출인 경우 뷰를 생성하고, 아닌 경우 태그에서 얻음
			// Recycled rows keep the visibility and text left by their last binding, so the steps
			// below reset the views each branch uses.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.friend_listview_row_section, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.headerView = (TextView) convertView.findViewById(R.id.findListViewRowHeader_TextView);
			viewHolder.dividerTop = convertView.findViewById(R.id.friendListviewRowSection_View_dividerTop);
			viewHolder.dividerBottom = convertView.findViewById(R.id.friendListviewRowSection_View_dividerBottom);

			viewHolder.faceImage = (CircleImageView2) convertView.findViewById(R.id.friendListviewRowSection_CircleImageView2);

			viewHolder.nickNameView = (TextView) convertView.findViewById(R.id.friendListviewRowSection_TextView_nickName);
			viewHolder.bookTitleView = (TextView) convertView.findViewById(R.id.friendListviewRowSection_TextView_bookTitle);
			viewHolder.actionButton = (ButtonStroke) convertView.findViewById(R.id.friendListviewRowSection_ButtonStroke1);

			viewHolder.bookTitleView.setVisibility(View.VISIBLE);
			viewHolder.actionButton.setVisibility(View.VISIBLE);

			// 뷰 맵핑
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only the last row shows the bottom divider; e.g. with 5 rows, only position 4.
		if (position == getCount() - 1) {
			viewHolder.dividerBottom.setVisibility(View.VISIBLE);
		} else {
			viewHolder.dividerBottom.setVisibility(View.GONE);
		}
		
		if(searchResponse != null && searchResponse.getBlogList() != null && searchResponse.getBlogList().size()>position) {
			if(searchResponse != null && searchResponse.getBlogList() != null && searchResponse.getBlogList().size()>position) {
				Friend friend = searchResponse.getBlogList().get(position);
				if (position == 0) {
					viewHolder.headerView.setVisibility(View.VISIBLE);

					// The hint is formatted with headerText and the total row count; the first
					// headerText.length() characters get font_color_1 and the rest font_color_6,
					// so with a 6-character headerText, characters 0 to 5 take the first colour.
					String strFormat = String.format(mContext.getString(R.string.friendSearch_hint), headerText,
							searchResponse.getTotalRowCount());
					SpannableStringBuilder ssb = new SpannableStringBuilder(strFormat);
					ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_color_1)), 0, headerText.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_color_6)), headerText.length(), strFormat
							.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					viewHolder.headerView.setText(ssb);
				} else {
					viewHolder.headerView.setVisibility(View.GONE);
				}
				bindFriend(convertView, viewHolder, friend);
			}
		} else {
			// Positions past the friend list's size fall through to the leader-user source.
			if(friendListResponse != null && friendListResponse.getFriendList() != null && friendListResponse.getFriendList().size()>position) {
				Friend friend = friendListResponse.getFriendList().get(position);
				viewHolder.dividerTop.setVisibility(View.VISIBLE);
				if (position == 0) {
					if (mIsLeaderMode) {
						viewHolder.headerView.setVisibility(View.GONE);
						viewHolder.dividerTop.setVisibility(View.GONE);
					} else {
						viewHolder.headerView.setVisibility(View.VISIBLE);
						viewHolder.headerView.setText(headerText);
					}
				} else {
					viewHolder.headerView.setVisibility(View.GONE);
				}

				bindFriend(convertView, viewHolder, friend);
				viewHolder.bookTitleView.setVisibility(View.GONE);
				// Rank and together-count share the book-title view; when both are positive, the
				// together-count text is set last and is the one shown.
				if (mIsLeaderMode && friend.getLeaderRank() > 0) {
					viewHolder.bookTitleView.setVisibility(View.VISIBLE);
					viewHolder.bookTitleView.setText(String.format(mContext.getString(R.string.item_leader_value), String.valueOf(friend.getLeaderRank())));
				}
				if (mIsLeaderMode && friend.getTogetherCount() > 0) {
					viewHolder.bookTitleView.setVisibility(View.VISIBLE);
					viewHolder.bookTitleView.setText(mContext.getString(R.string.find_friends_togetherCount) + " " + friend.getTogetherCount());
				}
			} else {
				if(leaderUsers != null && leaderUsers.size() > position) {
					BPItemRelatedLeaderUser leaderUser = leaderUsers.get(position);

					viewHolder.headerView.setVisibility(View.GONE);
					// [READER USER]
					// Built once per leader user and kept, so a status set by the button lasts
					// across redraws.
					Friend friend = leaderFriends.get(leaderUser);
					if (friend == null) {
						friend = new Friend();
						// Status is taken from the leader user only at first creation; later
						// changes live on the cached Friend.
						friend.setFriendStatus(leaderUser.nFriendStatus);
						Blog blog = new Blog();
						blog.setCustKey(leaderUser.bpReading.mBPReaderUser.szCustKey);
						blog.setNickName(leaderUser.bpReading.mBPReaderUser.szNickName);
						blog.setFaceImage(leaderUser.bpReading.mBPReaderUser.szFaceImage);
						friend.setBlog(blog);
						leaderFriends.put(leaderUser, friend);
					}
					
					bindFriend(convertView, viewHolder, friend);
					viewHolder.bookTitleView.setVisibility(View.GONE);
					// A leader level above zero shows in the book-title line; otherwise that line
					// stays hidden.
					if (leaderUser.nLeaderLevel > 0) {
						viewHolder.bookTitleView.setVisibility(View.VISIBLE);
						viewHolder.bookTitleView.setText(String.format(mContext.getString(R.string.item_leader_value), String.valueOf(leaderUser.nLeaderLevel)));
					}
				}
			}
		}



		// ViewHolder의 해당 뷰에 적용
		return convertView;
	}

	// 뷰홀더: 항목의 각 정보를 가지고 있음
	static private class ViewHolder {
		TextView nickNameView;
		TextView bookTitleView;

		TextView headerView;
		View dividerTop;
		View dividerBottom;

		CircleImageView2 faceImage;

		ButtonStroke actionButton;
	}

	/**
	 * Fills one row from a Friend and wires its clicks; the captured friend and custKey let the
	 * callbacks update that exact Friend.
	 */
	private void bindFriend(View convertView, ViewHolder viewHolder, final Friend friend) {
		viewHolder.nickNameView.setText(friend.getBlog().getNickName());
		// Only the book-title text is set here; its visibility is left to the caller, which hides
		// or shows it per source.
		if (friend.getTogetherCount() > 0) {
			viewHolder.bookTitleView.setText(mContext.getString(R.string.find_friends_togetherCount) + " " + friend.getTogetherCount());
		} else {
			viewHolder.bookTitleView.setText("");
		}
		// The face image is requested square, at the list_item_user_image2 pixel size for both
		// width and height.
		imageLoader.display(
				ServiceUrls.getMyFaceUrl(friend.getBlog().getFaceImage()),
				viewHolder.faceImage.faceIcon,
				screenWidth_userImage,
				screenWidth_userImage,
				R.drawable.photo_bg_friend, 0);
		final String custKey = friend.getBlog().getCustKey();
		// Row taps open the blog profile only when the context's class is exactly MainActivity; a
		// subclass does not match this check.
		if(mContext.getClass()==MainActivity.class) {
			MainActivity activity = (MainActivity) mContext;
			convertView.setOnClickListener(v -> {
				activity.showBlogProfile(friend.getBlog());
			});
		}
		// Reset to visible first because a recycled row may have had its button hidden through
		// showButton.
		viewHolder.actionButton.setVisibility(View.VISIBLE);
		
		// status 1 or 2: offer cancel; any other status: offer a friend request
		if (friend.getFriendStatus() == 1 || friend.getFriendStatus() == 2) {
			viewHolder.actionButton.text.setText(mContext.getResources().getString(R.string.button_cancel));
			viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On success the Friend's status becomes 0, so the redraw switches this row to
					// the request button.
					ReadingActions.sendFriendCancel(mContext, custKey, handler, new Runnable() {
						@Override
						public void run() {
							friend.setFriendStatus(0);
							notifyDataSetChanged();
						}
					});					
				}
			});
			if(!showButton) {
				viewHolder.actionButton.setVisibility(View.GONE);
			}
		} else {
			viewHolder.actionButton.text.setText(mContext.getResources().getString(R.string.requestFreind));
			viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In leader mode the listener fires at click time, before the request result
					// is known.
					if (mIsLeaderMode && listener != null) {
						listener.invoke();
					}
					ReadingActions.sendFriendRequest(mContext, custKey, handler, new Runnable() {
						@Override
						public void run() {
							// Status 2 after a successful request makes the redraw show the cancel
							// button for this row.
							friend.setFriendStatus(2);
							notifyDataSetChanged();
						}
					});					
				}
			});
		}
	}

}
