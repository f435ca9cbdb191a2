/*
 * Shows the user's liked papers and liked comments as two tabs, each backed by its own ListView,
 * adapter and paged result list. Selecting a tab starts a LikeListThread that reuses the cached
 * first page or fetches it through BPUserManager off the main thread, then posts setPaperLikeList
 * or setCommentLikeList to the main thread through mHandler. Scrolling a list to its last row
 * calls getMorePaperlike or getMoreCommentlike, which fetch the next page of 10, copy the paging
 * fields and post the merge and adapter refresh. A per-list lock flag blocks further page loads
 * while one is running or once every row is loaded, and a progress footer stays on a list only
 * while rows remain. Tab labels get their counts from a separate background call made when the
 * view is created.
 */
package kr.co.belrolor.bookple.fragment.Action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserCommentLikeList;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserItemLike;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserItemLikeList;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserLikeCount;
import kr.co.belrolor.bookple.BPDataType.BPUser.BPUserPaperLikeList;
import kr.co.belrolor.bookple.BPDataType.Common.BPBranchType;
import kr.co.belrolor.bookple.BPMessageManager.BPUserManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.io.SendingHendler;
import kr.co.belrolor.bookple.util.NetworkUtil;
import kr.co.belrolor.bookple.util.view.BPImageLoader;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.checkbox.CheckBoxTabText;
import kr.co.belrolor.bookple.widget.checkbox.RadioGroupListener;
import kr.co.belrolor.bookple.widget.layout.CustomRadioGroup;
import kr.co.belrolor.bookple.widget.maskButton.RoundedImageViewLarge;
import kr.co.belrolor.util.Log;

/**
 * Acts as the scroll listener for both lists; onScroll tells them apart by comparing the view
 * reference.
 */
public class LikeFragment  extends Fragment implements  AbsListView.OnScrollListener
{   

	/**
	 * Used as the log tag for most messages in this class.
	 */
	public static String TAG = "myfavorites";
	private MainActivity 		mMainActivity;
	private CustomRadioGroup 	mCustomRadioGroup;
	private ListView 			mListView_comment;
	private ListView 			mListView_paper;
	private String[] 			mTabText;
	/**
	 * Set in onCreate, so getInstance returns null until the first instance is created and
	 * afterwards returns the most recently created one.
	 */
	private static LikeFragment		mInstance = null;
	private AdapterST  			mAdapterST;
	
	private RelativeLayout mListviewWithTab_RelativeLayout_list_box;
	/**
	 * Each list stays null until its first page is loaded; a first-page load replaces the
	 * reference, and a next-page load appends to its array and overwrites its paging fields.
	 */
	BPUserItemLikeList mBPUserItemLikeList;
	BPUserPaperLikeList mBPUserPaperLikeList;
	BPUserCommentLikeList mBPUserCommentLikeList;
	BPUserManager mBpUserManager;
	LikeListThread mLikeListThread;
	private AdapterLikeContent mAdapterLikeContent_paper;
	private AdapterLikeContent mAdapterLikeContent_comment;
	/**
	 * True while a next-page fetch for that list is running or once every row is loaded; onScroll
	 * starts no fetch for a list while its flag is true.
	 */
	private boolean mLockListView_paper = false; 
    private boolean mLockListView_comment = false; 
    /**
     * Index of the tab to check first: 0 is papers and 1 is comments, matching the order of
     * mTabText; it is also updated on each tab change.
     */
    private int mCurrentPage = 0;
    /**
     * Built during construction, so it posts to the looper of the thread that creates the
     * fragment; worker threads use it to touch views and adapter data on that thread.
     */
    private Handler mHandler = new Handler() {
	};
	
	boolean mIsSideStart = false;
	/**
	 * Shows a loading toast only when debug logging is on; otherwise a message here does nothing.
	 */
	private Handler mScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
      
	    		if(Log.DEBUG)
	    		{
	    			ToastBookple.showToastMessage(mMainActivity, "좋아요 더보기(로딩..)");
	    		}
        }
	};
	public static LikeFragment getInstance()
	{
		return mInstance;
	}
	
	/**
	 * Takes effect only if called before onActivityCreated, which checks the tab at mCurrentPage.
	 */
	public void setLikeType_paper() {
		mCurrentPage = 0;
	}
	
	public void setLikeType_reply() {
		mCurrentPage = 1;
	}
	
	/**
	 * The menu-style header is used when setSideStart was called first, otherwise the back-style
	 * header; onViewCreated calls this, so setSideStart must come before it.
	 */
	public void setMenuHeaderUI()
	{
		String strTitle = getResources().getString(R.string.header_Like);

		if(mIsSideStart)
		{
			mMainActivity.set_L_menu_Title(strTitle);
		}
		else
		{
			mMainActivity.set_L_back_Title(strTitle);
		}
	}	
	
	public void setSideStart()
	{
		mIsSideStart = true;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		Log.e(getClass().getSimpleName(),"onAttach()");
		super.onAttach(activity);
		try {
			// The host must be a MainActivity, because the fragment calls its header, loading,
			// image and navigation methods; any other host fails here.
			mMainActivity = (MainActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement onViewSelected");
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	 
		Log.e(getClass().getSimpleName(),"onCreate()");
		
		super.onCreate(savedInstanceState);
		mInstance = this;
		// Index 0 is the paper tab and index 1 the reply tab; tab indexes, mCurrentPage and
		// LikeListThread all rely on this order.
		mTabText = new String[]{getResources().getString(R.string.tab_like_content),
								getResources().getString(R.string.tab_like_reply)};

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	 Bundle savedInstanceState) 
	{ 
		// Inflated without a parent, so the layout is not attached to the container here.
		View view = inflater.inflate(R.layout.fragment_action_like, null);
		
		mListviewWithTab_RelativeLayout_list_box=(RelativeLayout) view.findViewById(R.id.like_RelativeLayout_ListBox);
		mCustomRadioGroup = (CustomRadioGroup) view.findViewById(R.id.like_CustRadioGroup);
		mListView_paper = (ListView) view.findViewById(R.id.like_listview_paper);
		mListView_comment = (ListView) view.findViewById(R.id.like_listview_comment);
		LayoutInflater inflater1 = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each list has its own footer view. Each list adds it in its own set method
		// and removes it when that list is complete.
		mFooterView =  inflater1.inflate(R.layout.templete_progressbar, null, false);
		mFooterView_comment =  inflater1.inflate(R.layout.templete_progressbar, null, false);
		// Created here because the worker threads started from onViewCreated and the tab listener
		// call it; none of them may run before this line.
		mBpUserManager = new BPUserManager(mMainActivity);
		return view;
	}
		
	private View mFooterView; 
	private View mFooterView_comment;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{ 
		Log.e(getClass().getSimpleName(),"onViewCreated()");
		
		super.onViewCreated(view, savedInstanceState);
		setMenuHeaderUI();
		mListviewWithTab_RelativeLayout_list_box.setBackgroundColor(getResources().getColor(R.color.bp_color_3));
		
		// Each tab gets width 0 and weight 1, so the tabs split the group's width evenly.
		for(int i=0; i < mTabText.length ; i++)
		{
			CheckBoxTabText tab1 = new CheckBoxTabText(mMainActivity);
			tab1.setText(mTabText[i]);
			LinearLayout.LayoutParams layoutPrams = new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			tab1.setLayoutParams(layoutPrams);
			mCustomRadioGroup.addView(tab1);
		}
		// Every tab change starts a new LikeListThread when the network is available; an earlier
		// thread is not stopped and may still post its result.
		mCustomRadioGroup.setRadioGroupListener(new RadioGroupListener(){
			@Override
			public void onChangedItem(int iIndex)
			{	 
				Log.e(TAG, "mCustomRadioGroup onChangedItem: " + iIndex);
				
				 
				mCurrentPage = iIndex;
				if(NetworkUtil.IsNetworkAvailableDefaultToast(mMainActivity) ) {
					// The LikeListThread constructor runs here on the calling thread and switches
					// list visibility before the background work starts.
					mLikeListThread =  new LikeListThread(iIndex);
	        		mLikeListThread.start();
              }else {
              		initListParams();
              }
			}

		});	
	
		// Both lists share this fragment as scroll listener, and dividers are removed from both.
		mListView_paper.setOnScrollListener(this);
		mListView_paper.setDivider(null);
		
		
		 
		mListView_comment.setOnScrollListener(this);
		mListView_comment.setDivider(null);
		
		
		// The count request runs once per view creation, independently of the tab loads.
		getUserLikeCounting();
	}
	
	/**
	 * Fetches the like counts on a new thread and, only when nErrorResult is 1, posts a label
	 * update to the main thread; for example, with nPaperLikeCount 12 the first tab reads its
	 * label followed by "(12)". Children 0 and 1 of the radio group must be the two tabs added in
	 * onViewCreated.
	 */
	public void getUserLikeCounting() {
		new Thread(new Runnable() {
            public void run() {
            	 
            	 final BPUserLikeCount bpUserLikeCount =  mBpUserManager.getUserLikeCounting();
            	 if(bpUserLikeCount != null)
            	 {
            		 if(bpUserLikeCount.nErrorResult == 1) {
	      				  
            			 handler.post(new Runnable() { 
            				 @Override
          	                 public void run() {  

            					 CheckBoxTabText tab1 = (CheckBoxTabText) mCustomRadioGroup.getChildAt(0);
        						 tab1.setText( mMainActivity.getResources().getString(R.string.tab_like_content) 
        								 + "("+bpUserLikeCount.nPaperLikeCount+")");
        						 
        						 CheckBoxTabText tab2 = (CheckBoxTabText) mCustomRadioGroup.getChildAt(1);
								 tab2.setText( mMainActivity.getResources().getString(R.string.tab_like_reply) 
										 + "("+bpUserLikeCount.nCommentLikeCount+")");
            					
            				 }
            			 
            			 });
            		 }
            	 }
            	  
              
            }
		}).start();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{ 
		Log.e(getClass().getSimpleName(),"onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		// startTab runs before a tab is checked; the size check skips checking when the group has
		// no tabs, and mCurrentPage must be 0 or 1 because only two tabs exist.
		mCustomRadioGroup.startTab(); 
		if(mCustomRadioGroup.mArrCheckBoxOnListView.size() > 0)
		mCustomRadioGroup.mArrCheckBoxOnListView.get(mCurrentPage).setChecked(true);
	  
	}
	
	@Override
	public void onStart() { 
		Log.e(getClass().getSimpleName(),"onStart()"); 
		super.onStart(); 
	} 
	
	@Override
	public void onResume() { 
		Log.e(getClass().getSimpleName(),"onResume()");
		super.onResume(); 
	} 
	
	@Override
	public void onPause() { 
		Log.e(getClass().getSimpleName(),"onPause()");
		super.onPause();
	}
	
	@Override
	public void onStop() { 
		Log.e(getClass().getSimpleName(),"onStop()");
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {  
		Log.e(getClass().getSimpleName(),"onDestroyView()");
		super.onDestroyView(); 
		// The fragment releases the screen-rotation setting in its host each time its view is
		// destroyed.
		mMainActivity.releaseScreenRotation(); 
	}
	
	@Override
	public void onDestroy() 
	{ 
		Log.e(getClass().getSimpleName(),"onDestroy()");
		
		super.onDestroy();  
	}
	
	@Override
	public void onDetach() { 
		Log.e(getClass().getSimpleName(),"onDetach()");
		super.onDetach();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{ 
		Log.e(getClass().getSimpleName(),"onSaveInstanceState()");
		
		super.onSaveInstanceState(outState); 
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);  
		 
	}
	
	/**
	 * True when the last visible row is the last row the list reports; for example, first 5,
	 * visible 5 and total 10 gives 5 + 5 = 10, so true. With a footer attached, the total includes
	 * the footer row.
	 */
	private boolean isTheLastItem(final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
	    boolean loadMore = false;
	    if (totalItemCount == firstVisibleItem + visibleItemCount) {
	        loadMore = true;
	    }
	    return loadMore;
	}
	
	/**
	 * onScroll fires many times while scrolling, so the lock flag keeps one fetch per page, and
	 * the zero check skips lists that have no rows yet.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		if(view == mListView_paper)
		{
			if (mLockListView_paper == false && totalItemCount != 0)
	        {
	            if(isTheLastItem(firstVisibleItem,visibleItemCount,totalItemCount)){
	            	 Log.e(TAG,"onScroll last paper");
	            	 getMorePaperlike();
	            }
	        }
		}
		else if(view == mListView_comment)
		{
			if (mLockListView_comment == false && totalItemCount != 0)
	        {
	            if(isTheLastItem(firstVisibleItem,visibleItemCount,totalItemCount)){
	            	 Log.e(TAG,"onScroll last comment");
	            	 getMoreCommentlike();
	            }
	        }
		}
	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	private void initListParams() {
	}
	
	 
	
	
	//책 좋아요 스트랜드 그리드 관련 스레드 
	boolean mbItemMore = true;
	/**
	 * Loads the next page of item likes: the outer flag and the size-versus-total check gate the
	 * request, and the nested if without braces makes the second condition part of the same guard.
	 */
	public void getMoreItemlike() { 
		 Log.e(TAG,"getMoreItemlike");
		if(mbItemMore)
		if(mBPUserItemLikeList != null && mBPUserItemLikeList.arrUserItemLike.size() < mBPUserItemLikeList.nTotalRowCount)
		{
			 Log.e(TAG,"getMoreItemlike 현재 수 : "+mBPUserItemLikeList.arrUserItemLike.size()+", "+mBPUserItemLikeList.nTotalRowCount);
			 
			 
			 
			 new Thread(new Runnable()
	            {
	            	public void run()       
	                {
					 		// Cleared inside the worker thread and set again after the fetch,
					 		// whether or not it returned data.
					 		mbItemMore = false; 
	            		
	            			Log.e(TAG,"getMoreItemlike 데이타 가져오기 ");
	            			
	            			// Requests page nCurrentPage + 1 with the known total and a page size
	            			// of 10; a null result leaves the list unchanged.
	            			final BPUserItemLikeList bpUserItemLikeList = (BPUserItemLikeList) mBpUserManager.getUserMyItemLikeList(mBPUserItemLikeList.nCurrentPage+1,mBPUserItemLikeList.nTotalRowCount, 10);
	            			if(bpUserItemLikeList != null)
		        			{  
		            			mBPUserItemLikeList.nMaxPageCount = bpUserItemLikeList.nMaxPageCount;
		            			mBPUserItemLikeList.nPageSize = bpUserItemLikeList.nPageSize;
		        				mBPUserItemLikeList.nCurrentPage = bpUserItemLikeList.nCurrentPage;
		        				mBPUserItemLikeList.nTotalRowCount = bpUserItemLikeList.nTotalRowCount; 
		        				// Rows are appended on the worker thread here; only the adapter
		        				// refresh is posted to the main thread.
		        				mBPUserItemLikeList.arrUserItemLike.addAll(bpUserItemLikeList.arrUserItemLike);
		        				
		        				Log.e(TAG,"getMoreItemlike 데이타 가져온 후  : "+bpUserItemLikeList.arrUserItemLike.size());
		        				mHandler.post(new Runnable() { 
	        		                
	                                @Override
	                                public void run() {
	                                	mAdapterST.notifyDataSetChanged();
	                                }
	                            }); 
		        			}
	            			
	            		mbItemMore = true;
	            		
	                } 
	            	}).start();
		}
	}
	
	
	 
	//페이퍼 좋아요 목록 더 가져오기 스레드
	public void getMorePaperlike() {
		 	// Loads the next page of paper likes when the list exists and has fewer rows than
		 	// nTotalRowCount; otherwise it does nothing.
		 	Log.e(TAG,"getMorePaperlike");
			if(mBPUserPaperLikeList != null && mBPUserPaperLikeList.arrUserPaperLike.size() < mBPUserPaperLikeList.nTotalRowCount)
			{
				 Log.e(TAG,"getMorePaperlike 현재 수 : "+mBPUserPaperLikeList.arrUserPaperLike.size()+", "+mBPUserPaperLikeList.nTotalRowCount);
				 
				
				 // Locked before the thread starts, so the many onScroll calls that follow are
				 // ignored until the lock is recomputed on the main thread.
				 mLockListView_paper = true; 
				 
				 
				 
				 new Thread(new Runnable()
		            {
		            	public void run()       
		                {
		            			 
		            			Log.e(TAG,"getMorePaperlike 데이타 가져오기 페이지 "+(mBPUserPaperLikeList.nCurrentPage+1));
		            			// Page nCurrentPage + 1 with page size 10; copying nCurrentPage
		            			// from the result below makes the next call ask for the page after
		            			// it.
		            			final BPUserPaperLikeList bpUserPaperLikeList = (BPUserPaperLikeList) mBpUserManager.getUserMyPaperLikeList(mBPUserPaperLikeList.nCurrentPage+1,mBPUserPaperLikeList.nTotalRowCount, 10); 
			            		if(bpUserPaperLikeList != null)
			        			{ 

			            			mBPUserPaperLikeList.nMaxPageCount = bpUserPaperLikeList.nMaxPageCount;
			            			mBPUserPaperLikeList.nPageSize = bpUserPaperLikeList.nPageSize;
			            			mBPUserPaperLikeList.nCurrentPage = bpUserPaperLikeList.nCurrentPage;
			            			mBPUserPaperLikeList.nTotalRowCount = bpUserPaperLikeList.nTotalRowCount; 
			            			
			            			Log.e(TAG,"getMorePaperlike 데이타 가져온 후  : "+bpUserPaperLikeList.arrUserPaperLike.size()+","+ bpUserPaperLikeList.nPageSize);
			            			
			            			// The new rows are merged later on the main thread, so the
			            			// current and fetched sizes are added; for example, 20 held
			            			// plus 10 fetched with a total of 30 gives 30 >= 30, and the
			            			// footer is removed.
			            			if(mBPUserPaperLikeList.arrUserPaperLike.size()+bpUserPaperLikeList.arrUserPaperLike.size() >= mBPUserPaperLikeList.nTotalRowCount)
			        				{ 
			            				mHandler.post(new Runnable() {  
			    	                		@Override 
			    	                        public void run() { 
			    	                			Log.e(TAG,"getMorePaperlike 로딩 지우기 ");
			    	                			mListView_paper.removeFooterView(mFooterView);
			    	                        }
			    	                    }); 
			        				}  
			                         
			            			// Rows are merged and the adapter refreshed together on the
			            			// main thread, so the list's data changes only where its views
			            			// read it.
			            			mHandler.post(new Runnable() { 
		        		                
		                                @Override
		                                public void run() {
		                                	mBPUserPaperLikeList.arrUserPaperLike.addAll(bpUserPaperLikeList.arrUserPaperLike);
		                                	mAdapterLikeContent_paper.notifyDataSetChanged();
		                                }
		                            }); 
			            			
			        			}
		            			
			            		// Posted after the merge, so it runs after the new rows are added;
			            		// with 30 of 30 rows the list stays locked, while a null fetch
			            		// leaves the size below the total and unlocks it so the next
			            		// scroll retries.
			            		mHandler.post(new Runnable() {
			            			@Override
			            			public void run() {
			            		if(mBPUserPaperLikeList.arrUserPaperLike.size() >= mBPUserPaperLikeList.nTotalRowCount)
		        				{
			            			mLockListView_paper = true;
		        				}
			            		else
		        				{
			            			mLockListView_paper = false; 
		        				}
			            			}
			            		});
		                } 
		            	}).start();
			}
		
	}
	
	
	/**
	 * Builds a new adapter over the current array and adds the footer only when rows remain and no
	 * footer is present, so repeated calls do not stack footers.
	 */
	public void setPaperLikeList() {
		 
		Log.e(TAG,"setPaperLikeList");
		
		mAdapterLikeContent_paper = new AdapterLikeContent(mMainActivity, mBPUserPaperLikeList.arrUserPaperLike, null);
		if( mBPUserPaperLikeList.arrUserPaperLike.size() < mBPUserPaperLikeList.nTotalRowCount && mListView_paper.getFooterViewsCount() == 0)
		{ 
			mListView_paper.addFooterView(mFooterView);
		}  
		// The footer is added before setAdapter, so the list wraps the adapter together with its
		// footer.
		mListView_paper.setAdapter (mAdapterLikeContent_paper);
		
	}
	
	
	/**
	 * Mirrors getMorePaperlike for the comment list, using its own lock flag, footer view and
	 * adapter.
	 */
	public void getMoreCommentlike() {
		 
		 Log.e(TAG,"getMoreCommentlike");
		if(mBPUserCommentLikeList != null && mBPUserCommentLikeList.arrUserCommentLike.size() < mBPUserCommentLikeList.nTotalRowCount)
		{
			 Log.e(TAG,"getMoreCommentlike 현재 수 : "+mBPUserCommentLikeList.arrUserCommentLike.size()+", "+mBPUserCommentLikeList.nTotalRowCount);
			 
			
			 // Locked before the thread starts, so later scroll events cannot start a second fetch
			 // for the same page.
			 mLockListView_comment = true; 
			 
			 
			 
			 new Thread(new Runnable()
	            {
	            	public void run()       
	                {
	            			 
	            			Log.e(TAG,"getMoreCommentlike 데이타 가져오기 페이지 "+(mBPUserCommentLikeList.nCurrentPage+1));
	            			final BPUserCommentLikeList bpUserCommentLikeList = (BPUserCommentLikeList) mBpUserManager.getUserMyCommentLikeList(mBPUserCommentLikeList.nCurrentPage+1,mBPUserCommentLikeList.nTotalRowCount, 10); 
		            		if(bpUserCommentLikeList != null)
		        			{ 

		            			mBPUserCommentLikeList.nMaxPageCount = bpUserCommentLikeList.nMaxPageCount;
		            			mBPUserCommentLikeList.nPageSize = bpUserCommentLikeList.nPageSize;
		            			mBPUserCommentLikeList.nCurrentPage = bpUserCommentLikeList.nCurrentPage;
		            			mBPUserCommentLikeList.nTotalRowCount = bpUserCommentLikeList.nTotalRowCount; 
		            			
		            			Log.e(TAG,"getMoreCommentlike 데이타 가져온 후  : "+bpUserCommentLikeList.arrUserCommentLike.size()+","+ bpUserCommentLikeList.nPageSize);
		            		
		            			if(mBPUserCommentLikeList.arrUserCommentLike.size()+bpUserCommentLikeList.arrUserCommentLike.size() >= mBPUserCommentLikeList.nTotalRowCount)
		        				{ 
		            				// As in the paper list, the rows are merged later, so the
		            				// current and fetched sizes are added up and compared with the total.
		            				mHandler.post(new Runnable() {  
		                        		@Override 
		                                public void run() { 
		                        			mListView_comment.removeFooterView(mFooterView_comment);
		                                }
		                            }); 
		        				}
		            			
		            			// Merge and refresh run on the main thread, after any footer
		            			// removal posted just above.
		            			mHandler.post(new Runnable() { 
	        		                
	                                @Override
	                                public void run() {
	                                	mBPUserCommentLikeList.arrUserCommentLike.addAll(bpUserCommentLikeList.arrUserCommentLike);
	                                	mAdapterLikeContent_comment.notifyDataSetChanged();
	                                }
	                            }); 
		        			}
		            		
		            		// Runs after the merge, so the size checked here includes the new
		            		// rows; a failed fetch unlocks the list so scrolling can retry.
		            		mHandler.post(new Runnable() {
		            			@Override
		            			public void run() {
		            		if(mBPUserCommentLikeList.arrUserCommentLike.size() >= mBPUserCommentLikeList.nTotalRowCount)
	        				{
		            			mLockListView_comment = true;
	        				}
		            		else
	        				{
		            			mLockListView_comment = false; 
	        				}
		            			}
		            		});
	                } 
	            	}).start();
		}
	}
	
	/**
	 * Passes the comment array as the second adapter argument and null for papers, the reverse of
	 * setPaperLikeList.
	 */
	public void setCommentLikeList() {
		 
		 
		mAdapterLikeContent_comment = new AdapterLikeContent(mMainActivity, null, mBPUserCommentLikeList.arrUserCommentLike);
		if( mBPUserCommentLikeList.arrUserCommentLike.size() < mBPUserCommentLikeList.nTotalRowCount && mListView_comment.getFooterViewsCount() == 0)
		{ 
			mListView_comment.addFooterView(mFooterView_comment);
		} 
		
		mListView_comment.setAdapter (mAdapterLikeContent_comment);
	}	
	

	/**
	 * Background loader for one tab's first page, started on each tab change.
	 */
	class  LikeListThread extends Thread { 
		
		private int tabIndex;     
		/**
		 * Set only by setTopRefresh; in the paper branch it forces a new first-page fetch even
		 * when cached rows exist and skips showing the loading indicator.
		 */
		private boolean topRefrsh;
		public LikeListThread(int set) { 
			tabIndex = set;
			// Both lists are hidden, then only the one for the chosen index is shown; an index
			// other than 0 or 1 leaves both hidden.
			mListView_comment.setVisibility(View.GONE);
			mListView_paper.setVisibility(View.GONE);
			switch(set)
			{
				case 0:
					mListView_paper.setVisibility(View.VISIBLE);
					break;
				case 1:
					mListView_comment.setVisibility(View.VISIBLE);
					break;
			} 
        }   
		   
		public void setTopRefresh() {
			topRefrsh = true;
		}

		@Override 
		public void run() {

			try 
			{ 
				// Waits half a second before deciding whether to reuse cached rows or fetch.
				Thread.sleep(500);
				if(tabIndex == 0)
				{
					// A non-empty cached paper list is shown again without a network call.
					if(topRefrsh == false && mBPUserPaperLikeList != null && mBPUserPaperLikeList.arrUserPaperLike.size() > 0)
					{
						mHandler.post(new Runnable() {
	                        
                            @Override
                            public void run() {
                            	setPaperLikeList();
                            }
                        });
					}
					else
					{
						if(topRefrsh == false)
						{
							mHandler.post(new Runnable() {
		                        
	                            @Override
	                            public void run() {
	                            	mMainActivity.setCenterBPLoading(true);
	                            }
	                        });
						} 
						// Page 1 with a known total of 0 and 10 rows per page; the field is
						// replaced on this worker thread before the setter is posted.
						mBPUserPaperLikeList =  (BPUserPaperLikeList) mBpUserManager.getUserMyPaperLikeList(1,0, 10);
						
						
						// Any non-null paper result is shown, even an empty one, so the adapter
						// and footer are set up for zero rows.
						if(  mBPUserPaperLikeList != null  )   
						{
							mHandler.post(new Runnable() {
		                        
	                            @Override
	                            public void run() {
	                            	setPaperLikeList();
	                            }
	                        });
						}	
					}
					 
				}
				else
				{
					// Unlike the paper branch, the comment branch ignores topRefrsh and always
					// reuses a non-empty cached list.
					if(mBPUserCommentLikeList != null && mBPUserCommentLikeList.arrUserCommentLike.size() > 0)
					{ 
						mHandler.post(new Runnable() { 
		                    @Override
		                    public void run() {
		                    	setCommentLikeList();
		                    }
		                });
					}
					else
					{
						mHandler.post(new Runnable() {
		                        
	                            @Override
	                            public void run() {
	                            	mMainActivity.setCenterBPLoading(true);
	                            }
	                        });
						
						Log.e(TAG, "LoadingListThread 댓글 첫 목록 가져오기 시작");
						mBPUserCommentLikeList =  (BPUserCommentLikeList) mBpUserManager.getUserMyCommentLikeList(1,0, 10);
						
						// An empty or missing comment result is not shown; because its size stays
						// 0, the next switch to this tab fetches again.
						if(mBPUserCommentLikeList != null && mBPUserCommentLikeList.arrUserCommentLike != null && mBPUserCommentLikeList.arrUserCommentLike.size() > 0)
						{
							
							Log.e(TAG, "LoadingListThread 댓글 목록 OK");
							
							mHandler.post(new Runnable() { 
			                    @Override
			                    public void run() {
			                    	setCommentLikeList();
			                    }
			                });
						}
					}
						
				}

			} catch (Exception e) 
			{
				// Any failure, including an interrupted sleep, is only printed; the finally block
				// still runs.
				e.printStackTrace();
			}
			finally
			{
				// The loading indicator is cleared after every run, including the cached paths
				// that never showed it.
				handler.post(new Runnable() {
					@Override
                    public void run() {
						mMainActivity.setCenterBPLoading(false);
	                }
		        });
			}
		}
	}
  
	/**
	 * Created during construction like mHandler, so both post to the same thread's message queue.
	 */
	private  Handler handler = new Handler();
	/**
	 * Joins a tab label and a count with a space; for example, index 1 and count 3 give the reply
	 * label followed by " (3)"; the index must be 0 or 1.
	 */
	private String getTabText(int index , int count)
	{
		return mTabText[index] + " (" + count + ")";
	}
	private int mCoverWidth, mCoverHeight;
	
	private int mHeight1 = 0, mHeight2 = 0;
	
	private int mItemId;
	 
	
	/**
	 * Adapter over BPUserItemLike rows, each shown as a cover image with a like checkbox sized to
	 * half the fragment width.
	 */
	public class AdapterST extends BaseAdapter
	{
		
		private final LayoutInflater mLayoutInflater;
		
		private Context mContext; 
		ArrayList<BPUserItemLike> arrayList;
		public BPImageLoader 	imageLoader;
		
		public AdapterST(Context context, ArrayList<BPUserItemLike> array) {

			mContext = context; 
			mLayoutInflater = LayoutInflater.from(context);
			arrayList = array;
			
			
		}
		
		
		@Override
		public View getView(final int position, View row, ViewGroup parent)  
		{
			View view = row;
			if (view == null) {
				// A recycled row is reused as is; every bind below resets its checkbox, size,
				// listeners and label.
				view = mLayoutInflater.inflate(R.layout.fragment_action_like_item_stgrid, parent, false);
			} 
			final RoundedImageViewLarge round = (RoundedImageViewLarge)view.findViewById(R.id.roundedImageViewLarge);
			round.mCheckBoxImageLike.setVisibility(View.VISIBLE);
			// With a null list no row data is bound and the inflated row is returned unchanged.
			if(arrayList != null)
			{
				int size = arrayList.size();
				if(size > position)
				{
					 
					
					final BPUserItemLike item = arrayList.get(position);
					
					// The checkbox shows checked only when nLikeType is 1.
					round.mCheckBoxImageLike.setChecked(item.nLikeType == 1);
					round.mCheckBoxImageLike.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View paramView)
						{
							// The click toggles the stored type: 1 becomes 0 and any other value
							// becomes 1.
							boolean setChecked = item.nLikeType == 1;
							int iLikeType;
							if (setChecked)
								iLikeType = 0;
							else
								iLikeType = 1;
							Log.e(TAG, "getView item isChecked: " + item.nLikeType + ", " + position);
							//나를 이미 좋아요 체크 한 경우는 해제해주고, 좋아요 체크를 해제한 경우는 체크 해주는 것이므로 반대로
							if (SendingHendler.setToItemLikeStatus(mMainActivity, item.likeItem.nItemId, iLikeType))
							{//좋아요 성공시
								// On success the new type is written into mBPUserItemLikeList at
								// this position, so that list must hold the same rows as this
								// adapter for the next bind to show it.
								mBPUserItemLikeList.arrUserItemLike.get(position).nLikeType = iLikeType;

							}
						}});
					
					// Height-to-width ratio used when the cover width is not positive.
					float fBookRatio = (float) 1.5; 
						 
					// Half the fragment width minus two margins; for example, a fragment width of
					// 720 and a margin of 16 give 360 - 32 = 328.
					int width  =  (int) (mMainActivity.getFragmentWidth()/2 -  getResources().getDimension(R.dimen.default_margin_LeftRight_1)*2);
					
					// The float cast keeps the fraction; a 200 x 300 cover gives 1.5, so with
					// width 328 the height is 492.
					if(item.likeItem.nCoverWidth > 0) fBookRatio = (float)item.likeItem.nCoverHeight/item.likeItem.nCoverWidth;
					
					int height =(int) (width * fBookRatio);
					
					
					round.mImageView.mBPItem = item.likeItem;
					round.mImageView.getLayoutParams().width = width;
					round.mImageView.getLayoutParams().height = height;
					
					Log.e(TAG, "getView w: "+width+", item w:"+item.likeItem.nCoverWidth+","+height+","+fBookRatio);
					
					
					// The cover is loaded at the same computed size that the image view was given.
					mMainActivity.getBPImageLoader().DisplayBookcoverMask(item.likeItem.szCover, round.mImageView,width,height);
						
					round.mImageView.setOnClickListener(new View.OnClickListener(){
		
						@Override
						public void onClick(View paramView)
						{ 
							mMainActivity.showItemFragment(item.likeItem,-1);
						}							 
							 
					});
					
					
					// 9: 전자책
					if(item.likeItem.nBranchType == BPBranchType.BRANCHTYPE_EBOOK )
						round.setEbookLabel(true);
					else
						round.setEbookLabel(false);
				}
				
				// Binding the last row posts getMoreItemlike, so the next page is requested after
				// this getView returns.
				if(size-1 == position)
				{
					Log.e(TAG, "getView position: "+position);
					mHandler.post(new Runnable() { 
	                    @Override
	                    public void run() {
	                    	getMoreItemlike();
	                    }
	                });
				}
				
			}
			
			return view;
		}
		
		 
		
		@Override
		public int getCount() {
			// A null list gives 0 rows.
			if(arrayList != null)
			{	
				return arrayList.size();
			}
			return 0 ;
		}
		@Override
		public Object getItem(int position)
		{ 
			// Positions past the end of the list, or any position when it is null, return null.
			if(arrayList != null && arrayList.size() > position)
			{ 
				return arrayList.get(position);
			}
			return null;
		}
		@Override
		public long getItemId(int position)
		{ 
			
			// The position itself serves as the row id.
			return position;
		}
		 
	}


	
}
