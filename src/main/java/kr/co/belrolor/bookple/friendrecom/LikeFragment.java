/*
 * Shows the signed-in user's liked papers and liked comments as two tabs, each backed by its own
 * ListView that pages in rows from the server. onCreateView binds the views and creates the user
 * manager, onViewCreated builds one tab button per title, installs the tab listener and the shared
 * scroll listener and starts the like-count request, and onActivityCreated checks the remembered
 * tab. A tab selection starts a ListLoadThread that either re-shows the cached first response or
 * requests page 1. Scrolling to the end then requests the next page and appends it to that same
 * cached response. The two response objects, the loading flags and a single footer view are shared
 * between these paths.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserLikeCount;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.CommentLikeListResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.PaperLikeListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.NetworkUtil;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxTabUnderline;
import kr.co.belrolor.bookple.widget.checkbox.SelectionListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroup;

/**
 * 좋아요한 글과 댓글 목록을 탭으로 보여주는 화면.
 */
public class LikeFragment extends Fragment implements AbsListView.OnScrollListener {
	/**
	 * Log tag used by the scroll and paging log lines.
	 */
	public static String TAG = "Like";

	private MainActivity activity;

	private RelativeLayout listBox;
	private TextView emptyMessage;
	private View loadingFooter;

	private CustomRadioGroup tabGroup;
	private String[] tabTitles;

	private ListView paperListView;
	private ListView commentListView;
	/**
	 * Index of the current tab: 0 for papers, 1 for comments, matching the order of tabTitles and
	 * ListLoadThread's tabIndex.
	 */
	private int selectedTab = 0;

	/**
	 * True while a next-page request is outstanding and also kept true once every row has arrived,
	 * so onScroll stops asking for more; commentLoading works the same way for the comment list.
	 */
	private boolean paperLoading = false;
	private boolean commentLoading = false;

	/**
	 * Shows a toast only when debug logging is on, whatever message it receives.
	 */
	private Handler noti = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (Logger.debugEnabled)
				ToastHelper.showShortToast(activity, "좋아요 더보기(로딩..)");
		}
	};

	public LikeFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.error(LikeFragment.class.getSimpleName(), "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		// The tab buttons were added in onViewCreated, which runs before this, so the group has
		// children to collect here; selectedTab must stay below their count.
		tabGroup.initCheckBoxes();
		if (tabGroup.checkBoxes.size() > 0) {
			tabGroup.checkBoxes.get(selectedTab).setChecked(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		Logger.error(LikeFragment.class.getSimpleName(), "onAttach()");
		super.onAttach(activity);

		try {
			// The fragment calls MainActivity-only methods (headers, loading spinner, image
			// loader), so attaching to any other activity fails here with a ClassCastException.
			this.activity = (MainActivity) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onViewSelected");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.error(LikeFragment.class.getSimpleName(), "onCreate()");
		super.onCreate(savedInstanceState);
		// Order matters: index 0 is the paper tab and index 1 the comment tab, and loadLikeCounts
		// relabels children 0 and 1 on the same assumption.
		tabTitles = new String[] { getResources().getString(R.string.tab_like_content),
				getResources().getString(R.string.tab_like_reply), };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_action_like, null);
		listBox = (RelativeLayout) rootView.findViewById(R.id.like_RelativeLayout_ListBox);
		tabGroup = (CustomRadioGroup) rootView.findViewById(R.id.like_CustRadioGroup);
		paperListView = (ListView) rootView.findViewById(R.id.like_listview_paper);
		commentListView = (ListView) rootView.findViewById(R.id.like_listview_comment);
		emptyMessage = (TextView) rootView.findViewById(R.id.like_txt_emptyMsg);

		LayoutInflater inflater2 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A single footer view is shared by both lists. It is added to the shown list while rows
		// remain unloaded and removed once all have arrived or the other list is shown.
		loadingFooter = inflater2.inflate(R.layout.templete_progressbar, null, false);

		// Created here, so loadLikeCounts, the tab loads and the paging calls all rely on
		// onCreateView having run first.
		userManager = new BPUserManager(activity);
		return rootView;
	}

	@Override
	public void onDestroy() {
		Logger.error(LikeFragment.class.getSimpleName(), "onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		Logger.error(LikeFragment.class.getSimpleName(), "onDestroyView()");
		super.onDestroyView();
		// Puts back the main header that setMenuHeaderUI replaced when the view was created.
		activity.showMainHeader();
	}

	@Override
	public void onDetach() {
		Logger.error(LikeFragment.class.getSimpleName(), "onDetach()");
		super.onDetach();
	}

	@Override
	public void onPause() {
		Logger.error(LikeFragment.class.getSimpleName(), "onPause()");
		super.onPause();

	}

	@Override
	public void onResume() {
		Logger.error(LikeFragment.class.getSimpleName(), "onResume()");
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.error(LikeFragment.class.getSimpleName(), "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// One listener serves both lists, so the view argument decides which list pages.
		if (view == paperListView) {
			// Requests more only when no request is pending, the list is non-empty and the last
			// row is showing; for example first 7 plus 3 visible equals a total of 10.
			if (!paperLoading && totalItemCount != 0 && isListAtEnd(firstVisibleItem, visibleItemCount, totalItemCount)) {
				Logger.error(TAG, "onScroll last paper");
				loadMorePapers();
			}
		} else if (view == commentListView) {
			if (!commentLoading && totalItemCount != 0 && isListAtEnd(firstVisibleItem, visibleItemCount, totalItemCount)) {
				Logger.error(TAG, "onScroll last comment");
				loadMoreComments();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onStart() {
		Logger.error(LikeFragment.class.getSimpleName(), "onStart()");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.error(LikeFragment.class.getSimpleName(), "onStop()");
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.error(LikeFragment.class.getSimpleName(), "onViewCreated()");
		super.onViewCreated(view, savedInstanceState);

		setMenuHeaderUI();
		listBox.setBackgroundColor(getResources().getColor(R.color.bp_color_3));

		// Each tab gets width 0 and weight 1, so the buttons split the group's width evenly.
		for (int i = 0; i < tabTitles.length; i++) {
			CheckBoxTabUnderline btn = new CheckBoxTabUnderline(activity);
			btn.setText(tabTitles[i]);
			btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			tabGroup.addView(btn);
		}

		// Every selection makes a fresh ListLoadThread; an earlier thread is only replaced in the
		// field, not stopped.
		tabGroup.setRadioGroupListener(new SelectionListener() {
			@Override
			public void onSelected(int position) {
				Logger.error(TAG, "mCustomRadioGroup onChangedItem: " + position);
				selectedTab = position;

				// The list loads only when the network check passes; otherwise
				// onNetworkUnavailable is called, and its body is empty.
				if (NetworkUtil.checkNetworkWithToast(activity)) {
					loadThread = new ListLoadThread(position);
					loadThread.start();
				} else {
					onNetworkUnavailable();
				}
			}
		});

		paperListView.setOnScrollListener(this);
		paperListView.setDivider(null);
		commentListView.setOnScrollListener(this);
		commentListView.setDivider(null);

		// Runs on its own thread and relabels the tabs created just above, so it must come after
		// that loop.
		loadLikeCounts();


	}

	/**
	 * True only when the visible window ends exactly at the last row: with 10 rows, 7 + 3 is at
	 * the end and 6 + 3 is not.
	 */
	private boolean isListAtEnd(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		return ((totalItemCount == (firstVisibleItem + visibleItemCount)));
	}

	private void onNetworkUnavailable() {
	}
	/**
	 * Both this and uiHandler use the no-argument Handler constructor, so they post to the looper
	 * of the thread that builds the fragment; the background paths use them for UI changes.
	 */
	private Handler mainHandler = new Handler() {
	};
	public void loadMoreComments() {
		Logger.error(TAG, "getMoreCommentlike");
		// Pages only after a first response exists and rows remain; with 20 of 45 loaded it asks
		// for page currentPage + 1.
		if (commentResponse != null && commentResponse.getLikeList() != null && commentResponse.getLikeList().size() < commentResponse.getTotalRowCount()) {
			Logger.error(TAG, "getMoreCommentlike 현재 수 : " + commentResponse.getLikeList().size() + ", " + commentResponse.getTotalRowCount());
			// Set before the request goes out so further scroll events at the end don't send the
			// same page again.
			commentLoading = true;
			Logger.error(TAG, "getMoreCommentlike 데이타 가져오기 페이지 " + (commentResponse.getCurrentPage() + 1));
			// Built on the calling thread, normally the UI thread from onScroll, so its callback
			// runs on that thread's looper.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						CommentLikeListResponse result = (CommentLikeListResponse) msg.obj;
						// The paging metadata is copied from the new page into the accumulated
						// response, then the new rows are appended to the list the adapter already
						// shows.
						commentResponse.setMaxPageCount(result.getMaxPageCount());
						commentResponse.setPageSize(result.getPageSize());
						commentResponse.setCurrentPage(result.getCurrentPage());
						commentResponse.setTotalRowCount(result.getTotalRowCount());
						if(commentResponse.getLikeList() != null) {
							if (result.getLikeList() != null) {
								commentResponse.getLikeList().addAll(result.getLikeList());
							}
						}else{
							commentResponse.setLikeList(result.getLikeList());
						}
						Logger.error(TAG, "getMoreCommentlike 데이타 가져온 후  : " + (result.getLikeList() != null ? result.getLikeList().size() : 0) + "," + result.getPageSize());
						// The footer goes once all rows are in; the empty message shows only when
						// the merged list is still empty.
						if (commentResponse.getLikeList().size() >= commentResponse.getTotalRowCount()) {
							mainHandler.post(()->{
								commentListView.removeFooterView(loadingFooter);
							});
						}else if(commentResponse.getLikeList().size() < 1){
							mainHandler.post(()->{
								emptyMessage.setVisibility(View.VISIBLE);
							});
						}
						mainHandler.post(()->{
							commentAdapter.notifyDataSetChanged();
						});
					}
					// Runs for any message, not only success: a failed page leaves the flag false
					// while rows remain, so the next scroll to the end retries.
					if (commentResponse.getLikeList().size() >= commentResponse.getTotalRowCount()) {
						commentLoading = true;
					} else {
						commentLoading = false;
					}
				}
			};

			// Sends the next page number and the current total row count.
			userManager.getCommentLikeList_Mine(handler, commentResponse.getCurrentPage() + 1,
					commentResponse.getTotalRowCount());
		}
	}

	public void loadMorePapers() {
		Logger.error(TAG, "getMorePaperlike");
		if (paperResponse != null && paperResponse.getLikeList() != null && paperResponse.getLikeList().size() < paperResponse.getTotalRowCount()) {
			Logger.error(TAG, "getMorePaperlike 현재 수 : " + paperResponse.getLikeList().size() + ", " + paperResponse.getTotalRowCount());
			paperLoading = true;
			Logger.error(TAG, "getMorePaperlike 데이타 가져오기 페이지 " + (paperResponse.getCurrentPage() + 1));
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						PaperLikeListResponse result = (PaperLikeListResponse) msg.obj;
						paperResponse.setMaxPageCount(result.getMaxPageCount());
						paperResponse.setPageSize(result.getPageSize());
						paperResponse.setCurrentPage(result.getCurrentPage());
						paperResponse.setTotalRowCount(result.getTotalRowCount());
						Logger.error(TAG, "getMorePaperlike 데이타 가져온 후  : " + (result.getLikeList() != null ? result.getLikeList().size() : 0) + "," + result.getPageSize());
						// Counts held plus new rows before appending so the footer can be removed
						// first: 40 held + 5 new = 45 meets a total of 45.
						int listSize = result.getLikeList() != null ? result.getLikeList().size() : 0;
						if (paperResponse.getLikeList() != null) {
							listSize += paperResponse.getLikeList().size();
						}
						if (listSize >= paperResponse.getTotalRowCount()) {
							mainHandler.post(()->{
								Logger.error(TAG, "getMorePaperlike 로딩 지우기 ");
								paperListView.removeFooterView(loadingFooter);
							});
						}
						if (paperResponse.getLikeList() != null) {
							if (result.getLikeList() != null) {
								paperResponse.getLikeList().addAll(result.getLikeList());
							}
						}else{
							paperResponse.setLikeList(result.getLikeList());
						}

						if (paperResponse.getLikeList() != null && paperResponse.getLikeList().size() > 0) {
							// Called directly rather than posted, since this handler runs on the
							// looper that created it.
							paperAdapter.notifyDataSetChanged();
						}else{
							mainHandler.post(()->{
								emptyMessage.setVisibility(View.VISIBLE);
							});
						}
					}
					if (paperResponse.getLikeList().size() >= paperResponse.getTotalRowCount()) {
						// Kept true once complete, so onScroll never pages this list again.
						paperLoading = true;
					} else {
						paperLoading = false;
					}
				}
			};

			userManager.getPaperLikeList_Mine(handler, paperResponse.getCurrentPage() + 1,
					paperResponse.getTotalRowCount());
		}
	}

	private Handler uiHandler = new Handler();
	BPUserManager userManager;
	PaperLikeListResponse paperResponse;
	CommentLikeListResponse commentResponse;
	/**
	 * Fetches both like counts on a background thread; only a result with nErrorResult 1 relabels
	 * the tabs, for example as "title(12)", and that relabelling is posted back through uiHandler.
	 */
	public void loadLikeCounts() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BPUserLikeCount arg = userManager.getUserLikeCounting();
				if (arg != null && arg.nErrorResult == 1) {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							((CheckBoxTabUnderline) tabGroup.getChildAt(0)).setText(activity.getResources().getString(
									R.string.tab_like_content)
									+ "(" + arg.nPaperLikeCount + ")");
							((CheckBoxTabUnderline) tabGroup.getChildAt(1)).setText(activity.getResources().getString(
									R.string.tab_like_reply)
									+ "(" + arg.nCommentLikeCount + ")");
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Picks the header variant from backHeader, so enableBackHeader must be called before the view
	 * is created to have any effect.
	 */
	public void setMenuHeaderUI() {
		String title = getResources().getString(R.string.header_Like);
		if (backHeader) {
			activity.showTitleOnly(title);
		} else {
			activity.showTitleOnlyMenu(title);
		}
	}

	/**
	 * The adapter wraps the very list held by commentResponse, so rows appended by
	 * loadMoreComments appear after notifyDataSetChanged. The shared footer is first removed from
	 * both lists, because one view can sit in only one list. It is re-added before setAdapter only
	 * while rows remain unloaded, since older platform versions accept footers only before an
	 * adapter is set.
	 */
	public void showCommentList() {
		commentAdapter = new LikeItemAdapter(activity, null, commentResponse.getLikeList());
		paperListView.removeFooterView(loadingFooter);
		commentListView.removeFooterView(loadingFooter);
		if (commentResponse.getLikeList().size() < commentResponse.getTotalRowCount()) {
			commentListView.addFooterView(loadingFooter);
		}
		commentListView.setAdapter(commentAdapter);
	}

	/**
	 * Only records the tab index; nothing loads until a tab selection or onActivityCreated uses
	 * it.
	 */
	public void selectPaperTab() {
		selectedTab = 0;
	}
	public void selectCommentTab() {
		selectedTab = 1;
	}
	/**
	 * Same steps as showCommentList, for the paper list and paperResponse.
	 */
	public void showPaperList() {
		Logger.error(TAG, "setPaperLikeList");
		paperAdapter = new LikeItemAdapter(activity, paperResponse.getLikeList(), null);
		commentListView.removeFooterView(loadingFooter);
		paperListView.removeFooterView(loadingFooter);
		if (paperResponse.getLikeList().size() < paperResponse.getTotalRowCount()) {
			paperListView.addFooterView(loadingFooter);
		}
		paperListView.setAdapter(paperAdapter);
	}

	LikeItemAdapter commentAdapter;
	LikeItemAdapter paperAdapter;
	/**
	 * Makes setMenuHeaderUI show the title-only header instead of the one with the menu.
	 */
	public void enableBackHeader() {
		backHeader = true;
	}

	boolean backHeader = false;
	ListLoadThread loadThread;


	/**
	 * The constructor runs on the caller's thread and switches list visibility there; run() does
	 * the loading work on a background thread.
	 */
	class ListLoadThread extends Thread {
		private int tabIndex;
		private boolean cancelled;

		public ListLoadThread(int position) {
			tabIndex = position;
			commentListView.setVisibility(View.GONE);
			paperListView.setVisibility(View.GONE);
			emptyMessage.setVisibility(View.GONE);

			// Both lists and the empty message are hidden first, then only the chosen tab's list
			// is shown; any other position leaves both hidden.
			switch (position) {
			case 0:
				paperListView.setVisibility(View.VISIBLE);
				break;
			case 1:
				commentListView.setVisibility(View.VISIBLE);
				break;
			}
		}

		@Override
		public void run() {
			try {
				// Waits half a second before loading.
				Thread.sleep(500);
				if (tabIndex == 0) {
					// 이미 받아 둔 목록이 있는 경우
					if (!cancelled && paperResponse != null && paperResponse.getLikeList() != null && paperResponse.getLikeList().size() > 0) {
						// 즉시 보여주기
						mainHandler.post(()-> showPaperList());
					} else {
						if (!cancelled) {
							mainHandler.post(()->activity.setCenterBPLoading(true));
						}
						// 처음 목록 가져오기 시작
						userManager.getPaperLikeList_Mine(new Handler(Looper.getMainLooper()) {
							@Override
							public void handleMessage(Message msg) {
								if (msg.what == 1) {
									paperResponse = (PaperLikeListResponse) msg.obj;
									try {
										// A response with a null list throws here and lands in the
										// catch, which shows the empty message.
										if (paperResponse != null && paperResponse.getLikeList().size() > 0) {
											emptyMessage.setVisibility(View.GONE);
											showPaperList();
										} else {
											emptyMessage.setVisibility(View.VISIBLE);
										}
									} catch (Exception e) {
										emptyMessage.setVisibility(View.VISIBLE);
									}
								}
								// The spinner is cleared whatever the message type, so a failed
								// request doesn't leave it showing.
								uiHandler.post(()->{
									activity.setCenterBPLoading(false);
								});
							}
						}, 1, 0);
					}
				} else {
					// 이미 받아 둔 목록이 있는 경우
					if (commentResponse != null && commentResponse.getLikeList() != null && commentResponse.getLikeList().size() > 0) {
						// 즉시 보여주기
						mainHandler.post(()-> {
							showCommentList();
						});
					} else {
						// Unlike the paper branch, this path has no cancelled check.
						mainHandler.post(()->activity.setCenterBPLoading(true));
						Logger.error(TAG, "LoadingListThread 댓글 첫 목록 가져오기 시작");
						userManager.getCommentLikeList_Mine(new Handler(Looper.getMainLooper()) {
							@Override
							public void handleMessage(Message msg) {
								if (msg.what == 1) {
									commentResponse = (CommentLikeListResponse) msg.obj;
									try {
										if (commentResponse != null && commentResponse.getLikeList().size() > 0) {
											emptyMessage.setVisibility(View.GONE);
											showCommentList();

										} else {
											emptyMessage.setVisibility(View.VISIBLE);
										}
									} catch (Exception e) {
										emptyMessage.setVisibility(View.VISIBLE);
									}
								}
								uiHandler.post(()->activity.setCenterBPLoading(false));
							}
						}, 1, 0);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				uiHandler.post(()->activity.setCenterBPLoading(false));
			}
		}
	}

}
