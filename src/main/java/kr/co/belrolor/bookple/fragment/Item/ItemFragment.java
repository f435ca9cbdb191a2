/*
 * Shows the detail page for one catalogue item as a single ListView of rows: a cover/details row,
 * then up to three friend feeds with a "more" button, then a paged list of all feeds for the item.
 * A setBookData, setIsbnData or setEbookID call must come before the view is created. That call
 * picks the item and resets the row list. onViewCreated then adds the cover row and starts a
 * background thread. The thread fetches the item detail and the first feed pages. Every change to
 * the row list and each adapter refresh is posted to mHandler, so rows are appended on the UI
 * thread in the order the posts were made. Scrolling to the last row unlocks the next page fetch
 * through a bottom-key cursor. Feed edit, hide and delete results come back through the same
 * handler, and so does the image-size listener.
 */
package kr.co.belrolor.bookple.fragment.Item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedAllData;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedData;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemDetail;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemDetailData;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemDetailFeed;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.BPMessageManager.BPProductManager;
import kr.co.belrolor.bookple.ImageLoaderInterface;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.adapter.AdapterFeedBase;
import kr.co.belrolor.bookple.adapter.ViewItem;
import kr.co.belrolor.bookple.dialog.FeedChangeDialog;
import kr.co.belrolor.bookple.dialog.FeedChangeDialogClickListener;
import kr.co.belrolor.bookple.dialog.ShareDialog;
import kr.co.belrolor.bookple.fragment.Feed.AdapterFeedDetail;
import kr.co.belrolor.bookple.fragment.Feed.InferfaceFeedChange;
import kr.co.belrolor.bookple.io.LinkShare;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.model.AladinURLInfo;
import kr.co.belrolor.bookple.model.CommonData;
import kr.co.belrolor.bookple.model.TypeToResource;
import kr.co.belrolor.bookple.model.data.FeedChageValue;
import kr.co.belrolor.bookple.util.NetworkUtil;
import kr.co.belrolor.bookple.util.ScrollViewHelper;
import kr.co.belrolor.bookple.widget.Alert;
import kr.co.belrolor.bookple.widget.BPwidget.BPItemCover;
import kr.co.belrolor.bookple.widget.ToastBookple;
import kr.co.belrolor.bookple.widget.WaitDialog;
import kr.co.belrolor.bookple.widget.layout.StarBoxWithCoverButtons;
import kr.co.belrolor.bookple.widget.layout.TitleAndGroup;
import kr.co.belrolor.bookple.widget.layout.TitleAndGroupListener;
import kr.co.belrolor.util.Log;

@SuppressLint("NewApi")
public class ItemFragment extends Fragment implements AbsListView.OnScrollListener,ImageLoaderInterface,ItemListener,InferfaceFeedChange{	
	public static String TAG="ProductInfo";
    /**
     * Assigned in onCreate, so getInstance returns the most recently created instance, or null
     * before any has been created.
     */
    private static ItemFragment mInstance;
	private MainActivity mMainActivity;
	private List<ViewItem> mViewItemlist;
	/**
	 * Stays false until the first background load has appended its feed rows; the cover row hides
	 * its cover buttons until then.
	 */
	private boolean loadingFinished;
    private BPItemDetailData mBPItemDetailData;
    private BPItemDetailFeed mBothBPItemDetailFeed;
    private BPFeedAllData mBPFriendFeedData;
    private BPFeedAllData mBPAllFeedData;
    private AdapterFeedDetail mAdapterFeedDetail;
    private View mViewFooter;

    public ItemFragment(){	super();	}
    public static ItemFragment getInstance(){    return mInstance;   }
    /**
     * Starts locked so onScroll cannot request another page until getAllFeed has found a non-empty
     * bottom key.
     */
    private boolean mLockListView = true;
	public  void setBookData(BPItem bpItem){
		setBookData(bpItem, -1);
	}
	
	/**
	 * Each setter replaces mViewItemlist with an empty list. setDetailPost adds to that list, so
	 * one of these setters must run before onViewCreated. A paperid of -1 means no linked paper.
	 */
	public  void setBookData(BPItem bpItem,int paperid ){
		mBPItem = bpItem;
		mViewItemlist = new ArrayList<ViewItem>();
		mLinkPaperId=paperid;
	}	
	
	public  void setBookData(int itemId,int paperid ){
		mBPItem = new BPItem();
		mBPItem.nItemId=itemId;
		mLinkPaperId=paperid;
		mViewItemlist = new ArrayList<ViewItem>();
	}	
	
	
	/**
	 * Leaves nItemId as BPItem's default, so setLoadFeedDetail falls through to the ISBN lookup
	 * when the id is not positive.
	 */
	public  void setIsbnData(String isbn ,int paperid){
		mBPItem = new BPItem();
		mBPItem.ISBN=isbn;
		mLinkPaperId=paperid;
		mViewItemlist = new ArrayList<ViewItem>();
	}	
	
	/**
	 * The item is fetched later by resolving this id to an item id; any linked paper id is cleared
	 * to -1.
	 */
	public   void setEbookID(String ebookid) {		
		mBPItem = new BPItem();
		mEbookid=ebookid;
		mLinkPaperId=-1;
		mViewItemlist = new ArrayList<ViewItem>();
	}
	
	/**
	 * Each constant's ordinal is returned by a row's getViewType, so reordering these constants
	 * changes the view-type ids the adapter recycles by.
	 */
	public enum BookItemViewViewType{
		ITEM_TYPE_DETAILS,
		ITEM_TYPE_FRIEND_FEED_TITLE,
		ITEM_TYPE_FRIEND_FEED,
		ITEM_TYPE_Friend_FEED_BUTTON,
		ITEM_TYPE_ALL_FEED_TITLE,
		ITEM_TYPE_ALL_FEED
	}

	
	AdapterFeedBase adapterFeedbase;

	
	/**
	 * Cover/details row, always the first entry added by setDetailPost. It renders the cover,
	 * title and, once detail data has arrived, author, rating, publisher and the reader groups.
	 */
	public class ViewItem_Cover implements ViewItem{
		private BPItemDetail bpItemDetail;
		
		@Override
		public int getViewType() {	return BookItemViewViewType.ITEM_TYPE_DETAILS.ordinal();	}
		
		/**
		 * Captures the item detail only if it has already loaded; on first display
		 * mBPItemDetailData is still null and the row is refreshed later through
		 * notifyDataSetChanged.
		 */
		public ViewItem_Cover() {
			if(mBPItemDetailData!=null && mBPItemDetailData.mItemDetail!=null)
				this.bpItemDetail=mBPItemDetailData.mItemDetail;
		}
				
		@Override
		public View getView(int position, LayoutInflater inflater,View convertView, ViewGroup parent) {
			View view = null;
			try{
				view = convertView;
				if(view == null)    view =  inflater.inflate(R.layout.fragment_book_detail_1_item, null);
				BPItemCover bpItemCover=(BPItemCover) view.findViewById(R.id.BookDetail_BPItemCover);
				if(mMainActivity!=null & mMainActivity.getFragmentWidth_DP()<=CommonData.COVER_STARTBOX_W_320) 
					bpItemCover.setMinButtons(StarBoxWithCoverButtons.WIDTHTYPE_W_SMALL);				
				TextView bookDetail_TextView_BookTitle=(TextView) view.findViewById(R.id.BookDetail_TextView_BookTitle);				
				TextView bookDetail_TextView_Author=(TextView) view.findViewById(R.id.BookDetail_TextView_BookAutor);
				TextView bookDetail_TextView_PublisherAndDate = (TextView) view.findViewById(R.id.BookDetail_TextView_PublisherAndDate);
				RatingBar bookDetail_RatingBar_TotalRate = (RatingBar) view.findViewById(R.id.BookDetail_RatingBar_TotalRate);
				TextView bookDetail_TextView_TotalRate = (TextView) view.findViewById(R.id.BookDetail_TextView_TotalRate);
				Button bookDetail_Button_BookInfo = ((Button) view.findViewById(R.id.BookDetail_Button_BookInfo));
			
				TitleAndGroup itemGroup_user_bookleader = (TitleAndGroup) view.findViewById(R.id.BookDetail_templeteItemAndMore_bookleader);
				TitleAndGroup itemGroup_user_bookIngRead = (TitleAndGroup) view.findViewById(R.id.BookDetail_templeteItemAndMore_bookIngRead);
				TitleAndGroup itemGroup_user_bookRead = (TitleAndGroup) view.findViewById(R.id.BookDetail_templeteItemAndMore_bookRead);
				TitleAndGroup itemGroup_user_bookwant = (TitleAndGroup) view.findViewById(R.id.BookDetail_templeteItemAndMore_bookwant);
				TitleAndGroup itemGroup_bookReadBox = (TitleAndGroup) view.findViewById(R.id.BookDetail_templeteItemAndMore_OtherBooksBox);
				
				// The cover always uses the image listener that rescales its height to the
				// fragment width (see sizeChangeImageLoadingListener).
				bpItemCover.setCoverPath(mBPItem,mLinkPaperId,
						imageLoader,imageLoaderOption, 
						ItemFragment.this.fullImageLoaderListener,-1);					
				
				// One listener is shared by the cover and the book-info button; both open the shop
				// page for the current item and linked paper.
				View.OnClickListener itemClickListener=new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						mMainActivity.setStartUrlShopItem(mBPItem,mLinkPaperId);
					}
				};
						
				bpItemCover.setCoverListener(itemClickListener);
				// Before loading has finished only the cover buttons are hidden; the star box
				// keeps whatever visibility the layout gives it.
				if(loadingFinished) {
					bpItemCover.starBoxWithCoverButtons.setVisibility(View.VISIBLE);
					bpItemCover.starBoxWithCoverButtons.mCoverButtons.setVisibility(View.VISIBLE);
				} else {
					bpItemCover.starBoxWithCoverButtons.mCoverButtons.setVisibility(View.GONE);
				}
				bookDetail_TextView_BookTitle.setVisibility(View.VISIBLE);
				bookDetail_TextView_BookTitle.setText(mBPItem.szTitle);
				// Everything below needs the detail data. Before it arrives only the cover and
				// title are bound.
				if(mBPItemDetailData!=null) {
					mBPItemDetailData.mBPItemReading.getMyCustBPItemStatusData();
					view.findViewById(R.id.BookDetail_View_ItemInfo).setVisibility(View.VISIBLE);
					bookDetail_TextView_Author.setText(mBPItem.szAuthor);
					bookDetail_TextView_TotalRate.setText(String.format(mMainActivity.getString(R.string.item_rating_count),mBPItem.nTotalReviewCount));
					// The stored rank is halved for the rating bar, e.g. a rank of 8 shows 4
					// stars.
					bookDetail_RatingBar_TotalRate.setRating(mBPItem.nTotalReviewRank/2);				
					bookDetail_Button_BookInfo.setText(TypeToResource.branchTypeToStringInfo(mBPItem.nBranchType));
					bookDetail_TextView_PublisherAndDate.setText(mBPItemDetailData.mItemDetail.Publisher+" "+mBPItemDetailData.mItemDetail.PublishDate);
					bookDetail_Button_BookInfo.setOnClickListener(itemClickListener);
					//내 책읽어요 여부 가져오기
					BPReading bpReading=mBPItemDetailData.mBPItemReading;
					bpItemCover.setReading(mBPItem,bpReading, ItemFragment.this);		
					// A null leader list counts as empty, so the leader group is hidden rather
					// than failing.
					int bookleaderSize = ((mBPItemDetailData.mArrayLeaderList==null) ? 0: mBPItemDetailData.mArrayLeaderList.size());
					if(bookleaderSize<1){ itemGroup_user_bookleader.setVisibility(View.GONE); }
					else{
						itemGroup_user_bookleader.setVisibility(View.VISIBLE);	
						itemGroup_user_bookleader.setMoveListener(new View.OnClickListener() {						
							@Override
							public void onClick(View arg0) {
								mMainActivity.showReadUserListFragment_bookLeader(mBPItemDetailData.mItemDetail.nItemId, mBPItemDetailData.mItemDetail.nBranchType);							
							}
						}
						,new TitleAndGroupListener() {					
							@Override
							public void itemSelected(int positon) {								
								// Index guards like this one ignore a tap on a position past the
								// end of the backing list instead of throwing.
								if(mBPItemDetailData.mArrayLeaderList.size() > positon ) {
									mMainActivity.showUserFragment(mBPItemDetailData.mArrayLeaderList.get(positon).bpReading.mBPReaderUser);
								}					
							}
						});					
						itemGroup_user_bookleader.setArrayBPUser1_name(null, mBPItemDetailData.mArrayLeaderList , mMainActivity.getBPImageLoader());	
					}
					// The other groups are shown or hidden by the server's counts rather than by
					// the size of the user lists they display.
					int bookReadSize = mBPItemDetailData.mItemDetail.nReaderCount;				
					if(bookReadSize<1){ itemGroup_user_bookRead.setVisibility(View.GONE); }
					else{
						itemGroup_user_bookRead.setVisibility(View.VISIBLE);
						itemGroup_user_bookRead.setTitleText(TypeToResource.branchTypeToStringRead(mBPItemDetailData.mItemDetail.nBranchType));
						Log.eMethod(this, "nWishReaderCount: "+bookReadSize);
						itemGroup_user_bookRead.setTitleCount(bookReadSize);					
	
						itemGroup_user_bookRead.setMoveListener(new View.OnClickListener() {							
							@Override
							public void onClick(View v) {
								mMainActivity.showReadUserListFragment(mBPItemDetailData.mItemDetail.nItemId, mBPItemDetailData.mItemDetail.nBranchType);
							}
						},new TitleAndGroupListener() {							
							@Override
							public void itemSelected(int index) {
								if( mBPItemDetailData.mArrayReaderList.size() > index  ) {
									mMainActivity.showUserFragment(mBPItemDetailData.mArrayReaderList.get(index).mBPReaderUser);	
								}							
							}
						});					
						itemGroup_user_bookRead.setItemBranchType(mBPItem.nBranchType);
						itemGroup_user_bookRead.setArrayBPUser1_name(null,mBPItemDetailData.mArrayReaderList, mMainActivity.getBPImageLoader());					
					}				
					if(mBPItemDetailData.mItemDetail.nIngReaderCount<1){ itemGroup_user_bookIngRead.setVisibility(View.GONE); }
					else{
						itemGroup_user_bookIngRead.setVisibility(View.VISIBLE);
						itemGroup_user_bookIngRead.setTitleText(TypeToResource.branchTypeToStringReadIng(mBPItemDetailData.mItemDetail.nBranchType));
						Log.eMethod(this, "itemGroup_user_bookIngRead: "+mBPItemDetailData.mItemDetail.nIngReaderCount);
						itemGroup_user_bookIngRead.setTitleCount(mBPItemDetailData.mItemDetail.nIngReaderCount);					
						itemGroup_user_bookIngRead.setMoveListener(new View.OnClickListener() {						
							@Override
							public void onClick(View v) {
								mMainActivity.showReadUserListFragment_ing(mBPItemDetailData.mItemDetail.nItemId, mBPItemDetailData.mItemDetail.nBranchType);
							}
						},new TitleAndGroupListener() {						
							@Override
							public void itemSelected(int index) {
								if( mBPItemDetailData.mArrayIngReaderList.size() > index ) {
									mMainActivity.showUserFragment(mBPItemDetailData.mArrayIngReaderList.get(index).mBPReaderUser);	
								}
								
							}
						});					
						itemGroup_user_bookIngRead.setItemBranchType(mBPItem.nBranchType);
						itemGroup_user_bookIngRead.setArrayBPUser1_name(mBPItemDetailData.mArrayIngReaderList,null, mMainActivity.getBPImageLoader());
					}	
					if(mBPItemDetailData.mItemDetail.nWishReaderCount<1){ itemGroup_user_bookwant.setVisibility(View.GONE); }
					else{
						itemGroup_user_bookwant.setVisibility(View.VISIBLE);		
						itemGroup_user_bookwant.setTitleText(TypeToResource.branchTypeToStringReadWant(mBPItemDetailData.mItemDetail.nBranchType));
						Log.eMethod(this, "nWishReaderCount: "+mBPItemDetailData.mItemDetail.nWishReaderCount);
						itemGroup_user_bookwant.setTitleCount(mBPItemDetailData.mItemDetail.nWishReaderCount);
						itemGroup_user_bookwant.setMoveListener(new View.OnClickListener() {						
							@Override
							public void onClick(View v) {
								mMainActivity.showReadUserListFragment_readWant(mBPItemDetailData.mItemDetail.nItemId, mBPItemDetailData.mItemDetail.nBranchType);
							}
						} , new TitleAndGroupListener() {						
							@Override
							public void itemSelected(int index) {
								if( mBPItemDetailData.mArrayWishReaderList.size() > index ) {
									mMainActivity.showUserFragment( mBPItemDetailData.mArrayWishReaderList.get(index).mBPReaderUser );
								}								
							}
						} );					
						itemGroup_user_bookwant.setItemBranchType(mBPItem.nBranchType);
						itemGroup_user_bookwant.setArrayBPUser1_name( mBPItemDetailData.mArrayWishReaderList ,null, mMainActivity.getBPImageLoader());
					}			
					// The related-items box is shown only when the list has at least one item.
					// Tapping an entry opens another ItemFragment with no linked paper (-1).
					if(mBPItemDetailData!=null && mBPItemDetailData.mArrayReaderRelationItemList.size()>0) {
						itemGroup_bookReadBox.setVisibility(View.VISIBLE);											
						itemGroup_bookReadBox.setTitleText(TypeToResource.branchTypeToStringReadOtherBook(mBPItemDetailData.mItemDetail.nBranchType));
						View.OnClickListener onClickListener=new View.OnClickListener() {							
							@Override
							public void onClick(View paramView) {
								mMainActivity.showBooksRelatedToReadersFragment(mBPItem.nItemId,mBPItem.nBranchType);
							}
						};
						TitleAndGroupListener itemGroupListener=new TitleAndGroupListener() {							
							@Override
							public void itemSelected(int index) {								
								if(mBPItemDetailData.mArrayReaderRelationItemList.size()>index) {
									mMainActivity.showItemFragment(mBPItemDetailData.mArrayReaderRelationItemList.get(index), -1);
								}
								
							}
						};
						itemGroup_bookReadBox.setMoveListener(onClickListener, itemGroupListener);
						itemGroup_bookReadBox.setArrayBPItem_6x(mBPItemDetailData.mArrayReaderRelationItemList, mMainActivity.getBPImageLoader());		
					}else {
						itemGroup_bookReadBox.setVisibility(View.GONE);
					}
				}
			}catch(Exception e){
				// Any failure while binding is only printed; the partly bound view is still
				// returned so the list keeps its row.
				e.printStackTrace();
			}
			
			return view;
		}

		@Override
		public Object getData() {
			return null;
		}
	}

	
	/**
	 * Section header row. Its view type depends on the friends flag, so the friend and all-feed
	 * headers recycle separately.
	 */
	public class ViewItem_NewsFeedListTitle implements ViewItem{
		private boolean mIsFriendsFeed=false;
		private String mTitle;
		private boolean mTopLine;
		public ViewItem_NewsFeedListTitle(boolean isFriendsFeed,String title,boolean topLine){
			super();
			mIsFriendsFeed=isFriendsFeed;
			mTitle=title;
			mTopLine=topLine;
		}	
		@Override
		public int getViewType() {	return (mIsFriendsFeed) ? BookItemViewViewType.ITEM_TYPE_FRIEND_FEED_TITLE.ordinal() : BookItemViewViewType.ITEM_TYPE_ALL_FEED_TITLE.ordinal();	}
		@Override
		public View getView(int position, LayoutInflater inflater,View convertView, ViewGroup parent) {
			View view = null;
			try{
				MainFeedViewTitleHolder viewHolder;
				view = convertView;
				// A new view gets a holder stored as its tag; recycled views reuse that holder
				// instead of searching the layout again.
				if(view == null){
					if(view == null)    view =  inflater.inflate(R.layout.fragment_book_detail_main_list_sector_title, null);
					viewHolder=new MainFeedViewTitleHolder();
					view.setTag(viewHolder);					
					viewHolder.textView_title=(TextView) view.findViewById(R.id.fragmentBookDetailMainListSectorTitle_TextView_title);	
				}else{
					viewHolder=(MainFeedViewTitleHolder) view.getTag();
				}
								
				// A null title leaves whatever text a recycled view already shows.
				if(mTitle!=null) viewHolder.textView_title.setText(mTitle);				
			}catch(Exception e){
				e.printStackTrace();
			}			
			return view;
		}
		@Override
		public Object getData() {	return null;	}		
	}

	
	/**
	 * One feed entry row. Its BPFeedData is returned from getData, which is how setFeedDataChange
	 * finds rows to update.
	 */
	public class ViewItem_NewsFeedList implements ViewItem{
		private boolean mIsFriendsFeed = false;
		private BPFeedData mBPFeedData;
		private boolean bottomLine; 
		ItemListener mItemListener;
		public ViewItem_NewsFeedList(boolean isFriendsFeed,BPFeedData bpFeedData,boolean isBottom,ItemListener itemListener){
			super();
			mIsFriendsFeed=isFriendsFeed;
			mBPFeedData=bpFeedData;
			bottomLine=isBottom;
			mItemListener=itemListener;
		}
		@Override
		public int getViewType() {	return (mIsFriendsFeed) ? BookItemViewViewType.ITEM_TYPE_FRIEND_FEED.ordinal() : BookItemViewViewType.ITEM_TYPE_ALL_FEED.ordinal();	}
		@Override
		public View getView(int position, LayoutInflater inflater,View convertView, ViewGroup parent) {
			View view= null;
			view = convertView;
			AdapterFeedBase.FeedViewHolder viewHolder;
			// getViewMakeView builds the row, and the holder it created is read straight
			// afterwards from adapterFeedbase.viewHolder; nothing must run in between that could
			// create another row.
			if(view == null){ 
				view = adapterFeedbase.getViewMakeView(convertView, parent,null);
				viewHolder = adapterFeedbase.viewHolder;
			}else{							
				viewHolder=(AdapterFeedBase.FeedViewHolder) view.getTag();
			}
			if(mBPFeedData!=null) {
				// The bottom separator is shown or hidden on every bind because recycled views
				// carry the previous row's setting.
				if(bottomLine) {
					viewHolder.newsFeedItem_LinearLayout_bottomLine.setVisibility(View.VISIBLE);
				} else {
					viewHolder.newsFeedItem_LinearLayout_bottomLine.setVisibility(View.GONE);
				}
				adapterFeedbase.getViewFeedData(mBPFeedData, viewHolder,position);
			}
			return view;
		}
		@Override
		public Object getData() {	return mBPFeedData;	}
		
	}

	/**
	 * A row built with a null listener still occupies a list position but shows no button.
	 */
	public class ViewItem_NewsFeedListMoreButton implements ViewItem{		
		private View.OnClickListener mListener;
		@Override
		public int getViewType() {	return BookItemViewViewType.ITEM_TYPE_Friend_FEED_BUTTON.ordinal();	}
		public ViewItem_NewsFeedListMoreButton(View.OnClickListener listener){
			super();
			mListener=listener;
		}
		
		@Override
		public View getView(int position, LayoutInflater inflater,View convertView, ViewGroup parent) {
			View view= null;
			try{
				MainFeedViewButtonHolder viewHolder;
				view = convertView;
				if(view == null){
					if(view == null)    view =  inflater.inflate(R.layout.fragment_book_detail_main_list_sector_more_button, null);
					viewHolder=new MainFeedViewButtonHolder();
					view.setTag(viewHolder);					
					viewHolder.more=(Button) view.findViewById(R.id.fragmentBookDetailMainListSectorMoreButton_Button_more);
				}else{
					viewHolder=(MainFeedViewButtonHolder) view.getTag();
				}
								
				// Both branches set the listener, so a recycled button never keeps the previous
				// row's click handler.
				if(mListener==null) {
					viewHolder.more.setVisibility(View.GONE);			
					viewHolder.more.setOnClickListener(null);
				}else {
					viewHolder.more.setVisibility(View.VISIBLE);
					viewHolder.more.setOnClickListener(mListener);
				}					
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return view;
		}

		@Override
		public Object getData() {
			return null;
		}
		
	}

	
	private static class MainFeedViewTitleHolder {
		TextView textView_title;
		RelativeLayout relativeLayout_line;
		
	}
	
	private static class MainFeedViewButtonHolder {		
		Button more;
	}

    
    /*
     *  데이터
     */
	private BPFeedManager mBPFeedManager =null;
	private BPItem mBPItem=null;
	private String mEbookid=null;
	private int mLinkPaperId=-1;
    private ListView mListView_ItemPage;  
        
    @Override
    public void onAttach(Activity activity) {
    	Log.e(this.getClass().getSimpleName() , "onAttach()");
        super.onAttach(activity);
        try {
            mMainActivity = (MainActivity) activity;
            adapterFeedbase = new AdapterFeedBase(mMainActivity, this, onSelectedChageListenr, false);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onViewSelected");
        }        
    }  
    String myCustkey;
    public String getMyCustkey() {
    	// Looked up once and then cached for the fragment's lifetime.
    	if(myCustkey==null) myCustkey=AccountBP.getLoginUserKey(mMainActivity);
		return myCustkey; 	
	}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(this.getClass().getSimpleName(), "onCreate()");
        super.onCreate(savedInstanceState);    
        ItemFragment.mInstance = this;
		// Sets up the cover-size listener and the feed manager. These need the activity, which
		// onAttach has already stored.
		this.mThumbSize = getResources().getDimensionPixelSize( R.dimen.list_item_user_image1);
        fullImageLoaderListener = new sizeChangeImageLoadingListener();
		mBPFeedManager = new BPFeedManager(mMainActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_detail, null);
    	mListView_ItemPage=(ListView) view.findViewById(R.id.fragmentBookDetail_listView_bookDetail);
    	// A progress-bar footer that setDetailPost attaches and getAllFeed removes when no more
    	// pages exist.
    	mViewFooter = ((LayoutInflater)mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.templete_progressbar, null,false);
    	getMyCustkey();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)	{

    	Log.e(this.getClass().getSimpleName(), "onViewCreated(),  mListPositionY: "+mListPositionY);
        super.onViewCreated(view, savedInstanceState);   	
        if(mBPItem!=null) {
        	setHeaderUI(mBPItem.szTitle);
        }
        // A null adapter means a first display, so the list is built and loaded. Otherwise the
        // view is being recreated (e.g. back from the stack): the existing adapter is reattached
        // and the position saved in onStop is restored.
        if(mAdapterFeedDetail==null) { 
			setDetailPost();
			setLoadFeedDetail();
		}else {
			mListView_ItemPage.setAdapter(mAdapterFeedDetail);
			mListView_ItemPage.setSelectionFromTop(mPosition, mListPositionY);
		}
        mListView_ItemPage.setOnScrollListener(this);
    }


	int mListPositionY=0;
	int mPosition=0;
	/**
	 * Saves the first visible position and its child's top offset for setSelectionFromTop; with no
	 * child the offset is 0.
	 */
	private void getListScrollInfo(){		
		if(mListView_ItemPage!=null){
			this.mPosition = mListView_ItemPage.getFirstVisiblePosition();
			View v = mListView_ItemPage.getChildAt(0);
			if( v != null){
				mListPositionY=v.getTop();
			} else{
				mListPositionY=0;
			}  						
		}
		Log.i("mPosition", mPosition+","+mListPositionY);
	}
	


	private boolean mBScrollIdle =false;
	private boolean bFlingMax =false;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {		
		// load the next page once the last row becomes visible
		if(mLockListView==false && totalItemCount!=0  && totalItemCount == firstVisibleItem + visibleItemCount ){			
			mLockListView = true;
			getMoreAllFeedInThread();
		}
		

	}

	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch(scrollState){
				case SCROLL_STATE_IDLE:						  
					// mBScrollIdle becomes true only when an idle state follows a fling-max flag;
					// touch and fling states clear it.
					if(bFlingMax){
						bFlingMax = false;
						mBScrollIdle = true;
					}
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					mBScrollIdle = false;
					break;
				case SCROLL_STATE_FLING:
					mBScrollIdle = false;							  
					break;
			}
	}



    public void setDetailPost(){
    	try{
    		// The cover row must be the first element. The footer is added before setAdapter,
    		// which older ListView versions require.
    		mViewItemlist.add(new ViewItem_Cover());	
			LayoutInflater inflater = LayoutInflater.from(mMainActivity);
			mAdapterFeedDetail=new AdapterFeedDetail(mMainActivity, inflater, mViewItemlist);
			mListView_ItemPage.addFooterView(mViewFooter);
			mListView_ItemPage.setAdapter(mAdapterFeedDetail);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }    

    public void setLoadFeedDetail(){
    	// The network check shows its own toast when offline, and nothing is loaded then.
    	if(NetworkUtil.IsNetworkAvailableDefaultToast(mMainActivity)) {
    		mMainActivity.setCenterBPLoading(true);
			new Thread() {				
				public void run() {
					try{
						// With no positive item id, no ISBN and no ebook id there is nothing to
						// look up; an alert is posted and the thread returns. The finally block
						// still hides the loading indicator.
						if(mBPItem.nItemId <=0 
								&& (mBPItem.ISBN==null|| mBPItem.ISBN.length()<1)
								&& 	(mEbookid==null|| mEbookid.length()==0)){
							mHandler.post(new Runnable() {									
								@Override
								public void run() {
									Alert.alert(mMainActivity,"아이템이 존재하지 않습니다.", new DialogInterface.OnClickListener() {										
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
										}
									});
								}
							});		    									
							return;
						}
						
						BPProductManager bpProductManager= new BPProductManager(mMainActivity, AccountBP.getLoginUserKey(mMainActivity));
						// Detail is fetched only once per fragment. The lookup order is item id,
						// then ISBN, then ebook id, where the ebook id is first resolved to an
						// item and then fetched by its item id.
						if(mBPItemDetailData==null){
							if(mBPItem.nItemId > 0) {
								mBPItemDetailData=bpProductManager.getItemDetailList(mBPItem.nItemId);					
							}else {
								if(	mBPItem.ISBN!=null && mBPItem.ISBN.length()>0){
									mBPItemDetailData=bpProductManager.getItemDetailList_isbn(mBPItem.ISBN);
								} else if(mEbookid!=null && mEbookid.length()>0) {// 이북일경우
									Log.eMethod(this, "아이템 가져오기 mEbookid: "+mEbookid);
									BPItem bpitem = bpProductManager.getItemInfo(-1, null, mEbookid);
									if(bpitem==null){
										return;
									}
									mBPItemDetailData=bpProductManager.getItemDetailList(bpitem.nItemId);
									
								}								
							}
							// From here on mBPItem is the server's item detail, so later calls use
							// its item id even when the fragment was opened by ISBN or ebook id.
							mBPItem=mBPItemDetailData.mItemDetail;
							Log.eMethod(this, "아이템 가져오기 "+mBPItem.nItemId+"유무"+mBPItemDetailData.nErrorResult);
							if(mBPItemDetailData.nErrorResult==BPResultType.SERVER_RESULT_SUCCESS) {
								mHandler.post(new Runnable() {									
									@Override
									public void run() {
										if(mBPItem!=null) {
											setHeaderUI(mBPItem.szTitle);
										}
									}
								});	
							}else {
								// On a server error the thread waits 500 ms before posting the
								// error toast and leaving the page.
								Thread.sleep(500);
								mHandler.post(new Runnable() {									
									@Override
									public void run() {
										ToastBookple.showToastMessage(mMainActivity, mBPItemDetailData.ErrorMessage);
										mMainActivity.onBackPressed();
									}
								});
								
							}
							
						}						
						// mDivider marks whichever section header comes first: it is true for the
						// friend header, is cleared once that header is added, so the all-feed
						// header gets false, or true if there were no friend feeds.
						mDivider=true;
						
						mBothBPItemDetailFeed=bpProductManager.getItemDetailFeedData_ItemID(mBPItem.nItemId);
						final List<ViewItem> friendItems = new ArrayList<ViewItem>();
						if(mBPFriendFeedData==null) {
							mBPFriendFeedData=mBothBPItemDetailFeed.bpFeedAllData_friendItem;
							int moreFriendCount=0;
							if(mBPFriendFeedData.mArrayBPFeedData!=null && mBPFriendFeedData.mArrayBPFeedData.size()>0) {
								moreFriendCount=mBPFriendFeedData.mBPCursorData.nTotalRowCount;
								String listTitle=String.format(getResources().getString(R.string.itemList_friend_feeds),mBPFriendFeedData.mBPCursorData.nTotalRowCount);
								friendItems.add(new ViewItem_NewsFeedListTitle(true,listTitle,mDivider));			    			

								mDivider=false;
							}				
							
							// show at most three friend feeds
							int cnt = -1;
							int s = (mBPFriendFeedData.mArrayBPFeedData==null) ? 0 : mBPFriendFeedData.mArrayBPFeedData.size();
							boolean bottom = true;
							if(s>0) for(BPFeedData bpFeedData:mBPFriendFeedData.mArrayBPFeedData) {
								cnt++;
								if(cnt>=3) break;
								if(cnt==2) {
									bottom =false;
								}else if(cnt == s-1) {
									bottom =false;
								}
								friendItems.add(new ViewItem_NewsFeedList(true,bpFeedData,bottom,ItemFragment.this));
							}
							// The "more" button gets a listener only when the total friend count
							// exceeds the three shown; otherwise a listener-less row is added,
							// which hides the button.
							if(moreFriendCount>3) {
								friendItems.add(new ViewItem_NewsFeedListMoreButton(new View.OnClickListener() {									
									@Override
									public void onClick(View v) {
										mMainActivity.showItemfreindFeedFragment(mBPItem.nItemId);
									}
								}));
							}else {
								friendItems.add(new ViewItem_NewsFeedListMoreButton(null));
							}
						}
						// Rows are added on the UI thread because the adapter reads this list.
						// Posting the friend rows before getAllFeed posts its own keeps friend
						// rows ahead of all-feed rows.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mViewItemlist.addAll(friendItems);
							}
						});
						getAllFeed();
						mHandler.post(new Runnable() {									
							@Override
							public void run() {
								// Set only after the feed rows are queued; the refresh then
								// re-binds the cover row with its buttons visible.
								loadingFinished=true;
								if(mBPItemDetailData!=null){
			    					mAdapterFeedDetail.notifyDataSetChanged();
								}
							}
						});
					}catch(Exception e){
						Log.e(TAG, "setLoadFeedDetail e: "+e);
					}finally{
						mHandler.post(new Runnable() {									
							@Override
							public void run() {
								mMainActivity.setCenterBPLoading(false);
							}
						});
					}
				}
			}.start();
		}
    }
	boolean mDivider = true;
    /**
     * The first call takes the first page from the combined feed response and adds a header if the
     * total is positive. Later calls fetch the next page after the stored bottom key. The finally
     * block always posts the append and refresh, even if fetching failed part way.
     */
    private void getAllFeed() {
		final List<ViewItem> newItems = new ArrayList<ViewItem>();
		try {			
			if(mBPAllFeedData==null) {
				mBPAllFeedData=mBothBPItemDetailFeed.bpFeedAllData_itemAll;
				if(mBPAllFeedData.mArrayBPFeedData!=null && mBPAllFeedData.mBPCursorData.nTotalRowCount>0) {
					String listTitle=String.format(getResources().getString(R.string.itemList_all_feeds),mBPAllFeedData.mBPCursorData.nTotalRowCount);		    			
					newItems.add(new ViewItem_NewsFeedListTitle(false,listTitle ,mDivider));
				}
			}else {
				mBPAllFeedData = mBPFeedManager.getItemFeedNextList(mBPAllFeedData.mBPCursorData.mszBottomKey,mBPItem.nItemId);
			}
			for(BPFeedData bpFeedData:mBPAllFeedData.mArrayBPFeedData) {
				newItems.add(new ViewItem_NewsFeedList(true, bpFeedData,true,this));
			}
		} catch (Exception e) {		
			e.printStackTrace();
		}finally{
			mHandler.post(new Runnable() {									
				@Override
				public void run() {
					mViewItemlist.addAll(newItems);
					mAdapterFeedDetail.notifyDataSetChanged();
					// A non-empty bottom key means more pages exist, so onScroll is unlocked. An
					// empty or null key removes the footer and keeps the list locked, which ends
					// paging.
					if(mBPAllFeedData.mBPCursorData.mszBottomKey!=null &&mBPAllFeedData.mBPCursorData.mszBottomKey.length()>0) {
						mLockListView=false;
					}else if(mBPAllFeedData.mBPCursorData.mszBottomKey==null || mBPAllFeedData.mBPCursorData.mszBottomKey.length()==0) {
						mListView_ItemPage.removeFooterView(mViewFooter);
						mLockListView = true;
					}
				}
			});
			
		}
	}

    /**
     * Runs the next-page fetch off the UI thread; getAllFeed posts the append, and a second
     * refresh is posted after it returns.
     */
    private void getMoreAllFeedInThread() {		
		if(Log.DEBUG) ToastBookple.showToastMessage(mMainActivity, "더보기");
		Thread thread = new Thread() {
			@Override
			public void run() {		
				try{
					getAllFeed();
				}catch(Exception e){
					e.printStackTrace();
				}
				mHandler.post(new Runnable() {									
							@Override
							public void run() {	
			    				if(mBPItemDetailData!=null){	    					
			    					mAdapterFeedDetail.notifyDataSetChanged();    				
						}
				}
			});
		}
	};
		thread.start();
	}
	
	
	AdapterView.OnItemClickListener MainListListener = new AdapterView.OnItemClickListener(){	
		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {		
			mClickedItem = position;
			mMainActivity.showReadUserListFragment(mBPItemDetailData.mItemDetail.nItemId, mBPItemDetailData.mItemDetail.nBranchType);
		}		
	};
	
	/**
	 * While a touch is in progress the list is asked not to steal it; on ACTION_UP interception is
	 * allowed again. Returning false lets the event carry on to the touched view.
	 */
	View.OnTouchListener galleryTouch = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.e(TAG, "viewPager.setOnTouchListener : "+mListView_ItemPage);
			if( event.getAction() == MotionEvent.ACTION_UP) {				
				mListView_ItemPage.requestDisallowInterceptTouchEvent(false);
			}else {
				mListView_ItemPage.requestDisallowInterceptTouchEvent(true);
			}

			return false;
		}
	};
	private sizeChangeImageLoadingListener fullImageLoaderListener;
	
	/**
	 * Fades each image URI in only the first time it completes. On every completion it resizes the
	 * image view so the bitmap keeps its aspect ratio at the fragment width.
	 */
	public class sizeChangeImageLoadingListener extends SimpleImageLoadingListener {

		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		final List<View> displayedView = Collections.synchronizedList(new LinkedList<View>());
		int plusSize =0;
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			Log.e(TAG, "onLoadingFailed  ^^ imageUri: "+imageUri+","+failReason.getType());
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if(loadedImage!=null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if(displayedView.contains(imageView)) {
				}
				
				if (firstDisplay) {
					displayedImages.add(imageUri);
					displayedView.add(view);
					Log.e(TAG, "onLoadingComplete  # imageUri: "+imageUri);
					FadeInBitmapDisplayer.animate(imageView, 300);
				}
				// scale the image height to the fragment width
				int width = mMainActivity.getFragmentWidth();
				if(width<=0) width= view.getWidth() ;
				Log.e(TAG, "onLoadingComplete  width: "+width );
				// For example, a 600x900 bitmap at width 300 gives rate 2.0, so the view height
				// becomes 450.
				float rate = (float)loadedImage.getWidth()/(float)width;
				plusSize = (int) ((float)loadedImage.getHeight()/rate);
				ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) imageView.getLayoutParams();
				params.height =plusSize;
				Log.e(TAG, "onLoadingComplete  params.height: "+params.height);
				imageView.setLayoutParams(params);
				imageView.requestLayout();
				}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.e(this.getClass().getSimpleName(), "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onStart() {
		Log.e(this.getClass().getSimpleName(), "onStart()");
		super.onStart();
	}
	@Override
	public void onResume() {
		Log.e(this.getClass().getSimpleName(), "onResume()");
		super.onResume();
	}
	@Override
	public void onPause() {
		Log.e(this.getClass().getSimpleName(), "onPause()");
		super.onPause();
	}
	@Override
	public void onStop() {
		Log.e(this.getClass().getSimpleName(), "onStop()");
		super.onStop();
		// Scroll position is captured on stop so onViewCreated can restore it when this fragment's
		// view is recreated.
		getListScrollInfo();
	}

	@Override
	public void onDestroyView() {
		Log.e(this.getClass().getSimpleName(), "onDestroyView()");
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		Log.e(this.getClass().getSimpleName(), "onDestroy()");
		super.onDestroy();
	}
	@Override
	public void onDetach() {
		Log.e(this.getClass().getSimpleName(), "onDetach()");
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.e(this.getClass().getSimpleName(), "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);		
	}

	private final int HANDLER_LOADING_DONE = 1;
	private final int HANDLER_LOADING_AGAIN = 2;
    /**
     * Runs on the thread that creates the fragment. All the loading threads post their list
     * changes here so they touch views and the row list only on that thread.
     */
    private Handler mHandler = new Handler(){  
        @Override  
        public void handleMessage(android.os.Message msg) { 
            msg.getData();            
            switch(msg.what){
                case HANDLER_LOADING_DONE:
                	// Code 1 reattaches the adapter and then resizes the list from its children.
                	// Code 2 reattaches it and scrolls to the position carried in arg1.
                	mListView_ItemPage.setAdapter(mAdapterFeedDetail);
                	ScrollViewHelper.getListViewSize(mListView_ItemPage);
                	break;
                case HANDLER_LOADING_AGAIN:
                	mListView_ItemPage.setAdapter(mAdapterFeedDetail);
                	mListView_ItemPage.setSelection(msg.arg1);
            		break;
               }; 
        };        
    }; 
	
	@Override
	public void onItemstatusChange() {
		if(mAdapterFeedDetail!=null) mAdapterFeedDetail.notifyDataSetChanged();
	}
	private final int mReadStatus_Want = 4;  

	private int mThumbSize;
	public void setHeaderUI(String title){
		// Uses getActivity() rather than the stored activity, so the header is skipped when the
		// fragment is no longer attached.
		MainActivity activity=(MainActivity) getActivity();
		if(activity!=null) {
			activity.set_L_back_R1_back_R2_share(title, new View.OnClickListener() {									
					@Override
					public void onClick(View v) {
						mShareDialog = new ShareDialog(mMainActivity, v,  R.array.share_list_item, mMainActivity.getFragmentWidth(), shareListener);
						mShareDialog.show();
					}	
			});
		}
	}	

	ShareDialog mShareDialog;
	/**
	 * The share list's positions map to share targets in a fixed order. Each message is the share
	 * header plus the title and a CRLF, and most targets also append the item's web link built
	 * from its ISBN.
	 */
	AdapterView.OnItemClickListener shareListener = new AdapterView.OnItemClickListener(){				
		@Override
		public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {				
			if(mBPItem != null){					
				String sharemsg = mMainActivity.getString(R.string.share_msg_header) +mBPItem.szTitle+ "\r\n";
			switch(position){					
				case 0:												
						String imageUrl = null;
						if(mBPItem != null){
							imageUrl = mBPItem.szCover;
						}					
						LinkShare.facebookMsg(mMainActivity, mBPItem.szTitle ,imageUrl,AladinURLInfo.getBookpleItemUrl(mBPItem.ISBN));					
					break;
				case 1://트위터							
						// The message is cut to its first 100 characters before the link is
						// appended, so the link itself is never cut.
						if(sharemsg!=null && sharemsg.length()>100)sharemsg=sharemsg.substring(0, 100);
						LinkShare.twitterMsg(mMainActivity, sharemsg+AladinURLInfo.getBookpleItemUrl(mBPItem.ISBN));
					break;
				case 2://KaKaoShare	
					try{
							Log.e(this, "mBPItemDetailData 2 "+mBPItem.nCoverHeight);	
							// Cover dimensions are passed only when both are positive; otherwise
							// the overload without a size is used.
							if(mBPItem.nCoverHeight>0 && mBPItem.nCoverWidth>0) {
								LinkShare.KakaoShareItem(mMainActivity, sharemsg, mBPItem.szCover, mBPItem.nCoverWidth,mBPItem.nCoverHeight,mBPItem.nItemId+"");
							}else {
								LinkShare.KakaoShareItem(mMainActivity, sharemsg, mBPItem.szCover,mBPItem.nItemId+"");
							}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				case 3://SMS
						LinkShare.smsMsg(mMainActivity, sharemsg +AladinURLInfo.getBookpleItemUrl(mBPItem.ISBN));
					break;
				case 4://Email
						LinkShare.emailMsg(mMainActivity, sharemsg+AladinURLInfo.getBookpleItemUrl(mBPItem.ISBN), sharemsg);
						break;
				case 5://기타 앱
						LinkShare.etcAladinShare(mMainActivity, sharemsg+AladinURLInfo.getBookpleItemUrl(mBPItem.ISBN));
						break;	
				}
			}

			// The dialog is dismissed after every selection, including when there is no item to
			// share.
			if(mShareDialog != null && mShareDialog.isShowing()) mShareDialog.dismiss();
		}							
	};

	private int	mClickedItem=0;	
	@Override
	public void setFeedDataNew() {
	}

	/**
	 * Called by the shared feed adapter with a position in mViewItemlist; the row is removed and
	 * the list refreshed.
	 */
	AdapterFeedBase.OnSelectedChageListenr onSelectedChageListenr = new AdapterFeedBase.OnSelectedChageListenr() {
		@Override
		public void onSelectedDelete(int position) {				
			if(mViewItemlist !=null) {			
				mViewItemlist.remove(position);
				if(mAdapterFeedDetail!=null)mAdapterFeedDetail.notifyDataSetChanged();
				}			
		};
	};
	/**
	 * Pushes the changed feed to the activity with 0, then updates matching rows in this page
	 * through setFeedDataChange.
	 */
	public void onFeedChangeNoti(BPFeedData bpFeedData) {
		FeedChageValue feedChageValue =new FeedChageValue();
		feedChageValue.mnPaperId=bpFeedData.mnPaperId;
		feedChageValue.mnLoginerLikeType=bpFeedData.mnLoginerLikeType;
		feedChageValue.mnLikeCount=bpFeedData.mnLikeCount;
		feedChageValue.mnCommentCount=bpFeedData.mnCommentCount;
		mMainActivity.setFeedDataChange(bpFeedData, 0);
		setFeedDataChange(bpFeedData);
	}
	
	FeedChangeDialog mListDialog; 
	public void showFeedEdit(View view ,final int listPosition, final BPFeedData bpFeedData) {
		String userKey=bpFeedData.mBPOrgFeedUser.szCustKey;
		// Only the author of the feed gets the edit menu; any other user gets the friend menu,
		// which offers hiding.
		if(userKey.equals(AccountBP.getLoginUserKey(mMainActivity))) {//내가 작성한 피드일 경우
			int selIndex =-1;
			// Preselects a menu entry from the current level: level 0 maps to entry 2, 1 to 0 and
			// 2 to 1, and any other level leaves nothing selected. Entries 0 to 2 pass their
			// position as the new level; entry 3 deletes.
			switch(bpFeedData.mnSecretLevel) {
			case 0: selIndex = 2;	break;
			case 1: selIndex =0;	break;
			case 2: selIndex =1; 	break;
			}
			mListDialog = new FeedChangeDialog(mMainActivity, view, R.array.feed_edit_my ,selIndex, mMainActivity.getFragmentWidth(), new FeedChangeDialogClickListener() {
						
						@Override
						public void clickedItem(int position) {
							mListDialog.dismiss();
							switch(position) {
							case 0:	setFeedSecret(listPosition,0,bpFeedData);	break;
							case 1:	setFeedSecret(listPosition,1,bpFeedData);	break;
							case 2: setFeedSecret(listPosition,2,bpFeedData); 	break;
							case 3: setFeedDelete(listPosition,bpFeedData);		break;
							}
						}
					});
			mListDialog.show();
		}else {
			mListDialog = new FeedChangeDialog(mMainActivity, view, R.array.feed_edit_friend ,-1, mMainActivity.getFragmentWidth(), new FeedChangeDialogClickListener() {						
						@Override
						public void clickedItem(int position) {
							mListDialog.dismiss();
							switch(position) {
								case 0:	mListDialog.dismiss();	break;
								case 1: setFeedFriendHide(listPosition,bpFeedData);		break;
							}
						}
					});
			mListDialog.show();
		}
	}

	/**
	 * listPosition is used directly as an index into mViewItemlist, so it must count the cover and
	 * header rows ahead of the feed.
	 */
	public void setFeedFriendHide(final int listPosition,final BPFeedData bpFeedData) {
		new WaitDialog(mMainActivity).wait("피드 숨기기 중", new Runnable() {
			
			@Override
			public void run() {
				BPFeedManager bpFeedManager = new BPFeedManager(mMainActivity);
				final BPResult bpResult = bpFeedManager.setFriendFeedHide(bpFeedData.FeedId);
				// Only a result code of 1 removes the row. The row is removed by its list position
				// on the UI thread, then the adapter is refreshed there.
				if( bpResult!=null && bpResult.nErrorResult== 1){
					mHandler.post(new Runnable() {								
						@Override
						public void run() {											
							mViewItemlist.remove(listPosition);
							if(Log.DEBUG)ToastBookple.showToastMessage(mMainActivity, "숨기기 OK");
							mAdapterFeedDetail.notifyDataSetChanged();
						}
					});
				}else {
					mHandler.post(new Runnable() {								
						@Override
						public void run() {									
							if(Log.DEBUG)ToastBookple.showToastMessage(mMainActivity, "숨기기 못함");
						}
					});
				}
			}
		});
	}
	/**
	 * On a result of 1 the new level is stored in the shared BPFeedData, pushed to the activity
	 * with -1, and the list is redrawn; any other result only shows a debug toast.
	 */
	public void setFeedSecret(final int listPosition,final int value,final BPFeedData bpFeedData) {
		new WaitDialog(mMainActivity).wait("피드 공개 여부 처리중", new Runnable() {
			
			@Override
			public void run() {
				BPFeedManager bpFeedManager = new BPFeedManager(mMainActivity);
				final BPResult bpResult = bpFeedManager.setFeedSecretLevel(bpFeedData.FeedId,value);
				if( bpResult!=null && bpResult.nErrorResult== 1){
					mHandler.post(new Runnable() {								
						@Override
						public void run() {											
							if(Log.DEBUG)ToastBookple.showToastMessage(mMainActivity, "처리 OK");
							bpFeedData.mnSecretLevel=value;
							mMainActivity.setFeedDataChange(bpFeedData,-1);
							mAdapterFeedDetail.notifyDataSetChanged();
						}
					});
				}else {
					mHandler.post(new Runnable() {								
						@Override
						public void run() {									
							if(Log.DEBUG)ToastBookple.showToastMessage(mMainActivity, "처리 못함");
						}
					});
				}
			}
		});
	}
	/**
	 * Removes the row by its list index after the server confirms with result 1, the same way as
	 * hiding a friend feed.
	 */
	public void setFeedDelete(final int listPosition,final BPFeedData bpFeedData) {
		new WaitDialog(mMainActivity).wait("피드 삭제 중", new Runnable() {
			
			@Override
			public void run() {
				BPFeedManager bpFeedManager = new BPFeedManager(mMainActivity);
				final BPResult bpResult = bpFeedManager.setFeedDelete(bpFeedData.FeedId);
				if( bpResult!=null && bpResult.nErrorResult== 1){
					mHandler.post(new Runnable() {								
						@Override
						public void run() {											
							mViewItemlist.remove(listPosition);
							if(Log.DEBUG)ToastBookple.showToastMessage(mMainActivity, "피드지움 OK");
							mAdapterFeedDetail.notifyDataSetChanged();
						}
					});
				}else {
					mHandler.post(new Runnable() {								
						@Override
						public void run() {									
							if(Log.DEBUG)ToastBookple.showToastMessage(mMainActivity, "피드지우지 못함");
						}
					});
				}
			}
		});
	}
	/**
	 * 특정 피드의 데이터가 변경시 작업
	 */
	@Override
	public void setFeedDataChange(BPFeedData bpFeedData) {
		// Rows are matched by exact class BPFeedData and by paper id. Every matching row, possibly
		// more than one, copies the new values; rows whose getData returns null are skipped.
		if(mViewItemlist !=null) {	
			for(int i=0; i<mViewItemlist.size();i++) {
				Object objectData = mViewItemlist.get(i).getData();
				if(objectData!=null && objectData.getClass()==BPFeedData.class) {
					BPFeedData feedData=(BPFeedData) objectData;
					if( feedData.mnPaperId== bpFeedData.mnPaperId) {//같은 피드이므로 변경시작
						feedData.setBPFeedData(bpFeedData);
					}				
				}				
			}
			mAdapterFeedDetail.notifyDataSetChanged();
		}
	
	} 

	@Override
	public void setMYInfoChange(BPTokenUser bpTokenUser) {
	}
}
