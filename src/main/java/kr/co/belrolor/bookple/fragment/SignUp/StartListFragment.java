/*
 * Shows a paged list of reading entries inside a StartActivity host and loads more entries as the
 * user scrolls. onCreate caches the host, onCreateView sets up the list and an empty
 * ReadingListResponse that gathers every page, and onActivityCreated starts the first load.
 * loadBooks picks a request by mode; its handler merges each reply into readingResponse and then
 * posts updateAdapter, which builds or refreshes the adapter and sets lockListView. onScroll reads
 * that flag so that only one next-page request runs at a time, and the adapter calls back through
 * invoke.
 */
package kr.co.belrolor.bookple.fragment.SignUp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import kr.co.belrolor.bookple.BPDataType.BPBooks.response.ReadingListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPBooksManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.StartActivity;
import kr.co.belrolor.bookple.bookshelf.ReadingListAdapter2;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.dialog.LoadingDialog;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.widget.ToastHelper;
import app.logging.Logger;

/**
 * Registers itself as the list's scroll listener and passes itself to the adapter as its
 * VoidCallback.
 */
public class StartListFragment extends Fragment implements AbsListView.OnScrollListener, VoidCallback{
	
    /**
     * 목록 종류
     * modeSaveOrder    1
     * modeJinySteady   2
     * 그 외            전체 읽은 목록
     */
    private int mode = 0;
    /**
     * Mode for a list that loads once: page counters are never copied from replies, and scroll
     * loading stays locked.
     */
    public static int modeJinySteady = 2;
    /**
     * Mode that requests pages through getSaveOrderList; any other mode value uses
     * getJinyReadingList.
     */
    public static int modeSaveOrder = 1;
    
    //파라매터 값 저장할용
    public static String firstBookTag = "FirstBook1";

    /**
     * Set in onCreate, so every later lifecycle step and callback can use the host's header and
     * loading methods.
     */
    private StartActivity activity;
    private ReadingListAdapter2 adapter;

    private ListView listView;
    /**
     * Starts locked so that scrolling before the first reply cannot start a second request; only
     * updateAdapter unlocks it.
     */
    private boolean lockListView = true;

    /**
     * One object holds the page counters and the combined list for all loaded pages, and the
     * adapter is built on this same object.
     */
    private ReadingListResponse readingResponse;

    /**
     * Handler bound to the looper of the thread that builds the fragment; results and
     * loading-state changes are posted through it.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_list, null);

        view.findViewById(R.id.start_view_backAll).setBackgroundResource(R.color.bg_BooksBack);
        listView = view.findViewById(R.id.start_Listview);
        listView.setOnScrollListener(this);

        activity.getLayoutInflater().inflate(R.layout.templete_progressbar, null, false);
        new LoadingDialog(activity);
        readingResponse = new ReadingListResponse();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.traceWith(this, "=======");
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has made readingResponse, which loadBooks needs for its page
        // numbers; false means the adapter is created, not refreshed.
        loadBooks(false);
    }

    /**
     * 목록 종류를 설정한다. 값은 modeSaveOrder, modeJinySteady 를 사용한다.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setHeaderUI() {
        activity.setHeaderTitleAndNextListenNoBack(R.string.first_header_recommendItem, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.showPassFragment();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.error(StartListFragment.class.getSimpleName(), "onAttach()");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.error(StartListFragment.class.getSimpleName(), "onCreate()");
        super.onCreate(savedInstanceState);

        // The host must be a StartActivity, or this cast throws a ClassCastException.
        activity = (StartActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.error(StartListFragment.class.getSimpleName(), "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        // Needs the activity field set in onCreate; the next button opens the pass fragment.
        setHeaderUI();
        listView.setDivider(null);
    }

    @Override
    public void onDestroyView() {
        Logger.error(StartListFragment.class.getSimpleName(), "onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.error(StartListFragment.class.getSimpleName(), "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Logger.error(StartListFragment.class.getSimpleName(), "onDetach()");
        super.onDetach();
    }

    @Override
    public void onPause() {
        Logger.error(StartListFragment.class.getSimpleName(), "onPause()");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.error(StartListFragment.class.getSimpleName(), "onResume()");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.error(StartListFragment.class.getSimpleName(), "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Logger.error(StartListFragment.class.getSimpleName(), "onStart()");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.error(StartListFragment.class.getSimpleName(), "onStop()");
        super.onStop();
    }

    /**
     * VoidCallback 인터페이스와 관련된 함수로서 헤더의 다음 버튼을 켜고 목록을 갱신한다.
     */
    @Override
    public void invoke() {
        // The adapter can be null if this is called before the first reply builds it.
        activity.setHeaderNextButton(true);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * 데이터 갱신
     * 추가면 갱신, 아니면 생성
     */
    private void updateAdapter(boolean isAdd) {
        // 스크롤 시 더보기 잠금 여부
        if (mode == modeJinySteady) {
            // modeJinySteady has no further pages, so scroll loading stays locked.
            lockListView = true;
        } else {
            // Example: current page 2 of max 5 leaves loading unlocked, while page 5 of 5 locks
            // it.
            if (readingResponse.getMaxPageCount() > readingResponse.getCurrentPage()) {
                lockListView = false;
            } else {
                lockListView = true;
            }
        }

        // The appended rows are already in the shared readingResponse, so a refresh is enough;
        // this path expects an adapter built by an earlier call made with false.
        if (isAdd && readingResponse != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ReadingListAdapter2(activity, readingResponse, mode, this);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 선택된 Type에 대해 여러가지 인자 값을 세팅해야한다.
     */
    public void loadBooks(final boolean addlist) {
        // Every path below turns this indicator off again, whether the reply succeeds or fails and
        // also when an exception is thrown.
        activity.setCenterBPLoading(true);

        try {
            BPBooksManager manager = new BPBooksManager(activity);
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only a message whose what is 1 and whose result is 1 changes the data; any
                    // other message just clears the loading indicator.
                    if (msg.what == 1) {
                        ReadingListResponse response = (ReadingListResponse) msg.obj;
                        if (response.getResult() == 1) {
                            if (mode != modeJinySteady) {
                                // Here the paging state moves forward; the next request asks for
                                // getCurrentPage() + 1.
                                readingResponse.setCurrentPage(response.getCurrentPage());
                                readingResponse.setMaxPageCount(response.getMaxPageCount());
                                readingResponse.setPageSize(response.getPageSize());
                                readingResponse.setTotalRowCount(response.getTotalRowCount());
                            }
                            // Appending lets each new page add to the rows already shown instead
                            // of replacing them.
                            if (readingResponse.getReadingList() != null) {
                                readingResponse.getReadingList().addAll(response.getReadingList());
                            } else {
                                readingResponse.setReadingList(response.getReadingList());
                            }
                            // The adapter update is posted, not run here, so it runs on the looper
                            // of the field handler.
                            StartListFragment.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateAdapter(addlist);
                                }
                            });
                        }
                    }

                    // If the result is not 1, lockListView stays true, so scrolling does not load
                    // more.
                    StartListFragment.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.setCenterBPLoading(false);
                        }
                    });
                }
            };

            if (mode == modeJinySteady) {
                manager.getJinySteadyReadingList(handler);

            } else if (mode == modeSaveOrder) {
                // The page number is one past the last loaded page, so from the starting state of
                // 0 the first request is page 1.
                manager.getSaveOrderList(SessionManager.getCustKey(activity), readingResponse.getCurrentPage() + 1, 30,
                        readingResponse.getTotalRowCount(), 12,
                        0, 0, 0, handler);

            } else {
                // 더보기 시 다음 페이지 번호를 요청한다.
                manager.getJinyReadingList(readingResponse.getCurrentPage() + 1, readingResponse.getTotalRowCount(), 0, handler);
            }

        } catch (Exception e) {
            // A failure while building or sending the request is only logged; the data stays as it
            // was.
            e.printStackTrace();
            StartListFragment.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.setCenterBPLoading(false);
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list has no bottom to reach, so no load starts.
        if (totalItemCount == 0) return;

        if (AppUtils.isSumEqual(firstVisibleItem, visibleItemCount, totalItemCount)) {
            if (!lockListView) {
                if (Logger.debugEnabled) {
                    ToastHelper.showShortToast(activity, "로그" + " - " + "더보기");
                }
                Logger.traceWith(this, "mLockListView: " + lockListView);
                // Locking before the request stops repeated onScroll calls from sending more loads
                // while this one is running.
                lockListView = true;
                loadBooks(true);
            }
        }
    }

}
