/*
 * Shows a paged list of recommended friends in a ListView, fetching one page at a time through
 * BPFriendManager and merging each page into a single FriendListResponse that backs a
 * FriendListAdapter2. onAttach must run first, since it stores the MainActivity and creates the
 * manager that the first loadMore call from onCreateView uses. The loading flag gates paging: it
 * starts true, is cleared by refreshList only while pages remain or by a failed request, and
 * onScroll sets it again before asking for the next page. Results arrive on a message handler, and
 * UI work is posted to the fragment's handler.
 */
package kr.co.belrolor.bookple.friend;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kr.co.belrolor.bookple.BPDataType.BPFriend.response.FriendListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPFriendManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.AppUtils;

public class FriendInviteFragment extends Fragment implements AbsListView.OnScrollListener {

	// Fields
	public MainActivity activity;

	BPFriendManager friendManager = null;
	public Handler handler = new Handler();
	// Views
	public ListView listView;

	private View emptyView;
	boolean tabMode = true;
	/**
	 * Starts true so no scroll-triggered load can begin before refreshList has handled the first
	 * page.
	 */
	private boolean loading = true;

	// DATA VALUE
	private FriendListResponse friendListResponse = null;
	/**
	 * Kept across view recreation, so onCreateView can reattach it instead of fetching again.
	 */
	private FriendListAdapter2 adapter = null;

	public static String friendsTag = "My5StaFriends";

	/**
	 * 추천친구 tab UI load...
	 */
	private void loadMore(final boolean changed) {
		Logger.traceWith(this, "more: " + changed);

		if(friendListResponse == null) {
			friendListResponse = new FriendListResponse();
		}
		activity.setCenterBPLoading(true);
		try {
			// Requests the page after the one last merged; the callback treats what == 1 as
			// success, with obj holding that page.
			friendManager.getFriendRank4RecomListAll(friendListResponse.getCurrentPage()+1, new Handler() {
				@Override
				public void handleMessage(Message msg) {
	
					if (msg.what == 1) {
						FriendListResponse response = (FriendListResponse) msg.obj;
						// Paging fields come from the newest page while rows are appended, so
						// friendListResponse stays the one list the adapter reads; e.g. two pages
						// of 20 rows give 40 rows, with currentPage taken from the second
						// response.
						friendListResponse.setCurrentPage(response.getCurrentPage());
						friendListResponse.setMaxPageCount(response.getMaxPageCount());
						friendListResponse.setPageSize(response.getPageSize());
						friendListResponse.setTotalRowCount(response.getTotalRowCount());
						if(friendListResponse.getFriendList() != null) {
							friendListResponse.getFriendList().addAll(response.getFriendList());
						} else {
							friendListResponse.setFriendList(response.getFriendList());
						}
						
						handler.post(() -> {
							refreshList(changed, false);
							// The empty message shows only when the merged list is null or has no
							// rows.
							if(friendListResponse != null
									&& (friendListResponse.getFriendList()==null || friendListResponse.getFriendList().size() < 1)) {
								emptyView.setVisibility(View.VISIBLE);
							} else {
								emptyView.setVisibility(View.GONE);
							}
						});
					}

					// Runs for every result, so the indicator is cleared on failure too.
					// A failed page also clears loading so scrolling can request it again.
					final boolean failed = msg.what != 1;
					handler.post(() -> {
						if (failed) {
							loading = false;
						}
						activity.setCenterBPLoading(false);
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// A request that throws before any callback still clears loading and the indicator, so
			// scrolling can try again.
			handler.post(() -> {
				loading = false;
				activity.setCenterBPLoading(false);
			});
			
		}
	}

	/**
	 * Decides whether more pages may be requested, then binds the merged data: reload reattaches
	 * the existing adapter, isMore with an adapter only notifies it, and any other case builds a
	 * new adapter over friendListResponse.
	 */
	private void refreshList(boolean isMore, boolean reload) {
		Logger.traceWith(this, "more: " + isMore +", isTab: " + reload);

		// E.g. maxPageCount 3 with currentPage 2 clears loading so the next scroll can ask for
		// page 3; at currentPage 3 loading stays true and paging stops.
		if(friendListResponse.getMaxPageCount() > friendListResponse.getCurrentPage()) {
			loading = false;
		} else {
			loading = true;
		}

		if (reload) {
			listView.setAdapter(adapter);
			return;
		}

		if (isMore == true && adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			// Passing false turns the adapter's leader mode on, which hides the header on the
			// first row; setShowButton(false) hides the button only on rows offering cancel.
			adapter = new FriendListAdapter2(activity, friendListResponse, activity.getBPImageLoader(), false);
			adapter.setShowButton(false);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * tabMode picks between the menu and plain variants of the activity's title bar.
	 */
	public void updateTitle() {
		final MainActivity activity = (MainActivity) getActivity();

		String titleString = getString(R.string.header_rank4Friends);
		if (tabMode) {
			activity.showTitleOnlyMenu(titleString);
		} else {
			activity.showTitleOnly(titleString);
		}
	}

	//------------------------------------------------------------------------------------------------------
	// [ACTIVITY RESOURCE]
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.error(FriendInviteFragment.class.getSimpleName(), "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		Logger.error(FriendInviteFragment.class.getSimpleName(), "onAttach()");
		super.onAttach(activity);
		try {
			// The cast must succeed because loadMore, refreshList and updateTitle call
			// MainActivity methods through this field.
			this.activity = (MainActivity) activity;
			this.friendManager = new BPFriendManager(this.activity);
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onViewSelected");
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.error(FriendInviteFragment.class.getSimpleName(), "onCreate()");
		super.onCreate(savedInstanceState);
		
		try {
			// Logs a Base64 SHA digest of each signing certificate of the app package; lookup
			// failures are ignored.
			PackageInfo info = activity.getPackageManager().getPackageInfo(
			"kr.co.belrolor.bookple", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Logger.error("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.error(FriendInviteFragment.class.getSimpleName(), "onCreateView() ");

		final View v = inflater.inflate(R.layout.fragment_friend_invite, null);
		this.listView = (ListView)v.findViewById(R.id.fragmentFriendinvite_listview);

		listView.setOnScrollListener(this);

		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View progressbar = layoutInflater.inflate(R.layout.templete_progressbar, null, false);
		
		emptyView = v.findViewById(R.id.fragmentFriendinvite_txt_emptyMsg);
		
		v.findViewById(R.id.fragmentFriendinvite_RelativeLayout_tabBox)
		.setVisibility(View.GONE);

		// Fetches only when there is no adapter or no rows yet; otherwise the kept data is rebound
		// to the new ListView without a request.
		if (adapter == null || friendListResponse==null || friendListResponse.getFriendList()==null || friendListResponse.getFriendList().size()<1) {
			loadMore(false);
		} else {
			refreshList(false, true);
		}

		return v;
	}

	@Override
	public void onResume() {
		Logger.error(FriendInviteFragment.class.getSimpleName(), "onResume()");
		super.onResume();
	}
	//------------------------------------------------------------------------------------------------------
	
	//------------------------------------------------------------------------------------------------------
	// [스크롤 위치에 따라 list 갱신]
	//------------------------------------------------------------------------------------------------------

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount != 0)
		{
			if(AppUtils.isSumEqual(firstVisibleItem, visibleItemCount, totalItemCount))
			{	
				// Setting loading before loadMore stops later scroll events from starting a second
				// request while one is pending.
				if (!loading) {
					Logger.traceWith(this, "mIsRank4RecomLockListView");
					loading = true;
					loadMore(true);
				}
			}
		}
	}

	//------------------------------------------------------------------------------------------------------

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.error(FriendInviteFragment.class.getSimpleName(), "onViewCreated()");
		super.onViewCreated(view, savedInstanceState);

		// updateTitle casts getActivity(), so it runs here, after the fragment is attached.
		updateTitle();
		listView.setOnItemClickListener(null);
		listView.setDivider(null);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
