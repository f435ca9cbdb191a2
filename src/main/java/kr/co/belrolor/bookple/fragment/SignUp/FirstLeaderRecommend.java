/*
 * A first-run sign-up screen, hosted only by StartActivity, that shows a list view and sets the
 * shared header so that its next action opens the app guide. When the view is created it fetches
 * the browse list from BPCommonManager on a worker thread, with the activity's centre loading
 * indicator shown until the call returns. The host activity is captured in onAttach, before
 * onCreateView and onViewCreated use it. onCreate publishes the instance through a static field.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import kr.co.belrolor.bookple.BPDataType.Common.BPJinyBroweList;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPMessageManager.BPCommonManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.fragment.Friend.AdapterFriend_Aladin;
import kr.co.belrolor.util.Log;

@SuppressLint("NewApi")
public class FirstLeaderRecommend extends Fragment implements AbsListView.OnScrollListener, View.OnClickListener {
	public static String TAG = "FirstMania";
	 /**
	  * Assigned in onCreate, so getInstance returns null until a fragment has been created and
	  * afterwards returns the most recently created one.
	  */
	 private static FirstLeaderRecommend mInstance;
	    public static FirstLeaderRecommend getInstance() {
	        return mInstance;
	    }

	private StartActivity mStartActivity;
	AdapterFriend_Aladin mAdapterFriend_Aladin;
	ListView mListView;
	/**
	 * Built when the fragment is constructed, so it is bound to that thread's looper, and work
	 * posted from the fetch thread runs there.
	 */
	public Handler mHandler = new Handler();
	private boolean mLockListView = true;
	BPJinyBroweList mBPJinyBroweList;
	
	public FirstLeaderRecommend() {
	}

	/**
	 * Reached from onViewCreated, so mStartActivity is already set. Tapping the header's next
	 * button shows the app guide.
	 */
	public void setHeaderUI() {
		mStartActivity.setHeaderTitleAndNextListen(R.string.first_header_leaderRecommend, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mStartActivity.showFirstAppGuide();
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		Log.e(this.getClass().getSimpleName(), "onAttach()");
		super.onAttach(activity);
		try {
			// A host of any other type fails here, and the rethrown exception's message names that
			// activity.
			mStartActivity = (StartActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onViewSelected");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		mInstance = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root is not given layout params from a
		// container.
		View view = inflater.inflate(R.layout.fragment_start_list, null);

		mListView = (ListView) view.findViewById(R.id.start_Listview);
		mListView.setOnScrollListener(this);
        // The fetch starts as soon as the view exists.
        getLeaderList(false);

		return view;
	}
    public void getLeaderList(final boolean more) {
        // The loading indicator is switched on before the thread starts. The posted runnable below
        // switches it off once the fetch has returned.
        mStartActivity.setCenterBPLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BPCommonManager bpCommonmanager = new BPCommonManager(mStartActivity);
                // This blocking network call runs off the UI thread, and its result replaces the
                // field's previous list.
                mBPJinyBroweList = bpCommonmanager.getJinyBrowseList();
                int nErrorResult = mBPJinyBroweList.nErrorResult;
                int nResult = BPResultType.SERVER_RESULT_SUCCESS;
                // The indicator is turned off through mHandler so that the view is touched on the
                // handler's thread and not on the worker thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mStartActivity.setCenterBPLoading(false);
                    }
                });
            }
        }).start();

    }
    private void setListing(boolean more) {
		Log.eMethod(this, "more: "+more);
		// The adapter is refreshed only when more is true and an adapter exists. With more false,
		// only the lock flag is set.
		mLockListView = true;
		
		if(more) {
			if( mAdapterFriend_Aladin != null) {
				mAdapterFriend_Aladin.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	
	
	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.e(this.getClass().getSimpleName(), "onViewCreated()");
		super.onViewCreated(view, savedInstanceState);
		setHeaderUI();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.e(this.getClass().getSimpleName(), "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		
	}
}
