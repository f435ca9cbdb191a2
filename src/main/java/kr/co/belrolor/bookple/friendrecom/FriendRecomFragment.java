/*
 * Shows recommended friends in a list that grows by a page each time the user scrolls to its end.
 * Each FriendRecomThread asks BPFriendManager for one page and passes it the main-looper handler,
 * which gets the reply as a message; only messages with what 1 add rows. The scroll listener, the
 * thread constructor and the handler share the page counter, loading flag, friendList and adapter,
 * and they all change them on the main thread. Starting page 1 first clears the list and the
 * adapter, so its rows replace the old ones instead of extending them.
 */
package kr.co.belrolor.bookple.friendrecom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPFriend.response.FriendListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPFriendManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.friend.FriendListAdapter2;

public class FriendRecomFragment extends Fragment implements AbsListView.OnScrollListener {

	public static String logTag = "LogFragment";

	public MainActivity mainActivity;
	public FriendListResponse friendList;
	public ListView listView;

	public FriendListAdapter2 adapter;

	/**
	 * Every thread's constructor sets this, and the handler works it out again from each reply;
	 * page holds the last page number requested.
	 */
	private boolean loading = false;
	private int page = 0;

	/**
	 * Takes the manager's reply on the main thread, as the sibling friend screens do: the first
	 * page's rows get the adapter, later pages are appended to the same list.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Cleared before the what check, so a reply other than 1 lets the next scroll to the
			// end start another request.
			loading = false;
			if (msg.what == 1) {
				FriendListResponse response = (FriendListResponse) msg.obj;
				// After the last page loading stays set, so the redraw at the list's end asks for
				// no page past it.
				loading = response.getMaxPageCount() <= response.getCurrentPage();
				friendList.getFriendList().addAll(response.getFriendList());
				// The first reply after a page-1 reset finds adapter null and binds a new one over
				// friendList. Later replies only notify the existing adapter of the appended rows.
				if (adapter == null) {
					adapter = new FriendListAdapter2(mainActivity, friendList, mainActivity.getBPImageLoader(), false);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
		}

	};

	public FriendRecomFragment() {
		new Handler();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.error(FriendRecomFragment.class.getSimpleName(),
				"onActivityCreated()");
		
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		Logger.error(FriendRecomFragment.class.getSimpleName(), "onAttach()");
		
		super.onAttach(activity);
		try {
			// The host must be a MainActivity, which supplies the title bar, the image loader and
			// the manager's context; any other host fails attach with a ClassCastException that
			// names it.
			mainActivity = (MainActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onViewSelected");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.error(FriendRecomFragment.class.getSimpleName(), "onCreate()");

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.listview_no_tab_no_progress, null);
		
		listView = (ListView) rootView.findViewById(R.id.listviewNoTabNoProgress_listview);

		LayoutInflater footerInflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// the progress footer is inflated but never attached to the list
		footerInflater.inflate(R.layout.templete_progressbar, null, false);

		return rootView;
	}

	@Override
	public void onDestroy() {
		Logger.error(FriendRecomFragment.class.getSimpleName(), "onDestroy()");
		
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		Logger.error(FriendRecomFragment.class.getSimpleName(), "onDestroyView()");
		
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Logger.error(FriendRecomFragment.class.getSimpleName(), "onDetach()");
		
		super.onDetach();
	}

	@Override
	public void onPause() {
		Logger.error(FriendRecomFragment.class.getSimpleName(), "onPause()");
		
		super.onPause();
	}

	@Override
	public void onResume() {
		Logger.error(FriendRecomFragment.class.getSimpleName(), "onResume()");

		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.error(FriendRecomFragment.class.getSimpleName(), "onSaveInstanceState()");

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Skipping while loading keeps one request in flight, and an empty list gives nothing to
		// page from.
		if (loading) {
			return;
		} else if (totalItemCount == 0) {
			return;
		}

		if (isScrolledToEnd(firstVisibleItem, visibleItemCount, totalItemCount)) {
			// page moves on before the thread starts, so after page 1 the first scroll to the end
			// asks for page 2.
			page++;
			new FriendRecomThread(page).start();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onStart() {
		Logger.error(FriendRecomFragment.class.getSimpleName(), "onStart()");

		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.error(FriendRecomFragment.class.getSimpleName(), "onStop()");

		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.error(FriendRecomFragment.class.getSimpleName(), "onViewCreated()");

		super.onViewCreated(view, savedInstanceState);

		setHeaderUI();

		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(this);
		listView.setDivider(null);

		// Starting at page 1 resets the list, so a recreated view reloads from the top.
		page = 1;
		new FriendRecomThread(page).start();
	}

	public void setHeaderUI() {
		((MainActivity) getActivity()).showTitleOnlyMenu(getResources().getString(R.string.header_activity));
	}

	private boolean isScrolledToEnd(int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		return (totalItemCount == firstVisibleItem + visibleItemCount);
	}

	class FriendRecomThread extends Thread {
		private int pageNumber;

		public FriendRecomThread(int pageNumber) {
			// The constructor runs on the calling main thread, so the flag is set before the
			// worker starts and onScroll sees it at once.
			loading = true;
			this.pageNumber = pageNumber;

			// Page 1 detaches the adapter and starts an empty FriendListResponse for the handler
			// to fill.
			if (pageNumber == 1) {
				listView.setAdapter(null);
				adapter = null;
				friendList = null;
				friendList = new FriendListResponse();
			}
		}

		@Override
		public void run() {
			try {
				// The reply comes through handler, not as a return value. An exception here is
				// only printed and sends no message, which leaves loading as the constructor set
				// it.
				new BPFriendManager(mainActivity).getFriendRecomList(pageNumber, handler);
			} catch (Exception e) {

				try {
					e.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}

			}

		}
	}
}
