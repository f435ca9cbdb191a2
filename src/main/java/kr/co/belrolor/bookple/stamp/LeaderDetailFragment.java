/*
 * Shows a paged list of one user's leader entries for a single leader type and loads more pages
 * when the list is scrolled to its end. onCreateView calls loadLeaders, which starts a
 * LeaderDetailLoader thread. That loader posts a LeaderDetailRefresher to append the page and call
 * refreshList, then a LoadingHider to hide the spinner. refreshList recomputes loadLocked, which
 * onScroll checks, and setLeader has to run before the view is created.
 */
package kr.co.belrolor.bookple.stamp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderData;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderListDetail;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.ReadingResources;

public class LeaderDetailFragment extends Fragment implements AbsListView.OnScrollListener{
	public static String TAG="LeaderDetailFragment";
	
	MainActivity activity;
	ListView listView;
	LeaderDetailAdapter adapter;
	View emptyView;
	/**
	 * True while a page request is in flight or once the last page is loaded; onScroll starts no
	 * load while it is set.
	 */
	boolean loadLocked=false;

	BPUserManager userManager;
	/**
	 * Bound to the looper of the thread that creates the fragment; the loader posts its merge and
	 * UI work here.
	 */
	Handler handler=new Handler();

	/**
	 * Pages merged so far: the loader asks for nCurrentPage+1 with the current list size, and
	 * LeaderDetailRefresher copies the page fields and appends the rows.
	 */
	BPLeaderListDetail leaderDetail;
	String leaderId;
	int leaderType=0;
	boolean showAlternateTitle=false;
	
	/**
	 * pResume skips the center spinner and makes the loader wait a second first; pGetNext marks an
	 * appended page so refreshList notifies the adapter instead of rebuilding it.
	 */
	public void loadLeaders(boolean pResume,final boolean pGetNext) {
		if(!pResume){
			activity.setCenterBPLoading(true);
		}
		new Thread(new LeaderDetailLoader(this , pResume , pGetNext)).start();
	}

	public void refreshList(boolean pResume,boolean pGetNext) {



		Logger.traceWith(this , " max: "+leaderDetail.nMaxPageCount+", p: "+leaderDetail.nCurrentPage);
		// For example max 3 and current 3 locks further scroll loads, while current 2 leaves them
		// open.
		if(leaderDetail.nMaxPageCount<=leaderDetail.nCurrentPage) {
			loadLocked=true;
		}
		else {
			loadLocked=false;
		}
		Logger.traceWith(this ," mLockListView: "+loadLocked);

		// Only the first load, with both flags false, creates the adapter; later pages were
		// appended to the same leaderDetail in place, so a notify is enough.
		if(!pResume && !pGetNext) {
			Logger.traceWith(this , " START");
			// The total score is shown only when the leader shown is the session user; leaderId
			// has to be set by now.
			boolean isLogin=leaderId.equals(SessionManager.getCustKey(activity));
			adapter = new LeaderDetailAdapter(activity , leaderDetail , isLogin);
			listView.setEmptyView(emptyView);

			listView.setAdapter(adapter);
		}
		else {
			Logger.traceWith(this , " Noti");
			adapter.notifyDataSetChanged();;
		}
	}

	public void updateTitle() {
		MainActivity activity=(MainActivity)getActivity();
		int titleId=ReadingResources.getFeedUserLeaderTypeId(leaderType);
		if(showAlternateTitle) {
			activity.showTitleOnlyMenu(getString(titleId));
		}
		else {
			activity.showTitleOnly(getString(titleId));
		}
	}

	/**
	 * Has to be called before onCreateView, which reads both fields for the title and the first
	 * request.
	 */
	public void setLeader(String pLeaderId ,  int pLeaderType ) {
		leaderId=pLeaderId;
		leaderType=pLeaderType;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}

	@Override public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		leaderDetail=new BPLeaderListDetail();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState){
		activity=(MainActivity)getActivity();
		userManager=new BPUserManager(activity);
		updateTitle();
		View view=inflater.inflate(R.layout.fragment_bp_listview , null);
		listView=(ListView)view.findViewById(R.id.fragmentBPlistview_listView);
		emptyView=view.findViewById(android.R.id.empty);

		listView.setOnItemClickListener(null);
		listView.setOnScrollListener(this);
		loadLeaders(false,false);
		return view;
	}

	/**
	 * Binds the rows of leaderDetail.arrayLeaderList; showTotalScore adds the total score to each
	 * row's rank text.
	 */
	public class LeaderDetailAdapter extends BaseAdapter{
		private MainActivity activity;
		private int coverWidth , coverHeight;
		BPLeaderListDetail leaderDetail;
		boolean showTotalScore;
		public LeaderDetailAdapter(Context context , BPLeaderListDetail pLeaderListDetail , boolean pIsLogin){
			activity=(MainActivity)context;
			activity.getResources().getDimensionPixelSize(R.dimen.list_item_user_image2);
			coverWidth=activity.getResources().getDimensionPixelSize(R.dimen.book_cover_w_5x);
			coverHeight=activity.getResources().getDimensionPixelSize(R.dimen.book_cover_h_5x);
			showTotalScore=pIsLogin;
			leaderDetail=pLeaderListDetail;
		}

		@Override
		public int getCount(){
			
			int resultValue=0;
			if(leaderDetail != null && leaderDetail.arrayLeaderList != null) {
				resultValue=LeaderDetailFragment.this.leaderDetail.arrayLeaderList.size();
			}
			return resultValue;
		}

		@Override
		public Object getItem(int position){
			Object resultValue=null;
			if(leaderDetail != null && leaderDetail.arrayLeaderList != null && leaderDetail.arrayLeaderList.size() > position) {

				resultValue=leaderDetail.arrayLeaderList.get(position);
			}
			return resultValue;
		}

		@Override
		public long getItemId(int position){
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){

			LeaderDetailViewHolder holder=null;

			// A new row inflates its layout once and keeps its child views in a holder stored as
			// the tag; recycled rows reuse that holder.
			if(convertView == null) {			
				convertView=LayoutInflater.from(activity).inflate(
						R.layout.fragment_user_leadersummary_item, parent, false);
				holder=new LeaderDetailViewHolder();
				holder.dataView=convertView.findViewById(R.id.leadersummaryItem_data);
				holder.coverImage=(ImageView)convertView.findViewById(R.id.templeteBookcover_ImageView);
				holder.titleView=(TextView)convertView.findViewById(R.id.leadersummaryItem_itemTitle);
				holder.levelView=(TextView)convertView.findViewById(R.id.leadersummaryItem_itemLevel);
				convertView.setTag(holder);
			}
			else {
				holder=(LeaderDetailViewHolder)convertView.getTag();
			}
			if(leaderDetail != null && leaderDetail.arrayLeaderList != null && leaderDetail.arrayLeaderList.size() > position) {
				final BPLeaderData leader=leaderDetail.arrayLeaderList.get(position);
				activity.getBPImageLoader().displayWithMask(leader.LeaderImage,holder.coverImage,coverWidth , coverHeight);
				holder.titleView.setText(leader.LeaderTitle);	
				// The user's own list shows rank and total score on one line; other users' lists
				// show only the rank.
				if(showTotalScore) {
					holder.levelView.setText(String.format(getString(R.string.item_leader_value),leader.nLeaderRank)+" "+String.format(getString(R.string.item_leader_total),leader.nLeaderScore));
				}
				else {
					holder.levelView.setText(String.format(getString(R.string.item_leader_value),leader.nLeaderRank));
				}

				// Made per bind so it captures this row's leader; the data area and the cover both
				// open the leader's books.
				View.OnClickListener listener=new View.OnClickListener(){
					@Override
					public void onClick(View arg0){
						// the leader type decides which argument carries the leader value
						switch(leader.nLeaderType) {
							// Type 1 passes the value as the fifth argument, 2 as the second, 3 as
							// the third and 4 as the fourth; any other type does nothing.
							case 1:
								activity.showLeaderBooks(leaderId , 0 , 0 , 0 , leader.nLeaderValue);
								break;
							case 2:
								activity.showLeaderBooks(leaderId , leader.nLeaderValue , 0 , 0 , 0);
								break;
							case 3:
								activity.showLeaderBooks(leaderId , 0 , leader.nLeaderValue , 0 , 0);
								break;
							case 4:
								activity.showLeaderBooks(leaderId , 0 , 0 , leader.nLeaderValue , 0);
								break;
							default:
								break;
						}
					}
				};
				holder.dataView.setOnClickListener(listener);
				holder.coverImage.setOnClickListener(listener);			
			}	
			
			return convertView;
		}
	}
	
	private static class LeaderDetailViewHolder{		
		View dataView;
		ImageView coverImage;
		TextView titleView , levelView;
	}

	/**
	 * loadLocked is set before the thread starts, so further scroll callbacks don't start a second
	 * load until refreshList recomputes the lock or a failed page clears it
	 */
	@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
		// Loads only when the last row is visible, no load is locked and the list already has
		// rows.
		if(!isEndReached(firstVisibleItem, visibleItemCount, totalItemCount)) {
			return;
		}

		if(loadLocked){
			return;
		}
		if(totalItemCount == 0){
			return;
		}
		Logger.traceWith(this , "");
		loadLocked=true;
		loadLeaders(false,true);
	}

	/**
	 * For example first 10, visible 5 and total 15 gives 10+5=15, so the end is reached.
	 */
	private boolean isEndReached(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		return totalItemCount == firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
