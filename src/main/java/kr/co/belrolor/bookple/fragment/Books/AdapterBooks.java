/*
 * Binds the reading items in a BPBookAllListData to list rows, using either a compact or a full
 * row layout chosen by mIsSmallView, and reuses row views through holder objects stored as view
 * tags. getView inflates or reuses a row and builds a delete listener for that row's item. It then
 * passes the row to setViewCoverSmall or setViewCoverLarge, which fill in the cover, rating box
 * and activity log according to mUiMode. A delete first asks for confirmation and then calls the
 * server off the main thread. Results are posted back through mHandler, and on success the item is
 * removed from the shared list, the item status cache may be updated, and
 * mItemListener.onItemstatusChange is called so the owner can refresh.
 */
package kr.co.belrolor.bookple.fragment.Books;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookAllListData;
import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookMasterReadindLog;
import kr.co.belrolor.bookple.BPDataType.BPBooks.BPBookReadingListItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPItemStatusCacheManager;
import kr.co.belrolor.bookple.BPDataType.Common.BPItemStatusData;
import kr.co.belrolor.bookple.BPDataType.Common.BPReading;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPMessageManager.BPBooksManager;
import kr.co.belrolor.bookple.BPMessageManager.BPItemManager;
import kr.co.belrolor.bookple.BPMessageManager.BPSearchManager;
import kr.co.belrolor.bookple.ImageLoaderInterface;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.ItemHistoryActivity;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.io.SendingHendler;
import kr.co.belrolor.bookple.listener.ItemListener;
import kr.co.belrolor.bookple.model.CommonData;
import kr.co.belrolor.bookple.model.TypeToResource;
import kr.co.belrolor.bookple.util.Utils;
import kr.co.belrolor.bookple.util.view.BPImageLoader;
import kr.co.belrolor.bookple.widget.Alert;
import kr.co.belrolor.bookple.widget.BPwidget.BPCountVertical;
import kr.co.belrolor.bookple.widget.BPwidget.BPItemCover;
import kr.co.belrolor.bookple.widget.BPwidget.BPItemCoverSmall;
import kr.co.belrolor.bookple.widget.CustomRatingBar;
import kr.co.belrolor.bookple.widget.LinearLayoutICS;
import kr.co.belrolor.bookple.widget.WaitDialog;
import kr.co.belrolor.bookple.widget.layout.StarBoxWithCoverButtons;
import kr.co.belrolor.util.Log;

/**
 * The names imageLoader, imageLoaderOption and animationListener that setViewCoverLarge uses are
 * not declared in this class, so they come from ImageLoaderInterface.
 */
public class AdapterBooks extends BaseAdapter implements ImageLoaderInterface{
	private final String TAG = "AdapterBooks";
	
	/**
	 * This is the list the adapter shows. getCount, getItem and getView read its
	 * mArrayBooksReadingItem, and the delete callbacks remove entries from that same list object.
	 */
	private BPBookAllListData mBPBookAllListData;
	private Activity mActivity;
	/**
	 * This flag selects the row layout. getView re-inflates any recycled row whose tag holds the
	 * other holder type, so the layout can be switched at runtime.
	 */
	private boolean mIsSmallView = false;
	
	private BPImageLoader mBPImageLoader;
	/**
	 * Returns the shared loader and creates one for mActivity only if none exists. The constructor
	 * already sets one, so this normally returns that instance.
	 */
	private BPImageLoader getBPImageLoader() {
		if(mBPImageLoader == null){
			mBPImageLoader = new BPImageLoader(mActivity);
		}
		return mBPImageLoader;
	}
	/**
	 * When true, the delete action is wired and visible: the large row shows its delete button,
	 * and the small cover receives deleteListener instead of null.
	 */
	private boolean mIsMine;
	/**
	 * Receives onItemstatusChange after a successful delete and after a successful rating change,
	 * so the owner can reload or redraw.
	 */
	private ItemListener mItemListener;
	/**
	 * Taken once from the fragment singleton at construction and possibly null, which is why every
	 * showDialog and hideDialog call is guarded.
	 */
	private TotalBooksFragment mTotalBooksFragment;
	/**
	 * A no-argument Handler binds to the Looper of the constructing thread. The adapter must
	 * therefore be built on the main thread for the posted UI updates to run there.
	 */
	private Handler mHandler = new Handler();
	/**
	 * The list mode decides the delete message, which server call deletes, and whether the rating
	 * box and activity log are shown: 1 to 3 show them, while 4, 11, 12, 21 to 23 and 30 do not.
	 */
	private int mUiMode;

	/**
	 * Stores the caller's list object as-is and does not copy it, so later removals here are
	 * visible to the caller and the reverse.
	 */
	public AdapterBooks(Activity mainActivity, BPBookAllListData bpBookAllListData, boolean bIsMine, int uiMode, ItemListener itemListener, boolean isSmallView){
		mActivity = mainActivity;
		mBPImageLoader = new BPImageLoader(mActivity);
		mBPBookAllListData = bpBookAllListData;
		mIsMine = bIsMine;
		mItemListener = itemListener;
		mTotalBooksFragment = TotalBooksFragment.getInstance();
		mUiMode = uiMode;
		mIsSmallView = isSmallView;
	}
	
	/**
	 * Only rows bound after this call use the new layout. Rows already on screen keep the old one
	 * until the list rebinds them.
	 */
	public void setSmallView(boolean isSmallView){
		mIsSmallView = isSmallView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ViewHolderSmall viewHolderSmall = null;
		View view = convertView;
		try{
			if(mIsSmallView){
				// A recycled view may come from the other layout after setSmallView, so a tag of
				// the wrong type forces a fresh inflate instead of a ClassCastException.
				if (view == null || !(view.getTag() instanceof ViewHolderSmall)) {
					view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_books_list_item_small, parent, false);
					viewHolderSmall = new ViewHolderSmall();
					view.setTag(viewHolderSmall);
					
					viewHolderSmall.bpItemCoverSmall = (BPItemCoverSmall)view.findViewById(R.id.booksListItemSmall_BPItemCoverSmall);
    				
    				// On screens whose width is at or below COVER_STARTBOX_W_320, the cover is
    				// told to use its reduced button set. This is decided once per inflated row,
    				// not on each bind.
    				int nScreenWidth = Utils.getSwWidth(mActivity);
    				if(nScreenWidth <= CommonData.COVER_STARTBOX_W_320){
    					viewHolderSmall.bpItemCoverSmall.setMinButtons(true);
    				}
					
					viewHolderSmall.LinearLayout_myLogBox = (LinearLayoutICS)view.findViewById(R.id.booksListItemSmall_LinearLayout_MyLogBox);
					viewHolderSmall.linearLayoutRateBox = (LinearLayout)view.findViewById(R.id.booksListItemSmall_LinearLayout_RateBox);
					viewHolderSmall.TextView_Myrating = (TextView)view.findViewById(R.id.booksListItemSmall_TextView_RateOwnerUserID);
					viewHolderSmall.RatingBar_My = (RatingBar)view.findViewById(R.id.booksListItemSmall_RatingBar_TotalRate);
					viewHolderSmall.LinearLayoutICS_bookActivitylog = (LinearLayoutICS)view.findViewById(R.id.booksListItemSmall_LinearLayout_BookActivityLog);
				}else{
					viewHolderSmall = (ViewHolderSmall)view.getTag();
				}
			}else{
				if (view == null || !(view.getTag() instanceof ViewHolder)) {
					view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_books_list_item, parent, false);
					viewHolder = new ViewHolder();
					view.setTag(viewHolder);
					
					viewHolder.BookListItem_LinearLayout_topLine = view.findViewById(R.id.BookListItem_LinearLayout_topLine);
					viewHolder.delete_redbook_ImageButton = (ImageButton) view.findViewById(R.id.BookListItem_ImageButton_DeleteRedbook);
					viewHolder.book_title_TextView = (TextView) view.findViewById(R.id.BookListItem_TextView_BookTitle);
					viewHolder.book_author_TextView = (TextView) view.findViewById(R.id.BookListItem_TextView_BookAuthor);
					viewHolder.total_rate_RatingBar = (RatingBar) view.findViewById(R.id.BookListItem_RatingBar_TotalRate);
					viewHolder.linearLayoutRateBox = (LinearLayout)view.findViewById(R.id.BookListItem_LinearLayout_RateBox);
					viewHolder.rate_owner_id_TextView = (TextView) view.findViewById(R.id.BookListItem_TextView_RateOwnerUserID);
					viewHolder.book_activitylog_LinearLayout = (LinearLayout) view.findViewById(R.id.BookListItem_LinearLayout_BookActivityLog);
					viewHolder.bpItemCover = (BPItemCover)view.findViewById(R.id.booksListItem_BPItemCover);
					
    				int nScreenWidth = Utils.getSwWidth(mActivity);
    				if(nScreenWidth <= CommonData.COVER_STARTBOX_W_320){
    					viewHolder.bpItemCover.setMinButtons(StarBoxWithCoverButtons.WIDTHTYPE_W_SMALL);
    				}
					
					viewHolder.titleAndCountVertical = (BPCountVertical)view.findViewById(R.id.BookListItem_TitleCountVertical);
					// Focusable children inside a ListView row can stop the list from receiving
					// the row's own clicks. Turning off focus on the button and the rating bar
					// keeps row handling working.
					viewHolder.delete_redbook_ImageButton.setFocusable(false);
					viewHolder.total_rate_RatingBar.setFocusable(false);
				}else{
					viewHolder = (ViewHolder)view.getTag();
				}
			}
			
			// The size check guards against a position beyond a list that a delete callback has
			// just shortened.
			if(mBPBookAllListData.mArrayBooksReadingItem != null && mBPBookAllListData.mArrayBooksReadingItem.size() > position){
				final BPBookReadingListItem bpBookReadingListItem = mBPBookAllListData.mArrayBooksReadingItem.get(position);
				final BPReading bpReding = bpBookReadingListItem.mBPLoginerReading;
				
				// Built anew on every bind, so it captures this row's item and reading. A recycled
				// row therefore never deletes the item it showed before.
				View.OnClickListener deleteListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// list modes: 1 and 2 finished, 3 reading, 4 wish list, 22 recommendations
						String szMessage = "";
						// Every mode from 12 upward except 22 falls to the default message. For
						// example, mode 30 (barcode history) passes the >= 12 test, is not 22, and
						// gets doYouWantToDeleteTheBook_from_default with the title filled in.
						if(mUiMode >= 12){
							if(mUiMode == TAB_MENU_XXXX_Jenie){
								szMessage = String.format(mActivity.getString(R.string.doYouWantToDeleteTheBook_from_jenie)
										, bpBookReadingListItem.mBPItem.szTitle ); 
							}else{
								szMessage = String.format(mActivity.getString(R.string.doYouWantToDeleteTheBook_from_default)
										, bpBookReadingListItem.mBPItem.szTitle ); 
							}
						}else if(mUiMode == 2 || mUiMode == 1){
							szMessage = String.format(mActivity.getString(R.string.doYouWantToDeleteTheBook_from_done)
									, bpBookReadingListItem.mBPItem.szTitle );
						}else if(mUiMode == 3){
							szMessage = String.format(mActivity.getString(R.string.doYouWantToDeleteTheBook_from_ing)
									, bpBookReadingListItem.mBPItem.szTitle );
						}else if(mUiMode == 4){
							szMessage = String.format(mActivity.getString(R.string.doYouWantToDeleteTheBook_from_wish)
									, bpBookReadingListItem.mBPItem.szTitle ); 
						}else{
							szMessage = String.format(mActivity.getString(R.string.doYouWantToDeleteTheBook_from_default)
									, bpBookReadingListItem.mBPItem.szTitle ); 
						}
						
						// The positive button runs the delete, and the cancel button's listener
						// does nothing, so cancelling leaves the list untouched.
						Alert.getAlert(mActivity, null, szMessage, 
								new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int m_nResultCode) {
									// In the finished and reading modes, a delete sets the item's
									// read status on the server to 0 rather than calling a
									// dedicated removal endpoint.
									if(mUiMode == 2 || mUiMode == 1 || mUiMode == 3){
										// The progress dialog is shown on the main thread before
										// the worker starts. The posted hideDialog in finally
										// closes it after success, server error or exception
										// alike.
										if(mTotalBooksFragment != null) mTotalBooksFragment.showDialog();
										Thread thread = new Thread(){
											@Override
											public void run() {
												try{
													BPItemManager bpItemManager = new BPItemManager(mActivity);
													// This network call runs on the worker thread.
													// Everything that touches views or the list is
													// posted back through mHandler.
													final BPResult result = bpItemManager.UpdateReadStatus(bpReding.mnItemId, 0);
													mHandler.post(new Runnable(){
														@Override
														public void run() {
															if(result.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS){
																// The cached status for this item is looked up by
																// its id as a string. Rank and read status are reset
																// to 0 only after the server reports success, and
																// then the entry is stored back under the same key.
																BPItemStatusData bpItemStatusData = BPItemStatusCacheManager.getInstance().getValue("" + bpReding.mnItemId);
																bpItemStatusData.mnItemRank = 0;
																bpItemStatusData.mnReadStatus = 0;
																// Removes the item this row was bound to. Only
																// afterwards is the listener told, so it
																// sees the shortened list.
																mBPBookAllListData.mArrayBooksReadingItem.remove(bpBookReadingListItem);
																BPItemStatusCacheManager.getInstance().put("" + bpReding.mnItemId, bpItemStatusData);
																mItemListener.onItemstatusChange();
															}else{
																Alert.alert(mActivity, result.ErrorMessage, null);
															}
														}});
												}catch (Exception e) {
													e.printStackTrace();
													mHandler.post(new Runnable() {
														@Override
														public void run() {
															Alert.alert(mActivity, R.string.network_error, null);
														}});
												} finally {
													mHandler.post(new Runnable() {
														@Override
														public void run() {
															if(mTotalBooksFragment != null) mTotalBooksFragment.hideDialog();
														}});
												}
											}};
										thread.start();
									}else if(mUiMode == MODE_BARCODEHISTORY){
										new WaitDialog(mActivity).wait(R.string.start_set_save_ing, new Runnable() {
											@Override
											public void run() {
												try{
													final BPSearchManager bpSearchManager = new BPSearchManager(mActivity);
													final BPResult result = bpSearchManager.setBarcordeHistoryDelete(bpReding.mnItemId + "");
													mHandler.post(new Runnable() {
														@Override
														public void run() {
															if(result.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS){
																mBPBookAllListData.mArrayBooksReadingItem.remove(bpBookReadingListItem);
																mItemListener.onItemstatusChange();
															}else{
																Alert.alert(mActivity, result.ErrorMessage, null);
															}
														}
													});
												}catch(Exception e){
													e.printStackTrace();
													mHandler.post(new Runnable() {
														@Override
														public void run() {
															Alert.alert(mActivity, R.string.network_error, null);
														}});
												}
											}
										});
									}else{
										// This path covers every other mode: 4, 11, 12, 21, 22, 23
										// and any unlisted value. It chooses the server call by
										// mode inside the worker thread.
										if(mTotalBooksFragment != null) mTotalBooksFragment.showDialog();
										Thread thread = new Thread(){
											@Override
											public void run() {
											try{
												// Mode 22 removes the item from recommendations with
												// setJinyDeleteRecommend and leaves the status cache
												// unchanged.
												if(mUiMode == TAB_MENU_XXXX_Jenie){
													BPBooksManager bpReadingManager = new BPBooksManager(mActivity);
													final BPResult result = bpReadingManager.setJinyDeleteRecommend(bpReding.mnItemId);
													mHandler.post(new Runnable(){

														@Override
														public void run() {
															if(result.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS){
																mBPBookAllListData.mArrayBooksReadingItem.remove(bpBookReadingListItem);
																mItemListener.onItemstatusChange();
															}else{
																Alert.alert(mActivity, result.ErrorMessage, null);
															}
														}});
												}else if(mUiMode == 12){
													BPBooksManager bpReadingManager = new BPBooksManager(mActivity);
													final BPResult result = bpReadingManager.setSaveOrderDelete(bpReding.mnItemId, 12);
													mHandler.post(new Runnable(){
														@Override
														public void run() {
															if(result.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS){
																mBPBookAllListData.mArrayBooksReadingItem.remove(bpBookReadingListItem);
																mItemListener.onItemstatusChange();
															}else{
																Alert.alert(mActivity, result.ErrorMessage, null);
															}
														}});
												}else if(mUiMode == 11){
													BPBooksManager bpReadingManager = new BPBooksManager(mActivity);
													final BPResult result = bpReadingManager.setSaveOrderDelete(bpReding.mnItemId, 11);
													mHandler.post(new Runnable(){
														@Override
														public void run() {
															if(result.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS){
																mBPBookAllListData.mArrayBooksReadingItem.remove(bpBookReadingListItem);
																mItemListener.onItemstatusChange();
															}else{
																Alert.alert(mActivity, result.ErrorMessage, null);
															}
														}});
												}else{
													// Unlike the branch for modes 1 to 3, the cached
													// entry is reset to status 0 and rank 0 before the
													// server call. The same object is put back into the
													// cache only when the call succeeds.
													final BPItemStatusData bpItemStatusData = BPItemStatusCacheManager.getInstance().getValue("" + bpReding.mnItemId);
													bpItemStatusData.mnReadStatus = 0;
													bpItemStatusData.mnItemRank = 0;
													
													BPItemManager bpItemManager = new BPItemManager(mActivity);
													final BPResult result = bpItemManager.UpdateReadStatus(bpReding.mnItemId, bpItemStatusData.mnReadStatus);
													mHandler.post(new Runnable(){
														@Override
														public void run() {
															if(result.nErrorResult == BPResultType.SERVER_RESULT_SUCCESS){
																mBPBookAllListData.mArrayBooksReadingItem.remove(bpBookReadingListItem);
																BPItemStatusCacheManager.getInstance().put("" + bpReding.mnItemId, bpItemStatusData);
																mItemListener.onItemstatusChange();
															}else{
																Alert.alert(mActivity, result.ErrorMessage, null);
															}
														}});
												}
											}catch (Exception e) {
												e.printStackTrace();
												mHandler.post(new Runnable() {
													@Override
													public void run() {
														Alert.alert(mActivity, R.string.network_error, null);
													}});
											} finally {
												mHandler.post(new Runnable() {
													@Override
													public void run() {
														if(mTotalBooksFragment != null) mTotalBooksFragment.hideDialog();
													}});
											}
										}};
									thread.start();
									}
								}}, mActivity.getString(R.string.button_delete), 
								new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int m_nResultCode) {
									
								}} , mActivity.getString(R.string.button_cancel), false).show();
						
					}};
				// The matching holder is non-null here because the branch above filled the one for
				// the current mIsSmallView value.
				if(mIsSmallView){
					setViewCoverSmall(position, viewHolderSmall, bpBookReadingListItem, deleteListener);
				}else{
					setViewCoverLarge(position, viewHolder, bpBookReadingListItem, deleteListener);
				}
			}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}
	
	/**
	 * Formats whoesRating with the owner's nickname and colours characters 0 to
	 * starOwnerID.length() with font_color_2. For example, the nickname "abc" colours characters 0
	 * to 3. This lines up with the nickname only when the format string starts with its
	 * placeholder.
	 */
	private CharSequence getRankUser(String starOwnerID){
		SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(mActivity.getString(R.string.whoesRating), starOwnerID));
		ssb.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.font_color_2)), 0, starOwnerID.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}
	
	/**
	 * Holds the child views of one compact row, found once at inflate time and stored as that
	 * row's tag.
	 */
	private static class ViewHolderSmall{
		BPItemCoverSmall bpItemCoverSmall;
		LinearLayoutICS LinearLayout_myLogBox;
		TextView TextView_Myrating;
		RatingBar RatingBar_My;
		LinearLayoutICS LinearLayoutICS_bookActivitylog;
		LinearLayout linearLayoutRateBox;
	}
	
	/**
	 * These are list mode values for mUiMode, alongside the plain numeric modes 1 to 4, 11 and 12
	 * that are tested directly in the code.
	 */
	public static final int MODE_BARCODEHISTORY = 30;
	public static final int TAB_MENU_XXXX_Feed = 21;
	public static final int TAB_MENU_XXXX_Jenie = 22;
	public static final int TAB_MENU_XXXX_Leader = 23;
	
	/**
	 * Fills a compact row. The cover always gets the item, and the "my log" box appears only in
	 * modes 1 to 3. Inside that box, the rating box and the activity log list are each hidden when
	 * they have nothing to show.
	 */
	public void setViewCoverSmall(final int position, ViewHolderSmall viewHolderSmall, final BPBookReadingListItem bpBookReadingListItem, View.OnClickListener deleteListener){
		if(Log.DEBUG) Log.eMethod("", "viewHolderSmall: " + viewHolderSmall);
		// In MainActivity a tap opens the item screen, and in ItemHistoryActivity it opens the
		// item by ISBN. In any other activity the tap does nothing.
		View.OnClickListener onItemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mActivity instanceof MainActivity){
					((MainActivity)mActivity).showItemFragment(bpBookReadingListItem.mBPItem, -1);
				}else if(mActivity instanceof ItemHistoryActivity){
					((ItemHistoryActivity)mActivity).onItemClick(bpBookReadingListItem.mBPItem.ISBN);
				}
			}
		};
		
		// Passing null for the delete listener when the list is not the user's own lets the cover
		// leave out its delete control.
		viewHolderSmall.bpItemCoverSmall.setBPItem(bpBookReadingListItem.mBPItem, bpBookReadingListItem.mBPLoginerReading, mItemListener, 
				onItemClickListener, mIsMine ? deleteListener : null, getBPImageLoader());
		
		// These flags record whether the rating and any log line were added. The code uses them to
		// hide the log list, or the whole box when both are empty.
		boolean isRank = false;
		boolean isActivit = false;
		
		if(mUiMode == 2 
				|| mUiMode == 1
				|| mUiMode == 3){
			viewHolderSmall.LinearLayout_myLogBox.setVisibility(View.VISIBLE);
			// The rating comes from the master reading's status data and not from the cache. A
			// rank of 0 or below hides the rating box.
			int rank = bpBookReadingListItem.mBPMasterReading.getRealBPItemStatusData().mnItemRank;
			if(rank > 0){
				viewHolderSmall.linearLayoutRateBox.setVisibility(View.VISIBLE);
				isRank = true;
				viewHolderSmall.TextView_Myrating.setText(getRankUser(bpBookReadingListItem.mBPMasterReading.mBPReaderUser.szNickName));
				viewHolderSmall.RatingBar_My.setRating(rank);
			}else{
				viewHolderSmall.linearLayoutRateBox.setVisibility(View.GONE);
			}
			
			Log.eMethod(AdapterBooks.this, "mUiMode: " + mUiMode);
			// A recycled row still holds the log views from its previous item, so they are cleared
			// before new ones are added.
			viewHolderSmall.LinearLayoutICS_bookActivitylog.removeAllViews();
			
			LayoutInflater li = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// Only finished modes 1 and 2 add a summary line built by TypeToResource. A null
			// message adds nothing and leaves isActivit unchanged.
			if(mUiMode == 2 || mUiMode == 1){
				
				viewHolderSmall.LinearLayoutICS_bookActivitylog.setVisibility(View.VISIBLE);
				View v = li.inflate(R.layout.templete_activity_log, viewHolderSmall.LinearLayoutICS_bookActivitylog,  false);
				
				TextView textView_LogMessage = (TextView) v.findViewById(R.id.TempleteBooksLog_TextView_LogMessage);
				String szMessage = TypeToResource.bookShelfReadTypeToString(mActivity, bpBookReadingListItem.mBPMasterReading, bpBookReadingListItem.mBPItem.nBranchType);
				
				if(szMessage != null){
					textView_LogMessage.setText(szMessage);
					viewHolderSmall.LinearLayoutICS_bookActivitylog.addView(v);
					isActivit = true;
				}
			}
			// Extra log entries are appended in list order after any summary line. A null add-info
			// object or an empty log list adds none.
			if(bpBookReadingListItem.bpBookReadingItemAddInfo!= null && bpBookReadingListItem.bpBookReadingItemAddInfo.mArrayBPMasterReadingLog.size() > 0){
				viewHolderSmall.LinearLayoutICS_bookActivitylog.setVisibility(View.VISIBLE);
				isActivit = true;
				int count = bpBookReadingListItem.bpBookReadingItemAddInfo.mArrayBPMasterReadingLog.size();
				for(int i = 0; i < count; i++){
					final BPBookMasterReadindLog bpBookMasterReadindLog = bpBookReadingListItem.bpBookReadingItemAddInfo.mArrayBPMasterReadingLog.get(i);
					
					View v = li.inflate(R.layout.templete_activity_log, viewHolderSmall.LinearLayoutICS_bookActivitylog,  false);
					
					TextView textView_LogMessage = (TextView) v.findViewById(R.id.TempleteBooksLog_TextView_LogMessage);
					// The line text is the log date, a fixed separator string, then the log title,
					// combined by string concatenation.
					textView_LogMessage.setText(bpBookMasterReadindLog.szLogDate + "에 " + bpBookMasterReadindLog.szLogTitle_Spanned);
					// Only entries of log type 1 are clickable, and only in MainActivity. A tap
					// opens the feed detail with the entry's nLogLinkId as a string.
					if(bpBookMasterReadindLog.nLogType == 1){
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(mActivity instanceof MainActivity){
									((MainActivity)mActivity).showFeedDetailFragment( bpBookMasterReadindLog.nLogLinkId + "");
								}
							}
						});
					}
					viewHolderSmall.LinearLayoutICS_bookActivitylog.addView(v);
				}
			}
			if(!isActivit){
				viewHolderSmall.LinearLayoutICS_bookActivitylog.setVisibility(View.GONE);
			}
			
			// The outer box is hidden only when neither a rating nor a log line was shown. With a
			// rank of 3 and no logs, for example, the box stays visible with just the rating.
			if(!isRank && !isActivit){
				viewHolderSmall.LinearLayout_myLogBox.setVisibility(View.GONE);
			}
		}else{
			viewHolderSmall.LinearLayout_myLogBox.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fills a full-size row with the separator line, cover, delete button, title, author, rating
	 * box, activity log and reader counts. The position argument only controls the separator.
	 */
	public void setViewCoverLarge(final int position, ViewHolder viewHolder, final BPBookReadingListItem bpBookReadingListItem, View.OnClickListener deleteListener){
		// The first row hides its top line, so the separator appears only between rows.
		if (position == 0) {
			viewHolder.BookListItem_LinearLayout_topLine.setVisibility(View.GONE);
		} else {
			viewHolder.BookListItem_LinearLayout_topLine.setVisibility(View.VISIBLE);
		}
		
		// The cover receives the fragment width when hosted by MainActivity and -1 otherwise.
		int h = -1;
		if(mActivity instanceof MainActivity){

			h = ((MainActivity)mActivity).getFragmentWidth();
		}
		viewHolder.bpItemCover.setBPItem(bpBookReadingListItem.mBPItem, -1, bpBookReadingListItem.mBPLoginerReading, mItemListener, imageLoader, imageLoaderOption, animationListener, h);
		
		// The cover tap opens the item screen only in MainActivity. Unlike the compact row, it has
		// no ItemHistoryActivity case.
		viewHolder.bpItemCover.setCoverListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mActivity instanceof MainActivity){
					((MainActivity)mActivity).showItemFragment(bpBookReadingListItem.mBPItem, -1);
				}
			}
		});
		
		Log.eMethod(AdapterBooks.this, " 삭제하기 mUiMode: " + mUiMode);
		// The button's listener is replaced on every bind, so a recycled row deletes only its
		// current item.
		if(mIsMine){
			viewHolder.delete_redbook_ImageButton.setVisibility(View.VISIBLE);
			viewHolder.delete_redbook_ImageButton.setOnClickListener(deleteListener);
		}else{
			viewHolder.delete_redbook_ImageButton.setVisibility(View.GONE);
		}
		
		viewHolder.book_title_TextView.setText(bpBookReadingListItem.mBPItem.szTitle);
		viewHolder.book_author_TextView.setText(bpBookReadingListItem.mBPItem.szAuthor);
		// In modes 1 to 3 the rating and the owner's name are set first, and the box is hidden
		// afterwards if the rank is below 1. A rank of 0, for example, sets the bar to 0 and then
		// hides the box.
		int rank = -1;
		if(mUiMode == 2 
				|| mUiMode == 1
				|| mUiMode == 3){
			viewHolder.linearLayoutRateBox.setVisibility(View.VISIBLE);
			rank = bpBookReadingListItem.mBPMasterReading.getRealBPItemStatusData().mnItemRank;
			viewHolder.total_rate_RatingBar.setRating(rank);
			viewHolder.rate_owner_id_TextView.setText(getRankUser(bpBookReadingListItem.mBPMasterReading.mBPReaderUser.szNickName));
			
			if(rank < 1){
				viewHolder.linearLayoutRateBox.setVisibility(View.GONE);
			}
		}else{
			viewHolder.linearLayoutRateBox.setVisibility(View.GONE);
		}
			
		Log.eMethod(AdapterBooks.this, "mUiMode: " + mUiMode);
		// This clears log views left over from the item this recycled row showed before.
		viewHolder.book_activitylog_LinearLayout.removeAllViews();
		LayoutInflater li = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		boolean isAcivitLog = false;
		// In modes 1 and 2, a null summary hides the log list at once. The add-info block below
		// can still make it visible again when there are log entries.
		if(mUiMode == 2 || mUiMode == 1){
			viewHolder.book_activitylog_LinearLayout.setVisibility(View.VISIBLE);
			
			View v = li.inflate(R.layout.templete_activity_log, viewHolder.book_activitylog_LinearLayout,  false);
			
			TextView textView_LogMessage = (TextView) v.findViewById(R.id.TempleteBooksLog_TextView_LogMessage);
			String szMessage = TypeToResource.bookShelfReadTypeToString(mActivity, bpBookReadingListItem.mBPMasterReading, bpBookReadingListItem.mBPItem.nBranchType);
			
			if(szMessage != null){
				textView_LogMessage.setText(szMessage);
				viewHolder.book_activitylog_LinearLayout.addView(v);
				isAcivitLog = true;
			}else{
				viewHolder.book_activitylog_LinearLayout.setVisibility(View.GONE);
			}
		}
		// Each log entry inflates its own template row, and entries of type 1 get a click handler
		// opening the feed detail in MainActivity.
		if(bpBookReadingListItem.bpBookReadingItemAddInfo!= null && bpBookReadingListItem.bpBookReadingItemAddInfo.mArrayBPMasterReadingLog.size() > 0){
			viewHolder.book_activitylog_LinearLayout.setVisibility(View.VISIBLE);
			isAcivitLog = true;
			int count = bpBookReadingListItem.bpBookReadingItemAddInfo.mArrayBPMasterReadingLog.size();
			for(int i = 0; i < count; i++){
				final BPBookMasterReadindLog bpBookMasterReadindLog = bpBookReadingListItem.bpBookReadingItemAddInfo.mArrayBPMasterReadingLog.get(i);
				
				View v = li.inflate(R.layout.templete_activity_log, viewHolder.book_activitylog_LinearLayout,  false);
				
				TextView textView_LogMessage = (TextView) v.findViewById(R.id.TempleteBooksLog_TextView_LogMessage);
				textView_LogMessage.setText(bpBookMasterReadindLog.szLogDate + "에 " + bpBookMasterReadindLog.szLogTitle_Spanned);
				if(bpBookMasterReadindLog.nLogType == 1){
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(mActivity instanceof MainActivity){
								((MainActivity)mActivity).showFeedDetailFragment( bpBookMasterReadindLog.nLogLinkId + "");
							}
						}
					});
				}
				viewHolder.book_activitylog_LinearLayout.addView(v);
			}
		}
		// The log list is hidden when neither the summary nor any log entry was added, which also
		// covers modes where neither applied.
		if(!isAcivitLog){
			viewHolder.book_activitylog_LinearLayout.setVisibility(View.GONE);
		}
		
		viewHolder.titleAndCountVertical.setVisibility(View.VISIBLE);
		// Passes the item's id, type and its wish, reading and read reader counts to the counter
		// view, which is made visible on every bind.
		viewHolder.titleAndCountVertical.setItemCount(mActivity, bpBookReadingListItem.mBPItem.nItemId, bpBookReadingListItem.mBPItem.nBranchType,
					bpBookReadingListItem.mBPItem.nWishReaderCount , bpBookReadingListItem.mBPItem.nIngReaderCount , bpBookReadingListItem.mBPItem.nReaderCount );
	}
	
	/**
	 * Shows the cached rank on a rating bar and sends user changes to the server through
	 * SendingHendler. If the update is refused, the bar reverts to the user's own cached rank.
	 */
	public void setCoverRatingAndListener(
			final CustomRatingBar customRatingBar,
			BPItemStatusData bpItemStatusData,
			final BPReading bpReading
			)
	{
		customRatingBar.setVisibility(View.VISIBLE);
		customRatingBar.setRating(bpItemStatusData.mnItemRank);
		customRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Only changes made by the user are sent. The programmatic setRating on revert
				// arrives with fromUser false, so it does not trigger another update.
				if(fromUser){
					Log.e(TAG, "onRatingChanged 별값 " + rating );
					
					// The float rating is truncated toward zero, so a 3.5-star touch is sent as 3.
					boolean isUpdate = SendingHendler.setToItemRating(mActivity, bpReading, (int)rating);
					if(isUpdate){
						mItemListener.onItemstatusChange();
					}else{
						final int before = bpReading.getMyCustBPItemStatusData().mnItemRank ;
						customRatingBar.setRating(before);
					}
				}
			}});
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mBPBookAllListData.mArrayBooksReadingItem != null ? mBPBookAllListData.mArrayBooksReadingItem.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mBPBookAllListData.mArrayBooksReadingItem != null ? 	mBPBookAllListData.mArrayBooksReadingItem.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so after a delete the following items take new ids.
		return position;
	}
	
	/**
	 * Holds the child views of one full-size row, found once at inflate time and stored as that
	 * row's tag.
	 */
	private static class ViewHolder{
		View BookListItem_LinearLayout_topLine;
		ImageButton delete_redbook_ImageButton;
		TextView book_title_TextView;
		TextView book_author_TextView;
		RatingBar total_rate_RatingBar;
		TextView rate_owner_id_TextView;
		LinearLayout linearLayoutRateBox;
		LinearLayout book_activitylog_LinearLayout;
		BPCountVertical titleAndCountVertical;
		BPItemCover bpItemCover;
	}

	public void setViewAnimation(View view) {
		Log.eMethod(AdapterBooks.this, "view.getTag()" + view.getTag() );
		// The exact class comparison matches only full-size rows, so compact rows are skipped and
		// their covers are not animated.
		if(view != null && view.getTag() != null && view.getTag().getClass() == ViewHolder.class){
			ViewHolder viewHolder = (ViewHolder)view.getTag();
			if(viewHolder != null){
				viewHolder.bpItemCover.setAnimation();
			}
		}
	}

	public void setViewInvisible(View view) {
		// As with setViewAnimation, only rows tagged with ViewHolder are affected, and other views
		// are ignored.
		if(view != null && view.getTag() != null && view.getTag().getClass() == ViewHolder.class){
			ViewHolder viewHolder = (ViewHolder)view.getTag();
			if(viewHolder != null){
				viewHolder.bpItemCover.setInvisible();
			}
		}
	}
}
