/*
 * Shows a user's leader entries in four sections: item, category, author and series. The first row
 * of each section carries a header with the section's count, and that header opens the detail
 * screen. loadSummary reuses items when they are already filled. Otherwise a background thread
 * waits two seconds, fetches the summary, flattens the four arrays into TitleAndLeaderList rows
 * and posts them to the handler, which replaces items and runs setListing. leaderId must be set
 * through setLeaderId or initCurrentUser before the view is created.
 */
package kr.co.belrolor.bookple.stamp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.logging.Logger;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderData;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderListSummary;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.ReadingResources;
import kr.co.belrolor.bookple.model.data.TitleAndLeaderList;
import kr.co.belrolor.bookple.widget.button.ButtonArrow;

public class LeaderSummaryFragment extends Fragment{
	public static String TAG="Mania";
	ListView listView;
	LeaderSummaryAdapter adapter;
	BPLeaderListSummary leaderSummary;
	/**
	 * Flattened rows: null before the first load, an empty placeholder during a fetch, then the
	 * list posted by the worker thread.
	 */
	ArrayList<TitleAndLeaderList> items;
	BPUserManager userManager;
	Handler handler=new Handler();
	String leaderId;
	MainActivity activity;
	boolean showAlternateTitle=false;
	View emptyView;
	public void loadSummary(boolean pResume) {

		// Rows already held, such as when the view is created again, only rebuild the adapter
		// without a fetch; an empty list counts as nothing held and fetches again.
		if(items != null && items.size() > 0) {
			setListing();
		}
		else {
			if(!pResume) {
				activity.setCenterBPLoading(true);
			}
			// replaced by the worker thread's list when setListing is posted
			items=new ArrayList<TitleAndLeaderList>();
			new Thread(new Runnable(){

				@Override
				public void run(){
					// Built only on the worker thread and handed over by a handler post, so the
					// adapter never reads a half-built list.
					final ArrayList<TitleAndLeaderList> list=new ArrayList<TitleAndLeaderList>();
					try{
						Thread.sleep(2000);
					}catch (InterruptedException e){

					}

					leaderSummary=userManager.getLeaderListSummary(leaderId);
					Logger.error(TAG , "getMyLeaderList fragment isVisible: "+isVisible());
					// Rows are built only for a successful result (nErrorResult 1) while the
					// fragment is visible; otherwise items keeps the empty placeholder and
					// setListing is not called.
					if(leaderSummary != null && leaderSummary.nErrorResult==1 && isVisible()){




						// Each section's first row gets the header: count, section number later
						// passed as the detail screen's leader type, and title; other rows keep a
						// null title. For example two item leaders and one category leader give
						// row 0 with the item header and 1, row 1 without header, row 2 with the
						// category header and 2.
						if(leaderSummary.arrayItemLeader != null && leaderSummary.arrayItemLeader.size() > 0) {
							int idx=0;
							for(BPLeaderData leaderData : leaderSummary.arrayItemLeader) {
								TitleAndLeaderList mArrayItemTemp=new TitleAndLeaderList();
								if(idx==0) {
									mArrayItemTemp.nLeaderCount=leaderSummary.nItemLeaderCount;
									mArrayItemTemp.nLeaderValue=1;
									mArrayItemTemp.LeaderTitle=getString(ReadingResources.getFeedUserLeaderTypeId(1));
								}
								mArrayItemTemp.bpLeaderData=leaderData;
								list.add(mArrayItemTemp);
								idx++;
							}
						}

						if(leaderSummary.arrayCategoryLeader != null && leaderSummary.arrayCategoryLeader.size() > 0) {
							int idx=0;
							for(BPLeaderData leaderData : leaderSummary.arrayCategoryLeader) {
								TitleAndLeaderList mArrayItemTemp=new TitleAndLeaderList();
								if(idx==0) {
									mArrayItemTemp.nLeaderCount=leaderSummary.nCategoryLeaderCount;
									mArrayItemTemp.nLeaderValue=2;
									mArrayItemTemp.LeaderTitle=getString(ReadingResources.getFeedUserLeaderTypeId(2));
								}
								mArrayItemTemp.bpLeaderData=leaderData;
								list.add(mArrayItemTemp);
								idx++;
							}
						}

						if(leaderSummary.arrayAuthorLeader != null && leaderSummary.arrayAuthorLeader.size() > 0) {
							int idx=0;
							for(BPLeaderData leaderData : leaderSummary.arrayAuthorLeader) {
								TitleAndLeaderList mArrayItemTemp=new TitleAndLeaderList();
								if(idx==0) {
									mArrayItemTemp.nLeaderCount=leaderSummary.nAuthorLeaderCount;
									mArrayItemTemp.nLeaderValue=3;
									mArrayItemTemp.LeaderTitle=getString(ReadingResources.getFeedUserLeaderTypeId(3));
								}
								mArrayItemTemp.bpLeaderData=leaderData;
								list.add(mArrayItemTemp);
								idx++;
							}
						}

						if(leaderSummary.arraySeriesLeader != null && leaderSummary.arraySeriesLeader.size() > 0) {
							int idx=0;
							for(BPLeaderData leaderData : leaderSummary.arraySeriesLeader) {
								TitleAndLeaderList mArrayItemTemp=new TitleAndLeaderList();
								if(idx==0) {
									mArrayItemTemp.nLeaderCount=leaderSummary.nSeriesLeaderCount;
									mArrayItemTemp.nLeaderValue=4;
									mArrayItemTemp.LeaderTitle=getString(ReadingResources.getFeedUserLeaderTypeId(4));
								}
								mArrayItemTemp.bpLeaderData=leaderData;
								list.add(mArrayItemTemp);
								idx++;
							}
						}

						Logger.traceWith(this , "getMyLeaderList mArrayBpLeaderDatas 사이즈 "+list.size());

						// items changes only on the handler's thread, where the adapter reads it.
						handler.post(new Runnable(){

							@Override public void run(){
								items=list;
								setListing();
							}
						});
					}
					// Posted in every case, so the spinner is hidden after a failed fetch or when
					// the fragment was not visible too.
					handler.post(new Runnable(){
						public void run(){
							activity.setCenterBPLoading(false);
						}
					});
				}

			}).start();

		}
	}
	
	/**
	 * Both branches use the same title text; showAlternateTitle only picks the call that also
	 * shows the menu.
	 */
	public void updateTitle() {
		MainActivity activity=(MainActivity)getActivity();
		if(showAlternateTitle) {
			activity.showTitleOnlyMenu(getString(R.string.header_Bookleader));
		}
		else {
			activity.showTitleOnly(getString(R.string.header_Bookleader));
		}
	}

	/**
	 * Shows the session user's own summary with the menu title; reads the session key through the
	 * activity field, which onCreateView assigns.
	 */
	public void initCurrentUser() {
		showAlternateTitle=true;
		leaderId=SessionManager.getCustKey(activity);
	}

	public void setLeaderId(String pLeaderId) {
		leaderId=pLeaderId;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		Logger.traceWith(this , "");
		activity=(MainActivity)getActivity();
		userManager=new BPUserManager(getContext());
		updateTitle();
		return inflater.inflate(R.layout.fragment_user_leadersummary, null);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// View lookups and the first load run here, after onCreateView returned the inflated
		// layout.
		listView=(ListView)view.findViewById(R.id.fragmentLeaederSummary_listView);
		emptyView=view.findViewById(android.R.id.empty);
		listView.setOnItemClickListener(null);
		loadSummary(false);
	}

	public void setListing() {
		// The fragment may be detached by the time a posted call runs; then nothing is bound.
		if(getActivity() != null) {
			// Total scores are shown only when the shown user is the session user.
			boolean isLogin=leaderId.equals(SessionManager.getCustKey(activity));
			adapter=new LeaderSummaryAdapter(getActivity(),  isLogin);
			listView.setAdapter(adapter);
			// The empty view is toggled by hand from items rather than by the list; null items
			// leave it hidden.
			if(items != null && items.size()==0) {
				emptyView.setVisibility(View.VISIBLE);
			}
			else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Reads the fragment's items field directly, and setListing builds a new one each time items
	 * is replaced.
	 */
	public class LeaderSummaryAdapter extends BaseAdapter{
		private MainActivity activity;
		private int coverWidth , coverHeight;
		boolean showTotalScore;
		public LeaderSummaryAdapter(Context context , boolean pIsLogin){
			activity=(MainActivity)context;
			showTotalScore=pIsLogin;
			coverWidth=activity.getResources().getDimensionPixelSize(R.dimen.book_cover_w_5x);
			coverHeight=activity.getResources().getDimensionPixelSize(R.dimen.book_cover_h_5x);
		}

		@Override
		public int getCount(){
			
			int resultValue=0;
			if(items != null) {
				resultValue=items.size();
			}
			return resultValue;
		}

		@Override
		public Object getItem(int position){
			Object resultValue=null;
			if(items != null && items.size() > position) {

				resultValue=items.get(position);
			}
			return resultValue;
		}

		@Override
		public long getItemId(int position){
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){

			LeaderSummaryViewHolder holder=null;

			// Row views are inflated once and their children cached in a holder kept as the tag;
			// recycled rows reuse it.
			if(convertView == null) {			
				convertView=LayoutInflater.from(activity).inflate(
						R.layout.fragment_user_leadersummary_item, parent, false);
				holder=new LeaderSummaryViewHolder();
				holder.titleButton=(ButtonArrow) convertView.findViewById(R.id.leadersummaryItem_title);
				holder.dividerView=convertView.findViewById(R.id.leadersummaryItem_View_divider);
				holder.dataView=convertView.findViewById(R.id.leadersummaryItem_data);
				holder.coverImage=(ImageView)convertView.findViewById(R.id.templeteBookcover_ImageView);
				holder.titleView=(TextView)convertView.findViewById(R.id.leadersummaryItem_itemTitle);
				holder.levelView=(TextView)convertView.findViewById(R.id.leadersummaryItem_itemLevel);
				convertView.setTag(holder);
			}
			else {
				holder=(LeaderSummaryViewHolder)convertView.getTag();
			}
			if(items != null && items.size() > position) {
				final TitleAndLeaderList item=items.get(position);
				// Only a section's first row has a title, so only it shows the header button and
				// divider; other rows hide both.
				if(item.LeaderTitle != null ) {
					holder.titleButton.setVisibility(View.VISIBLE);
					holder.dividerView.setVisibility(View.VISIBLE);
					holder.titleButton.setText(item.LeaderTitle+" "+String.format(getString(R.string.count_string), String.valueOf(item.nLeaderCount)));
					holder.titleButton.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View arg0){
							// nLeaderValue holds the section number 1 to 4, passed as the leader
							// type of the detail screen.
							activity.showLeaderDetail(leaderId, item.nLeaderValue);
						}
					});
				}
				else {
					holder.titleButton.setVisibility(View.GONE);
					holder.dividerView.setVisibility(View.GONE);
				}

				activity.getBPImageLoader().displayWithMask(item.bpLeaderData.LeaderImage,holder.coverImage,coverWidth , coverHeight);
				holder.titleView.setText(item.bpLeaderData.LeaderTitle);
				if(showTotalScore) {
					holder.levelView.setText(String.format(getString(R.string.item_leader_value),item.bpLeaderData.nLeaderRank)+" "+String.format(getString(R.string.item_leader_total),item.bpLeaderData.nLeaderScore));
				}
				else {
					holder.levelView.setText(String.format(getString(R.string.item_leader_value),item.bpLeaderData.nLeaderRank));
				}


				// Both the data area and the cover open this row's leader books.
				View.OnClickListener listener=new View.OnClickListener(){
					@Override
					public void onClick(View arg0){
						// the leader type decides which argument carries the leader value
						switch(item.bpLeaderData.nLeaderType) {
						// Type 1 passes the value as the fifth argument, 2 as the second, 3 as the
						// third and 4 as the fourth; other types do nothing.
						case 1:
							activity.showLeaderBooks(leaderId , 0 , 0 , 0 , item.bpLeaderData.nLeaderValue);
							break;
						case 2:
							activity.showLeaderBooks(leaderId , item.bpLeaderData.nLeaderValue , 0 , 0 , 0);
							break;		
						case 3:
							activity.showLeaderBooks(leaderId , 0 , item.bpLeaderData.nLeaderValue , 0 , 0);
							break;							
						case 4:
							activity.showLeaderBooks(leaderId , 0 , 0 , item.bpLeaderData.nLeaderValue , 0);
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
	
	private static class LeaderSummaryViewHolder{		
		View dataView , dividerView;
		ButtonArrow titleButton;
		ImageView coverImage;
		TextView titleView , levelView;
	}

}
