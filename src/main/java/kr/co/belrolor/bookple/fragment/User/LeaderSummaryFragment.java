/*
 * Shows a user's leader summary as a single list. A background thread fetches a summary for
 * mCustKey through BPUserManager and flattens its four leader arrays (item, category, author,
 * series, in that order) into TitleAndLeaderList rows. Only the first row of each group carries a
 * title, count and group number (1 to 4). The finished list is handed to the main thread through
 * mHandler, where setListing attaches a fresh adapter that reads mArrayTitleAndLeaderList
 * directly. mCustKey, set by setUserCustkey or setSideStart, is read by the fetch, the adapter and
 * every click target.
 */
package kr.co.belrolor.bookple.fragment.User;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderData;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPLeaderListSummary;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.model.TypeToResource;
import kr.co.belrolor.bookple.model.data.TitleAndLeaderList;
import kr.co.belrolor.bookple.widget.button.ButtonArrow;
import kr.co.belrolor.util.Log;

public class LeaderSummaryFragment  extends Fragment {
	public static String TAG = "mymania";

	MainActivity mMainActivity;
	BPUserManager mBPUserManager;
	Handler mHandler = new Handler();

	ListView mListView;
	AdapterLeaderSummury mAdapterNotiList;
	/**
	 * Null or empty means not loaded yet, and getMyLeaderList then fetches again instead of
	 * rebinding.
	 */
	ArrayList<TitleAndLeaderList> mArrayTitleAndLeaderList;
	BPLeaderListSummary mBPLeaderListSummary;
	View emptyView;

	String mCustKey;
	/**
	 * Chooses between the side-menu header and the back-button header in setHeader.
	 */
	boolean mIsSideStart =false;

	public LeaderSummaryFragment(){}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Marks the screen as opened from the side menu and points it at the logged-in user's own key.
	 */
	public void setSideStart(){
		mIsSideStart=true;
		mCustKey= AccountBP.getLoginUserKey(mMainActivity);
	}

	public void setUserCustkey(String custkey){mCustKey = custkey;}

	/**
	 * From the side menu the header gets a menu title; from anywhere else it gets a back title
	 * with the same text.
	 */
	public void setHeader(){
		MainActivity ma = (MainActivity)getActivity();
		if(mIsSideStart) {
			ma.set_L_menu_Title(ma.getString(R.string.header_Bookleader));
		}else{
			ma.set_L_back_Title(ma.getString(R.string.header_Bookleader));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.eMethod(this, "");
		mMainActivity = (MainActivity)getActivity();
		mBPUserManager =new BPUserManager(mMainActivity);

		setHeader();

		View v  =inflater.inflate(R.layout.fragment_user_leadersummary, null);
		mListView = (ListView)v.findViewById(R.id.fragmentLeaederSummary_listView);
		emptyView = v.findViewById(android.R.id.empty);
		//리스트 클릭 사용않함.
		mListView.setOnItemClickListener(null);

		// Passing false lets the fetch show the center loading indicator.
		getMyLeaderList(false);
		return v;
	}

	/**
	 * Fetches only when nothing is loaded; otherwise it just rebinds the existing list. TopRefresh
	 * true skips showing the loading indicator, but the indicator is still hidden when the fetch
	 * ends.
	 */
	public void getMyLeaderList(boolean TopRefresh){
		if (mArrayTitleAndLeaderList==null||mArrayTitleAndLeaderList.size() <=0){
			if(!TopRefresh)mMainActivity.setCenterBPLoading(true);
			// Holds an empty list until the fetched list is posted back.
			mArrayTitleAndLeaderList = new ArrayList<TitleAndLeaderList>();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The rows are built in a local list and only swapped into the field on the
					// main thread, so the adapter never reads a half-built list.
					final ArrayList<TitleAndLeaderList> leaderList = new ArrayList<TitleAndLeaderList>();

					try { Thread.sleep(2000);} catch (InterruptedException e) {}
					mBPLeaderListSummary = mBPUserManager.getLeaderListSummary(mCustKey);
					// nErrorResult of 1 is treated as success. On any other result nothing is
					// posted except hiding the indicator, so the field stays empty and the next
					// call fetches again.
					if (mBPLeaderListSummary!=null && mBPLeaderListSummary.nErrorResult==1) {

						if (mBPLeaderListSummary.arrayItemLeader!=null &&mBPLeaderListSummary.arrayItemLeader.size()>0){
							int i =0;
							for (BPLeaderData data : mBPLeaderListSummary.arrayItemLeader) {
								TitleAndLeaderList itemlist =  new TitleAndLeaderList();
								// Example: 3 item leaders and 2 category leaders give 5 rows. Rows
								// 0 and 3 carry a title, a count and group 1 or 2. Rows 1, 2 and 4
								// keep a null LeaderTitle, so the adapter hides their header.
								if (i==0){
									itemlist.nLeaderCount = mBPLeaderListSummary.nItemLeaderCount;
									itemlist.nLeaderValue = 1;
									itemlist.LeaderTitle = mMainActivity.getString(TypeToResource.leaerTypeToStringResource(1));
								}
								itemlist.bpLeaderData = data;
								leaderList.add(itemlist);
								i ++;
							}
						}

						if (mBPLeaderListSummary.arrayCategoryLeader!=null &&mBPLeaderListSummary.arrayCategoryLeader.size()>0){
							int i =0;
							for (BPLeaderData data : mBPLeaderListSummary.arrayCategoryLeader) {
								TitleAndLeaderList itemlist =  new TitleAndLeaderList();
								if (i==0){
									itemlist.nLeaderCount = mBPLeaderListSummary.nCategoryLeaderCount;
									itemlist.nLeaderValue = 2;
									itemlist.LeaderTitle = mMainActivity.getString(TypeToResource.leaerTypeToStringResource(2));
								}
								itemlist.bpLeaderData = data;
								leaderList.add(itemlist);
								i ++;
							}
						}

						if (mBPLeaderListSummary.arrayAuthorLeader!=null &&mBPLeaderListSummary.arrayAuthorLeader.size()>0){
							int i =0;
							for (BPLeaderData data : mBPLeaderListSummary.arrayAuthorLeader) {
								TitleAndLeaderList itemlist =  new TitleAndLeaderList();
								if (i==0){
									itemlist.nLeaderCount = mBPLeaderListSummary.nAuthorLeaderCount;
									itemlist.nLeaderValue = 3;
									itemlist.LeaderTitle = mMainActivity.getString(TypeToResource.leaerTypeToStringResource(3));
								}
								itemlist.bpLeaderData = data;
								leaderList.add(itemlist);
								i ++;
							}
						}

						if (mBPLeaderListSummary.arraySeriesLeader!=null &&mBPLeaderListSummary.arraySeriesLeader.size()>0){
							int i =0;
							for (BPLeaderData data : mBPLeaderListSummary.arraySeriesLeader) {
								TitleAndLeaderList itemlist =  new TitleAndLeaderList();
								if (i==0){
									itemlist.nLeaderCount = mBPLeaderListSummary.nSeriesLeaderCount;
									itemlist.nLeaderValue = 4;
									itemlist.LeaderTitle = mMainActivity.getString(TypeToResource.leaerTypeToStringResource(4));
								}
								itemlist.bpLeaderData = data;
								leaderList.add(itemlist);
								i ++;
							}
						}
						Log.eMethod(this, "getMyLeaderList mArrayBpLeaderDatas 사이즈 " + leaderList.size());
						mHandler.post(new Runnable() {
							@Override public void run() { mArrayTitleAndLeaderList = leaderList; setListing(); }
						});
					}

					// Posted whether or not the fetch succeeded, so the indicator is cleared on
					// failure too.
					mHandler.post(new Runnable() {
						@Override public void run() {mMainActivity.setCenterBPLoading(false); }
					});
				}
			}).start();
		}else{
			setListing();
		}
	}

	/**
	 * Does nothing once the fragment is detached. isMe compares mCustKey with the logged-in key
	 * and decides whether scores are shown.
	 */
	public void setListing() {
		if (getActivity()!=null) {
			boolean isMe=mCustKey.equals(AccountBP.getLoginUserKey(mMainActivity));
			mAdapterNotiList = new AdapterLeaderSummury(getActivity(), isMe);
			mListView.setAdapter(mAdapterNotiList);
			// A null list counts as not empty here, so the empty view is hidden.
			if (mArrayTitleAndLeaderList != null && mArrayTitleAndLeaderList.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Caches one row's child views in the row's tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder{
		ButtonArrow mButtonArrowTitle;
		ImageView imageViewCover;
		TextView textItemTitle;
		TextView textItemLevel;
		View viewData;
		View divider;
	}

	/**
	 * Reads the outer fragment's list field rather than a copy, which is why setListing builds a
	 * new adapter after the field is replaced.
	 */
	public class AdapterLeaderSummury extends BaseAdapter {
		private int mCoverWidth;
		private int mCoverHeight;
		boolean mIsMe;

		private MainActivity mMainActivity;
		public AdapterLeaderSummury(Context context, boolean isMe) {
			mMainActivity=(MainActivity)context;
			mIsMe=isMe;
			mCoverWidth = mMainActivity.getResources().getDimensionPixelSize(R.dimen.book_cover_w_5x);
			mCoverHeight = mMainActivity.getResources().getDimensionPixelSize(R.dimen.book_cover_h_5x);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			// A fresh row is inflated only when there is no recycled view to reuse.
			if (view == null) {
				view = LayoutInflater.from(mMainActivity).inflate(R.layout.fragment_user_leadersummary_item, parent, false);
				holder = new ViewHolder();
				holder.mButtonArrowTitle =(ButtonArrow) view.findViewById(R.id.leadersummaryItem_title);
				holder.divider =  view.findViewById(R.id.leadersummaryItem_View_divider);
				holder.viewData  =  view.findViewById(R.id.leadersummaryItem_data);
				holder.imageViewCover = (ImageView) view.findViewById(R.id.templeteBookcover_ImageView);
				holder.textItemTitle = (TextView) view.findViewById(R.id.leadersummaryItem_itemTitle);
				holder.textItemLevel = (TextView) view.findViewById(R.id.leadersummaryItem_itemLevel);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}

			// Guards against a position past the end of the list.
			if (mArrayTitleAndLeaderList != null && mArrayTitleAndLeaderList.size()>position) {
				final TitleAndLeaderList titleAndLeaderList = mArrayTitleAndLeaderList.get(position);

				// Only the first row of a group has a title, so only that row shows the header and
				// divider.
				if (titleAndLeaderList.LeaderTitle != null) {
					holder.mButtonArrowTitle.setVisibility(View.VISIBLE);
					holder.divider.setVisibility(View.VISIBLE);
					// The group title is followed by count_string formatted with the group's total
					// leader count.
					holder.mButtonArrowTitle.setText(titleAndLeaderList.LeaderTitle + " " + String.format(mMainActivity.getString(R.string.count_string), titleAndLeaderList.nLeaderCount));
					holder.mButtonArrowTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the detail list for this group's number (1 to 4), which is set
							// only on the first row.
							int leaerValue = titleAndLeaderList.nLeaderValue;
							mMainActivity.showUserLeaderDetailList(mCustKey, leaerValue);
						}
					});
				} else {
					holder.mButtonArrowTitle.setVisibility(View.GONE);
					holder.divider.setVisibility(View.GONE);
				}

				mMainActivity.getBPImageLoader().DisplayBookcoverMask(titleAndLeaderList.bpLeaderData.LeaderImage, holder.imageViewCover, mCoverWidth, mCoverHeight);
				holder.textItemTitle.setText(titleAndLeaderList.bpLeaderData.LeaderTitle);
				// The user's own profile shows rank plus total score; other users show only the
				// rank.
				if (mIsMe) {
					holder.textItemLevel.setText(String.format(mMainActivity.getString(R.string.item_leader_value), titleAndLeaderList.bpLeaderData.nLeaderRank)
														 + " " + String.format(mMainActivity.getString(R.string.item_leader_total), titleAndLeaderList.bpLeaderData.nLeaderScore));
				}else{
					holder.textItemLevel.setText(String.format(mMainActivity.getString(R.string.item_leader_value), titleAndLeaderList.bpLeaderData.nLeaderRank));
				}

				View.OnClickListener bookLeaderListener = new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						// nLeaderType picks which argument slot of showTotalBooksFragment_Leader
						// receives nLeaderValue: 1 fills the fifth, 2 the first, 3 the second, 4
						// the fourth. Any other type does nothing.
						switch (titleAndLeaderList.bpLeaderData.nLeaderType) {
							case 1:
								mMainActivity.showTotalBooksFragment_Leader(mCustKey, 0, 0, 0, titleAndLeaderList.bpLeaderData.nLeaderValue);
								break;
							case 2:
								mMainActivity.showTotalBooksFragment_Leader(mCustKey, titleAndLeaderList.bpLeaderData.nLeaderValue, 0, 0, 0);
								break;
							case 3:
								mMainActivity.showTotalBooksFragment_Leader(mCustKey, 0, titleAndLeaderList.bpLeaderData.nLeaderValue, 0, 0);
								break;
							case 4://시리즈
								mMainActivity.showTotalBooksFragment_Leader(mCustKey, 0, 0, titleAndLeaderList.bpLeaderData.nLeaderValue, 0);
								break;
						}
					}
				};

				// The text area and the cover share one listener, so both open the same book list.
				holder.viewData.setOnClickListener(bookLeaderListener);
				holder.imageViewCover.setOnClickListener(bookLeaderListener);

			}
			return view;
		}

		@Override
		public int getCount() { return mArrayTitleAndLeaderList!=null ? mArrayTitleAndLeaderList.size():0; }

		@Override
		public Object getItem(int position) {return mArrayTitleAndLeaderList!=null && mArrayTitleAndLeaderList.size()>position ? mArrayTitleAndLeaderList.get(position):null;}

		@Override
		public long getItemId(int position) { return position; }
	}
}
