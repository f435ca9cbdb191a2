/*
 * Shows who liked a paper or a comment in two tabs over one ListView: index 0 lists all likers and
 * index 1 lists friends. Selecting a tab either shows that tab's cached LikeListResponse again or
 * calls loadLikeList. The handler callbacks of loadLikeList merge each returned page into the
 * cache and then call showLikeList to bind or refresh the adapter. Scrolling to the bottom
 * requests the next page for the current tab until showLikeList finds the last page. The paper or
 * comment id must be set through its setter before onViewCreated runs, because the header title
 * and every request depend on it.
 */
package kr.co.belrolor.bookple.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPPaper.response.PaperLikeCountingResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.CommentLike;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.Like;
import kr.co.belrolor.bookple.BPDataType.BPUser.model.PaperLike;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.CommentLikeListResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.LikeListResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.PaperLikeListResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPPaperManager;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.network.AppUtils;
import kr.co.belrolor.bookple.widget.checkbox.SelectionListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroupTextLine;

public class LikeUserListFragment extends Fragment implements AbsListView.OnScrollListener {
	
	public static String TAG = "LikeUserListFragment";

	private TextView emptyView;
	
	private MainActivity activity;
	
	private LikeListAdapter adapter;
	
	private CustomRadioGroupTextLine tabRadioGroup;
	
	private String[] tabTitles;
	
	/**
	 * Cache for the friends tab (type 1). Merged pages build up here, so switching back to this
	 * tab can redisplay it without a request.
	 */
	private LikeListResponse friendLikeResponse;
	
	/**
	 * Cache for the all-members tab (type 0), filled the same way.
	 */
	private LikeListResponse allLikeResponse;
	
	BPPaperManager paperManager;
	
	BPUserManager userManager;
	
	/**
	 * First visible row, saved when the user leaves a tab and restored by showLikeList when that
	 * tab's adapter is rebuilt.
	 */
	int friendScrollPosition = 0;
	
	int allScrollPosition = 0;
	
	/**
	 * Like totals for a paper. Stays null until the first successful count response, and while it
	 * is null every paper load requests it again.
	 */
	PaperLikeCountingResponse paperLikeCount = null;
	
	/**
	 * Selected tab index. onScroll also passes it to loadLikeList as the type.
	 */
	private int currentTab = 0;
	
	/**
	 * True when the current tab has no more pages or a bottom load is pending; either way it stops
	 * onScroll from requesting.
	 */
	private boolean endReached;
	
	private ListView listView;

	/**
	 * An id counts as set only when it is above zero, and -1 means unset. When both ids are set,
	 * loadLikeList uses the paper.
	 */
	private int paperId = -1;
	
	private int commentId = -1;
	
	/**
	 * Bound to the looper of the thread that constructs the fragment. Used only to clear the
	 * loading indicator.
	 */
	private Handler handler = new Handler();
	
	public LikeUserListFragment() {}
	
	/**
	 * Fetches the next page for one tab: type 0 is all members and type 1 is friends. isBottom
	 * tells showLikeList whether to refresh the existing adapter. The requested page is the cached
	 * currentPage plus one, so after page 2 it asks for page 3, and the cached totalRowCount is
	 * sent along.
	 */
	private void loadLikeList(final int type, final boolean isBottom) {
		
		Logger.traceWith(this, "type: "+type+", isBottom: "+isBottom);
		
		activity.setCenterBPLoading(true);
		
		if(paperId > 0) {
			
			// The count request runs alongside the list request. Its handler stores the result and
			// relabels the tabs.
			if(paperLikeCount == null) {
				
				Handler paperCountHandler = new Handler() {
					
					public void handleMessage(android.os.Message msg) {
						
						if(msg.what == 1) {
							
							paperLikeCount = (PaperLikeCountingResponse) msg.obj;
							
							updateTabCounts();
							
						}
						
					};
					
				};
				
				paperManager.getPaperLikeCount(paperId, paperCountHandler);
				
			}
		
			if(type == 0) {
			
				userManager.getPaperLikeList_All(new Handler(){
	
					public void handleMessage(android.os.Message msg) {
						
						// Only what == 1 is handled; any other message leaves the cache and the
						// list unchanged.
						if(msg.what == 1) {
							
							allLikeResponse = mergePaperLikes(allLikeResponse, (PaperLikeListResponse) msg.obj);
							
							// Chooses the alternate empty text when the count reports likes but
							// the merged list holds none. The comment branches below never call
							// this, so they leave the empty view's text as it was.
							showEmptyMessage(paperLikeCount != null && paperLikeCount.getLikeCount() > 0 
									&&  allLikeResponse.getLikeList().size() == 0);
							
							Logger.traceWith(this, " result >> "+allLikeResponse.getResult());
							
							// The merge has already copied the result code, so a failed page still
							// updates the paging fields but is not displayed.
							if(allLikeResponse.getResult() == 1) {
								
								showLikeList(type, isBottom);
								
							}
							
						}
						
					};
					
				}, 
				paperId, 
				allLikeResponse.getCurrentPage() + 1, 
				allLikeResponse.getTotalRowCount());
			
			}
			else if(type == 1) {
			
				userManager.getPaperLikeList_Friend(new Handler(){
	
					public void handleMessage(android.os.Message msg) {
						
						if(msg.what == 1) {
							
							friendLikeResponse = mergePaperLikes(friendLikeResponse, (PaperLikeListResponse) msg.obj);
							
							showEmptyMessage(paperLikeCount != null && paperLikeCount.getFriendLikeCount() > 0
									&& friendLikeResponse.getLikeList().size() == 0);
							
							if(friendLikeResponse.getResult() == 1) {
								
								showLikeList(type, isBottom);
								
							}
							
						}
						
					};
					
				}, 
				paperId, 
				friendLikeResponse.getCurrentPage() + 1, 
				friendLikeResponse.getTotalRowCount());
			
			}
		}
		else if(commentId > 0) {

			// Same flow for a comment, but with no count request and no empty-text update.
			if(type == 0) {
				
				userManager.getCommentLikeList_All(new Handler() {
					
					public void handleMessage(android.os.Message msg) {
						
						if(msg.what == 1){
							
							allLikeResponse = mergeCommentLikes(allLikeResponse, (CommentLikeListResponse) msg.obj);
							
							if(allLikeResponse.getResult() == 1) {
								
								showLikeList(type, isBottom);
								
							}
							
						}
						
					};
					
				}, 
				commentId, 
				allLikeResponse.getCurrentPage() + 1, 
				allLikeResponse.getTotalRowCount());
				
			}
			else if(type == 1) {
				
				userManager.getCommentLikeList_Friend(new Handler() {
					
					public void handleMessage(android.os.Message msg) {
						
						if(msg.what == 1) {
							
							friendLikeResponse = mergeCommentLikes(friendLikeResponse, (CommentLikeListResponse) msg.obj);
							
							if(friendLikeResponse.getResult() == 1) {
								
								showLikeList(type, isBottom);
								
							}
							
						}
						
					};
					
				}, commentId, friendLikeResponse.getCurrentPage() + 1, friendLikeResponse.getTotalRowCount());
				
			}
			
		}
		
		// Posted rather than run directly, so the indicator is cleared on a later pass of the
		// message queue. It does not wait for the request handlers above.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				
				activity.setCenterBPLoading(false);
				
			}
			
		});
		
	}
	
	/**
	 * isPublic true picks list_no_public and false picks list_no_data. Nothing happens until
	 * onCreateView has found the empty view.
	 */
	private void showEmptyMessage(boolean isPublic) {
		
		if(emptyView != null) {
			if(isPublic) {
				emptyView.setText(R.string.list_no_public);
			}
			else {
				emptyView.setText(R.string.list_no_data);
			}
		}
		
	}

	/**
	 * The two checks run independently, so with both ids set the comment title is the one left
	 * showing.
	 */
	private void updateHeaderTitle() {
		
		MainActivity activity = (MainActivity) getActivity();
		
		if(this.paperId > 0) {
			
			activity.showTitleOnly(getResources().getString(R.string.header_friend_who_like_thisFeed));
			
		}

		if(this.commentId > 0) {
			
			activity.showTitleOnly(getResources().getString(R.string.header_friend_who_like_thisComment));
			
		}
		
	}
	
	/**
	 * Copies the paging fields of a comment page onto the cached response and returns that same
	 * object. On the first page (cached list null), each CommentLike is turned into a new Like
	 * that carries only its blog and like type. Later pages are appended with addAll.
	 */
	private LikeListResponse mergeCommentLikes(LikeListResponse likeList, CommentLikeListResponse response) {
		
		likeList.setResult(response.getResult());
		
		likeList.setMaxPageCount(response.getMaxPageCount());
		
		likeList.setPageSize(response.getPageSize());
		
		likeList.setCurrentPage(response.getCurrentPage());
		
		likeList.setTotalRowCount(response.getTotalRowCount());
		
		if(likeList.getLikeList() != null) {
			
			likeList.getLikeList().addAll(response.getLikeList());
			
		}
		else {
			
			List<Like> likes = new ArrayList<Like>();
			
			for (CommentLike commentLike : response.getLikeList()) {
				
				Like like = new Like();
				
				like.setBlog(commentLike.getBlog());
				
				like.setLikeType(commentLike.getLikeType());
				
				likes.add(like);
				
			}
			
			likeList.setLikeList(likes);
			
		}
		
		return likeList;
		
	}
	
	/**
	 * Paper version of mergeCommentLikes. The paging fields are copied the same way, but on the
	 * first page the PaperLike objects themselves go into the new list instead of being converted.
	 */
	private LikeListResponse mergePaperLikes(LikeListResponse likeList, PaperLikeListResponse response) {
		
		likeList.setResult(response.getResult());
		
		likeList.setMaxPageCount(response.getMaxPageCount());
		
		likeList.setPageSize(response.getPageSize());
		
		likeList.setCurrentPage(response.getCurrentPage());
		
		likeList.setTotalRowCount(response.getTotalRowCount());
		
		if(likeList.getLikeList() != null) {
			
			likeList.getLikeList().addAll(response.getLikeList());
			
		}
		else {
			
			List<Like> likes = new ArrayList<Like>();
			
			for (PaperLike paperLike : response.getLikeList()) {
				
				paperLike.setBlog(paperLike.getBlog());
				
				paperLike.setLikeType(paperLike.getLikeType());
				
				likes.add(paperLike);
				
			}
			
			likeList.setLikeList(likes);
			
		}
		
		return likeList;
		
	}
	
	/**
	 * Must be called before onViewCreated so the comment title and comment requests are used.
	 */
	public void setCommentId(int commentId) {
		
		this.commentId = commentId;
		
	}
	
	/**
	 * Runs after onCreateView has created tabRadioGroup and attached its listener, so the group
	 * can be refreshed and tab 0 checked here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		Logger.error(LikeUserListFragment.class.getSimpleName(), "onActivityCreated()");
		
		super.onActivityCreated(savedInstanceState);
		
		tabRadioGroup.refreshGroup();
		
		tabRadioGroup.setArrayCheck(0);
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		
		Logger.error(LikeUserListFragment.class.getSimpleName(), "onAttach()");
		
		super.onAttach(activity);
		
		try {
			
			// The loading indicator and header title calls need MainActivity, so any other host
			// activity ends in a ClassCastException.
			this.activity = (MainActivity) activity;
			
		} 
		catch(ClassCastException e) {
			
			throw new ClassCastException(activity.toString() + " must implement onViewSelected");
			
		}
		
	}
	
	public void onCreate(Bundle savedInstanceState) {
		
		Logger.error(LikeUserListFragment.class.getSimpleName(), "onCreate()");
		
		super.onCreate(savedInstanceState);
		
	}
	
	/**
	 * Builds the managers and two new response objects each time the view is created, so earlier
	 * pages are dropped. The saved scroll positions are kept.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		paperManager = new BPPaperManager(activity);
		
		userManager = new BPUserManager(activity);
		
		allLikeResponse = new LikeListResponse();
		
		friendLikeResponse = new LikeListResponse();
		
		View view = inflater.inflate(R.layout.layout_listview_with_tab, null);
		
		listView = (ListView)view.findViewById(R.id.listWithTab_listview);
		
		emptyView = (TextView)view.findViewById(android.R.id.empty);
		
		tabRadioGroup = (CustomRadioGroupTextLine)view.findViewById(R.id.listWithTab_CustRadioGroupTextLine);
		
		// The order matches the tab indices: all members first, friends second.
		tabTitles = new String[] { getResources().getString(R.string.tab_friend_all_members), 
				getResources().getString(R.string.tab_friend_members) };

		tabRadioGroup.setAddArrayTextStartTab(tabTitles);
		
		tabRadioGroup.setRadioGroupListener(new SelectionListener() {
			
			@Override
			public void onSelected(int changedIndex) {
				
				Logger.traceWith(this, " changedIndex: "+changedIndex);
				
				// Remember the scroll position of the tab being left before switching
				switch(changedIndex) {
				
					case 0:
						
						// Saves friendScrollPosition only on a real switch away from tab 1;
						// selecting tab 0 again leaves it unchanged.
						if(currentTab == 1 && listView != null ) {
							
							friendScrollPosition = listView.getFirstVisiblePosition();
							
						}
						
						currentTab = 0;

						// A non-empty cache is shown again without a request; an empty or missing
						// list starts a new load.
						if(allLikeResponse != null && allLikeResponse.getLikeList() != null && allLikeResponse.getLikeList().size() > 0) {
							
							showLikeList(0, false);
							
						} else {
							
							loadLikeList(0, false);
							
						}
						
						break;
						
					case 1:	
						
						if(currentTab == 0 && listView != null) {
							
							allScrollPosition = listView.getFirstVisiblePosition();
							
						}
						
						currentTab = 1;
					
						if(friendLikeResponse != null && friendLikeResponse.getLikeList() != null && friendLikeResponse.getLikeList().size() > 0) {
							
							showLikeList(1, false);
							
						} else {
							
							loadLikeList(1, false);
							
						}

						break;
						
				}

			}
			
		});
		
		return view;
		
	}
	
	@Override
	public void onDestroy() {
		
		Logger.error(LikeUserListFragment.class.getSimpleName(), "onDestroy()");
		
		super.onDestroy();
		
	}
	
	@Override
	public void onDestroyView() {
		
		Logger.error(LikeUserListFragment.class.getSimpleName(), "onDestroyView()");
		
		super.onDestroyView();
		
	}
	
	@Override
	public void onDetach() {
		
		Logger.error(LikeUserListFragment.class.getSimpleName(), "onDetach()");
		
		super.onDetach();
		
	}
	
	@Override
	public void onPause() {
		
		Logger.error(LikeUserListFragment.class.getSimpleName(), "onPause()");
		
		super.onPause();
		
	}
	
	@Override
	public void onResume() {
		
		Logger.error(LikeUserListFragment.class.getSimpleName(), "onResume()");
		
		super.onResume();
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		Logger.error(LikeUserListFragment.class.getSimpleName(), "onSaveInstanceState()");
		
		super.onSaveInstanceState(outState);
		
	}
	
	@Override
	public void onStart() {

		Logger.error(LikeUserListFragment.class.getSimpleName(), "onStart()");
		
		super.onStart();
		
	}
	
	@Override
	public void onStop() {
		
		Logger.error(LikeUserListFragment.class.getSimpleName(), "onStop()");
		
		super.onStop();
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		Logger.error(LikeUserListFragment.class.getSimpleName(), "onViewCreated()");
		
		super.onViewCreated(view, savedInstanceState);
		
		// Called here, once onAttach has set the host, because the title depends on which id was
		// set.
		updateHeaderTitle();
		
		// The fragment receives its own scroll events, and these drive the paging in onScroll.
		listView.setOnScrollListener(this);
		
		listView.setDivider(null);
		
	}
	
	/**
	 * Recomputes endReached from the tab's cached paging: currentPage 5 with maxPageCount 5 marks
	 * the end, while 4 of 5 allows another bottom load. A bottom load only notifies the existing
	 * adapter, which keeps the scroll position. Otherwise a new adapter is built for the tab and
	 * that tab's saved position is restored. Does nothing while activity is null.
	 */
	public void showLikeList(final int type, final boolean isBottom) {

		if(activity != null) {
			
			int position = 0;
			
			if(type == 0 && allLikeResponse.getCurrentPage() >= allLikeResponse.getMaxPageCount()) {
				
				endReached = true;
				
			}
			else if(type == 1 && friendLikeResponse.getCurrentPage() >= friendLikeResponse.getMaxPageCount()) {
				
				endReached =  true;
				
			}
			else {
				
				endReached = false;
				
			}

			if(isBottom) {

				adapter.notifyDataSetChanged();
				
			} 
			else {
				
				if(type == 0) {
				
					adapter = new LikeListAdapter(activity, allLikeResponse);
					
					position = allScrollPosition;
				
				}
				else if(type == 1) {
				
					adapter = new LikeListAdapter(activity, friendLikeResponse);
					
					position = friendScrollPosition;
				
				}
				
				listView.setEmptyView(emptyView);
				
				listView.setAdapter(adapter);
				
				listView.setSelection(position);
				
			}
			
		}
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		// Load the next page once the list reaches its bottom
		if(!this.endReached && totalItemCount != 0)
		{
			if(AppUtils.isSumEqual(firstVisibleItem, visibleItemCount, totalItemCount))
			{
				// Set before the request so that further scroll events during the load start no
				// duplicate requests. showLikeList clears it again unless the last page was
				// reached.
				this.endReached = true;
				
				loadLikeList(currentTab, true);
				
			}
		}
		
	}
	
	/**
	 * Must be called before onViewCreated. A positive paper id takes precedence over a comment id
	 * in loadLikeList.
	 */
	public void setPaperId(int paperId) {
		
		this.paperId = paperId;
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
	/**
	 * Invoked from the paper count handler in loadLikeList. Index 0 gets the total like count and
	 * index 1 the friend count.
	 */
	public void updateTabCounts() {
		
		// Labels change only after a successful count while the fragment is attached, for example
		// the all-members title followed by "(12)".
		if(isAdded() && paperLikeCount != null && paperLikeCount.getResult() == 1) {
			
			tabRadioGroup.setTextAt(0, getString(R.string.tab_friend_all_members) + "("+paperLikeCount.getLikeCount()+")");
			
			tabRadioGroup.setTextAt(1, getString(R.string.tab_friend_members) + "("+paperLikeCount.getFriendLikeCount()+")");
			
		}
		
	}
	
}
