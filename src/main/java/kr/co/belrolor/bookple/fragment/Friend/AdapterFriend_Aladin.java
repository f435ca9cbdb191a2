/*
 * Binds one of three user sources to the same friend row layout: a search result list, a
 * recommended friend list, or a list of item-related leader users, each set by a different
 * constructor. getCount and getView check the sources in that order and use the first one present,
 * and the first two can show a header on the first row. Each row is filled by setView, which shows
 * nickname, together count and face image and wires a request or cancel button from the user's
 * friend status. The Runnables passed to SendingHendler change that user's status in memory and
 * redraw, so the button flips between request and cancel.
 */
package kr.co.belrolor.bookple.fragment.Friend;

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

import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendList;
import kr.co.belrolor.bookple.BPDataType.BPFriend.BPFriendUser;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemRelatedLeaderUser;
import kr.co.belrolor.bookple.BPDataType.BPSearch.BPSearchItemList;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.io.SendingHendler;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.util.view.BPImageLoader;
import kr.co.belrolor.bookple.widget.button.ButtonStroke;
import kr.co.belrolor.bookple.widget.maskButton.CircleImageView2;

public class AdapterFriend_Aladin extends BaseAdapter {
	private Context mContext;
	private BPFriendList mBPRecommendFriendList      = null;
	private BPSearchItemList mAladinSearchUserList   = null;
	ArrayList<BPItemRelatedLeaderUser> mArrayBPItemRelatedLeaderUser;
	/**
	 * Copies keyed by object identity, so two equal but distinct leader objects get separate
	 * copies, and a replaced leader object gets a fresh copy with its own status.
	 */
	private IdentityHashMap<BPItemRelatedLeaderUser, BPFriendUser> mLeaderFriendUsers = new IdentityHashMap<BPItemRelatedLeaderUser, BPFriendUser>();
	private int						mImageSize;
	private Handler 				mHandler 		 = new  Handler();
	/**
	 * Set only by the five-argument constructor; it hides the first-row header and top divider,
	 * shows leader ranks and makes request clicks notify mItemListener.
	 */
	private boolean					mIsAppStart		= false;
	BPImageLoader			mBPImageLoader;
	/**
	 * Header text: initSize sets the default recommendation title, and the search constructor
	 * replaces it with the search term.
	 */
	String					mTitle;
	ItemListener			mItemListener;
	
	public AdapterFriend_Aladin(Context context, ArrayList<BPItemRelatedLeaderUser> arrayBPItemRelatedLeaderUser, BPImageLoader bpImageLoader) {
		mContext 					= context;
		mArrayBPItemRelatedLeaderUser= arrayBPItemRelatedLeaderUser;
		mBPImageLoader				= bpImageLoader;
		initSize();
	}
	
	public AdapterFriend_Aladin(Context context, BPFriendList aladinRecommendFriendList, BPImageLoader bpImageLoader) {
		mContext 					= context;
		mBPRecommendFriendList 		= aladinRecommendFriendList;
		mBPImageLoader				= bpImageLoader;
		initSize();
	}

	/**
	 * The only constructor that sets mItemListener, which request clicks call when isAppStart is
	 * true.
	 */
	public AdapterFriend_Aladin(Context context, BPFriendList aladinRecommendFriendList, BPImageLoader bpImageLoader, boolean isAppStart, ItemListener itemListener) {
		mContext 					= context;
		mBPRecommendFriendList 		= aladinRecommendFriendList;
		mBPImageLoader				= bpImageLoader;
		mIsAppStart					= isAppStart;
		mItemListener				= itemListener;
		initSize();
	}
	
	public AdapterFriend_Aladin(Context context, BPSearchItemList aladinSearchUserList, String searchTitle, BPImageLoader bpImageLoader) {
		mContext 				= context;
		mAladinSearchUserList 	= aladinSearchUserList;
		mBPImageLoader			= bpImageLoader;
		initSize();
		// Assigned after initSize, because initSize would otherwise reset mTitle to the default
		// title.
		mTitle 					= searchTitle;
	}
		
	/**
	 * Every constructor calls this after setting mContext, which it needs for resources.
	 */
	public void initSize() {
        mImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
        mTitle     = mContext.getString(R.string.find_friends_listHeader_recom);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderSection holder;
		
		// textViewSub and the button are made visible once at inflation; later binds may hide
		// textViewSub again.
		if (convertView == null) {
			convertView							 = LayoutInflater.from(mContext).inflate(R.layout.friend_listview_row_section, parent, false);
			holder 								 = new ViewHolderSection();			
			holder.headerText					 = (TextView) convertView.findViewById(R.id.findListViewRowHeader_TextView);			
			holder.dividerTop                    = (View)(convertView.findViewById(R.id.friendListviewRowSection_View_dividerTop));
			holder.dividerBottom                 = (View)(convertView.findViewById(R.id.friendListviewRowSection_View_dividerBottom));
            holder.viewCircleImage               = (CircleImageView2)(convertView.findViewById(R.id.friendListviewRowSection_CircleImageView2));                      
            holder.textViewNickName              = (TextView)(convertView.findViewById(R.id.friendListviewRowSection_TextView_nickName));
            holder.textViewSub                   = (TextView)(convertView.findViewById(R.id.friendListviewRowSection_TextView_bookTitle));   
            holder.buttonStroke    				 = (ButtonStroke)convertView.findViewById(R.id.friendListviewRowSection_ButtonStroke1);            
            holder.textViewSub.setVisibility(View.VISIBLE);
			holder.buttonStroke.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderSection) convertView.getTag();
		}
		
		// Only the last row shows the bottom divider, counted over the same source that the
		// branches below use.
		if(position == getCount() -1) {
			holder.dividerBottom.setVisibility(View.VISIBLE); 
		} else {
			holder.dividerBottom.setVisibility(View.GONE); 
		}		
				
		// Sources are tried in the same order as getCount, and each branch also checks position
		// against its own list size.
		if(mAladinSearchUserList!=null && mAladinSearchUserList.arrayBPFriendUser.size() > position) {
			final BPFriendUser bpFriendUser = mAladinSearchUserList.arrayBPFriendUser.get(position);
			
			if(position == 0) {
				holder.headerText.setVisibility(View.VISIBLE);										
				// The title span covers characters 0 up to the title length and the second span
				// the rest; a 4-character title in a 20-character hint colors 0–4 and 4–20.
				final String hint = String.format(mContext.getString(R.string.friendSearch_hint),mTitle, mAladinSearchUserList.nTotalRowCount);
				SpannableStringBuilder mSsb = new SpannableStringBuilder(hint);
				mSsb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_color_1)), 0, mTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mSsb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_color_6)), mTitle.length(), hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.headerText.setText(mSsb);	
			}else{				
				holder.headerText.setVisibility(View.GONE);
			}
			setView(holder, bpFriendUser);
		}
		else if(mBPRecommendFriendList!=null && mBPRecommendFriendList.mArrayBPFriendData.size() > position) {	
			// The top divider is reset to visible for recycled rows before the first-row case may
			// hide it.
			final BPFriendUser bpFriendUser = mBPRecommendFriendList.mArrayBPFriendData.get(position);
			holder.dividerTop.setVisibility(View.VISIBLE);
			
			if(position == 0) {				
				// At app start the first row has neither header nor top divider; otherwise it
				// shows the default title.
				if(mIsAppStart) {
					holder.headerText.setVisibility(View.GONE);
					holder.dividerTop.setVisibility(View.GONE);
				}else {
					holder.headerText.setVisibility(View.VISIBLE);
					holder.headerText.setText(mTitle);
				}				
			}else{				
				holder.headerText.setVisibility(View.GONE);
			}
			
			setView(holder, bpFriendUser);
			
			// The together-count text set by setView is hidden here, and replaced by the leader
			// rank only at app start when the rank is above zero.
			holder.textViewSub.setVisibility(View.GONE);
			if(mIsAppStart) {
				if(bpFriendUser.nLeaderRank>0) {
					holder.textViewSub.setVisibility(View.VISIBLE);				
					holder.textViewSub.setText(String.format(mContext.getString(R.string.item_leader_value), bpFriendUser.nLeaderRank));
				}
			}
		}
		else if(mArrayBPItemRelatedLeaderUser!=null && mArrayBPItemRelatedLeaderUser.size() > position
				) {	
			// This branch never shows the header, and the user data comes from the leader's
			// reading record.
			final BPItemRelatedLeaderUser bpItemRelatedLeaderUser = mArrayBPItemRelatedLeaderUser.get(position);
			holder.headerText.setVisibility(View.GONE);
			
			// The leader user is copied once into a BPFriendUser, kept per leader user, so setView
			// can bind it. Status changes made by the button apply to this copy and last across redraws.
			BPFriendUser bpFriendUser = mLeaderFriendUsers.get(bpItemRelatedLeaderUser);
			// A copy is made on the first bind only; later binds reuse it, so the leader's own
			// nFriendStatus is read just once.
			if(bpFriendUser == null) {
				bpFriendUser = new BPFriendUser();
				bpFriendUser.nFriendStatus = bpItemRelatedLeaderUser.nFriendStatus;
				bpFriendUser.szCustKey = bpItemRelatedLeaderUser.bpReading.mBPReaderUser.szCustKey;
				bpFriendUser.szNickName = bpItemRelatedLeaderUser.bpReading.mBPReaderUser.szNickName;
				bpFriendUser.szFaceImage = bpItemRelatedLeaderUser.bpReading.mBPReaderUser.szFaceImage;
				mLeaderFriendUsers.put(bpItemRelatedLeaderUser, bpFriendUser);
			}
			
			setView(holder, bpFriendUser);
			holder.textViewSub.setVisibility(View.GONE);
			// The leader level replaces the together count when above zero; otherwise the sub text
			// stays hidden.
			if(bpItemRelatedLeaderUser.nLeaderLevel>0) {
				holder.textViewSub.setVisibility(View.VISIBLE);				
				holder.textViewSub.setText(String.format(mContext.getString(R.string.item_leader_value), bpItemRelatedLeaderUser.nLeaderLevel));
				
			}
		}
		
		return convertView;
	}
	
	/**
	 * Fills the row parts shared by all three sources from a BPFriendUser; callers adjust
	 * textViewSub visibility and text afterwards.
	 */
	public void setView(ViewHolderSection holder, final BPFriendUser bpFriendUser) {
		holder.textViewNickName.setText(bpFriendUser.szNickName);
		holder.textViewSub.setText(mContext.getString(R.string.find_friends_togetherCount) + " " + bpFriendUser.nTogetherCount);
		
		mBPImageLoader.DisplayImageWithMask(AladinURLInfo.getFaceDefaultUrl(bpFriendUser.szFaceImage), holder.viewCircleImage.mImageViewFace, mImageSize, mImageSize, R.drawable.photo_bg_friend, 0);

		final String friendCustKey = bpFriendUser.szCustKey;
		
		// Profile clicks are wired only when the context's class is exactly MainActivity; the
		// getClass comparison excludes subclasses.
		if(mContext.getClass()==MainActivity.class) {
			final MainActivity mainActivity = (MainActivity)mContext;
			View.OnClickListener onClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mainActivity.showUserFragment(bpFriendUser);					
				}
			};
			holder.textViewSub.setOnClickListener(onClickListener);		
			holder.textViewNickName.setOnClickListener(onClickListener);
			holder.viewCircleImage.setOnClickListener(onClickListener);
		}		
			
		if(bpFriendUser.nFriendStatus==2 || bpFriendUser.nFriendStatus==1) { // 친구신청을 했거나 이미 친구인 경우
			holder.buttonStroke.mTextView.setText(mContext.getResources().getString(R.string.button_cancel));
			holder.buttonStroke.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					// The cancel callback sets status 0, so the redraw shows the request button
					// while the row stays in the list.
					SendingHendler.setFriendCancel(mContext, friendCustKey, mHandler, new Runnable() {												
						@Override
						public void run() {																	
							bpFriendUser.nFriendStatus = 0;
							notifyDataSetChanged();
						}
					});					
				}
			});			
						
		}else{
			holder.buttonStroke.mTextView.setText(mContext.getResources().getString(R.string.requestFreind));
			holder.buttonStroke.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {					
					// At app start the listener is notified before the request is sent, not when
					// it completes.
					if(mIsAppStart) {
						mItemListener.onItemstatusChange();
					}
					
					SendingHendler.setFriendRequest(mContext, friendCustKey, mHandler, new Runnable() {												
						@Override
						public void run() {																	
							// Status 2 makes the next redraw show the cancel button.
							bpFriendUser.nFriendStatus = 2;
							notifyDataSetChanged();
						}
					});
				}
			});		
		}
	}

	@Override
	public int getCount() {
		// Search results win over recommendations, which win over leader users; with no source,
		// the count is 0.
		if (mAladinSearchUserList!=null && mAladinSearchUserList.arrayBPFriendUser!=null)
			return mAladinSearchUserList.arrayBPFriendUser.size();
		else if (mBPRecommendFriendList!=null && mBPRecommendFriendList.mArrayBPFriendData!=null)
			return mBPRecommendFriendList.mArrayBPFriendData.size();
		else if(mArrayBPItemRelatedLeaderUser!=null)
			return mArrayBPItemRelatedLeaderUser.size();
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Covers only the search and recommendation sources; leader users and out-of-range
		// positions give null.
		if (mAladinSearchUserList!=null && mAladinSearchUserList.arrayBPFriendUser!=null && mAladinSearchUserList.arrayBPFriendUser.size() > position)
			return mAladinSearchUserList.arrayBPFriendUser.get(position);
		else if (mBPRecommendFriendList!=null && mBPRecommendFriendList.mArrayBPFriendData!=null && mBPRecommendFriendList.mArrayBPFriendData.size() > position)
			return mBPRecommendFriendList.mArrayBPFriendData.get(position);
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids.
		return position;
	}
	
	/**
	 * Caches the row's subviews in its tag so recycled rows skip findViewById.
	 */
	private static class ViewHolderSection {
		TextView headerText;		
		View dividerTop;
		View dividerBottom;            
		CircleImageView2 viewCircleImage;
		TextView textViewNickName; 
        TextView textViewSub;  
        ButtonStroke buttonStroke;
	}		
}
