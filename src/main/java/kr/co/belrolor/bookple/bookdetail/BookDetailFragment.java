/*
 * Shows a book's detail screen as one ListView whose rows are ViewItem objects. The first row
 * holds the book details. After it come sections for the user's own feeds, friends' feeds and all
 * feeds, with title rows and "more" button rows between them. One of the init methods sets the
 * item and creates the items list that initAdapter and the loaders append to. onViewCreated builds
 * the adapter and calls loadItemDetail. Its handler stores the detail response, appends the own
 * and friend sections, then calls loadFeeds. loadFeeds adds the first all-feed page and later
 * fetches more pages by bottom key when scrolling reaches the end; isLoading gates that paging.
 */
package kr.co.belrolor.bookple.bookdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.BPProduct.model.AllFeed;
import kr.co.belrolor.bookple.BPDataType.BPProduct.model.ItemLeader;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemDetailFeedResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemDetailResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemFeedListResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemResponse;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;
import kr.co.belrolor.bookple.BPMessageManager.BPFeedManager;
import kr.co.belrolor.bookple.BPMessageManager.BPProductManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.adapter.FeedAdapter;
import kr.co.belrolor.bookple.callback.VoidCallback;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.item.ViewItem;
import kr.co.belrolor.bookple.model.data.CommonData;
import kr.co.belrolor.bookple.network.ListViewSizer;
import kr.co.belrolor.bookple.network.ServiceUrls;
import kr.co.belrolor.bookple.network.ReadingResources;
import kr.co.belrolor.bookple.share.ShareHelper;
import kr.co.belrolor.bookple.feed.ListItemAdapter;
import kr.co.belrolor.bookple.util.view.ActivityCallback;
import kr.co.belrolor.bookple.widget.AlertDialogs;
import kr.co.belrolor.bookple.widget.ToastHelper;
import kr.co.belrolor.bookple.widget.cover.BPItemCover;
import kr.co.belrolor.bookple.widget.layout.PositionSelectListener;
import kr.co.belrolor.bookple.widget.layout.StarBoxWithCoverButtons;
import kr.co.belrolor.bookple.widget.layout.TitleAndGroup;
import app.logging.Logger;

@SuppressLint("NewApi")
public class BookDetailFragment extends Fragment implements AbsListView.OnScrollListener, kr.co.belrolor.bookple.util.view.ActivityCallback, VoidCallback {
	/**
	 * Log tag used by the detail handler and by ImageLoadListener.
	 */
	public static String TAG = "ProductInfo";
	
	/**
	 * Set in onAttach by casting the host; every navigation, loading spinner and image loader call
	 * goes through it.
	 */
	private MainActivity activity;

	private BPFeedManager feedManager = null;

	/**
	 * Starts as a stub holding only an id, ISBN or nothing, and is replaced by the server's item
	 * when the detail response arrives; DetailItem and the share button read whichever one is
	 * current.
	 */
	private Item item = null;
	/**  ebookId로 조회시 값이 존재함  **/
	private String ebookId = null;

	/**
	 * Passed to the cover binding and to openItemWebPage; initWithEbookId sets it to -1.
	 */
	private int position = -1;

	private ListView listView;
	private View footerView;
	/**
	 * Rows shown by feedAdapter, in display order; index 0 is the DetailItem added by initAdapter,
	 * and the loaders only append after it.
	 */
	private List<ViewItem> items;
	/**
	 *  보여지는 모든 피드
	 */
	private AllFeed itemFeed;
	/**
	 * Assigned once from the detail feed response; the null check before it stops the friend
	 * section from being appended a second time.
	 */
	private AllFeed friendFeed;

	/**
	 * Fetched inside the detail handler; loadFeeds reads its all-feed list on its first call only.
	 */
	private ItemDetailFeedResponse detailFeedResponse;

	private ListItemAdapter feedAdapter;

	String userId;

	/**
	 * Created without a Looper, so it is bound to the looper of the thread that builds the
	 * fragment. What 1 reattaches the adapter and sizes the list to its content; what 2 reattaches
	 * it and jumps to row arg1. The loaders also post Runnables to it.
	 */
	private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
        	Bundle data = msg.getData();
        	switch (msg.what) {
			case 1:
				listView.setAdapter(feedAdapter);
				ListViewSizer.fitToContent(listView);
				break;
			case 2:
				listView.setAdapter(feedAdapter);
				listView.setSelection(msg.arg1);
				break;
			default:
				break;
			}

        };
    };

	FeedAdapter feedHelper;

    /**
     * feedPosition is used as an index into items, which includes the DetailItem and the title and
     * button rows, so it must be the adapter position and not a position within one feed list.
     */
    FeedAdapter.FeedRemovedListener removeListener = new FeedAdapter.FeedRemovedListener() {

		@Override
		public void onFeedRemoved(int feedPosition) {
			if (items != null) {
				items.remove(feedPosition);
				if (feedAdapter != null) {
					feedAdapter.notifyDataSetChanged();
				}
			}
		}

	};
    /**
     * Scroll position saved in onDestroyView and restored in onViewCreated: X is the first visible
     * row index and Y is that row's top offset in pixels.
     */
    int listPositionY = 0;
    int listPositionX = 0;
    /**
     * Starts true so onScroll cannot ask for a next page before the first page's cursor has been
     * checked; only a cursor with a non-empty bottom key sets it false.
     */
    private boolean isLoading = true;
	private boolean isScrolling = false;

	private ItemDetailResponse itemDetailResponse = null;

	/**
	 * Passed to each TitleItem and cleared once the own or friend section adds its header.
	 */
	boolean isFirstSection = true;
	/**
	 * Set when the detail response has been handled; DetailItem shows the star box only after
	 * that.
	 */
	private boolean detailLoaded = false;

	/**
	 * Runs before onCreate, so activity and feedHelper exist before feedManager and any row views
	 * are built. FeedItem rows use feedHelper to inflate and bind their views.
	 */
	@Override
	public void onAttach(Activity activity) {
		Logger.error(BookDetailFragment.class.getSimpleName(), "onAttach()");
		super.onAttach(activity);
		
        try {
            this.activity = (MainActivity) activity;
            feedHelper = new FeedAdapter(this.activity, this, removeListener, false, false);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+ " must implement onViewSelected");
        }
		
	} 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.error(BookDetailFragment.class.getSimpleName(), "onCreate()");
		super.onCreate(savedInstanceState);

		int imgW = getResources().getDimensionPixelSize(R.dimen.list_item_user_image1);
		ImageLoadListener imgLoadListener = new ImageLoadListener();

		// Uses the activity stored in onAttach, which the fragment lifecycle calls first.
		feedManager = new BPFeedManager(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The footer progress view is inflated once here and kept in a field, because initAdapter
		// adds it and the loaders remove it from the list.
		View v = inflater.inflate(R.layout.fragment_book_detail, null);
		listView = (ListView) v.findViewById(R.id.fragmentBookDetail_listView_bookDetail);
		LayoutInflater inflat = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		footerView = inflat.inflate(R.layout.templete_progressbar, null, false);
		// Fills the userId cache from the session; the return value is not needed here.
		getUserId();
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.error(BookDetailFragment.class.getSimpleName(), "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	}
	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads more only once the last row, footer included, is visible. For example, with 20
        // rows, first visible 15 and 5 visible, 15 + 5 == 20 triggers it. isLoading is set before
        // the request because onScroll keeps firing while the bottom stays in view.
        if (!isLoading && totalItemCount !=0 && totalItemCount == firstVisibleItem + visibleItemCount) {
            isLoading = true;
            loadNextPage();
        }
        
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Clears isScrolling when the list comes to rest.
        if(scrollState == SCROLL_STATE_IDLE) {
           if(isScrolling){
              isScrolling = false;
           }
        }
        
    }
    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
    	Logger.error(BookDetailFragment.class.getSimpleName(), "onViewCreated(), "+" mListPositionY: " + listPositionY);
    	super.onViewCreated(view, savedInstanceState);

    	// A caller-supplied item title is shown at once, before the detail request returns.
    	if(item != null && !TextUtils.isEmpty(item.getTitle())){
    		setShareTitle(item.getTitle());
    	}

    	// A null adapter means the fragment is being shown for the first time. Otherwise the view
    	// is being recreated, for example after returning from the back stack: the kept adapter
    	// and rows are reattached and the saved scroll position is restored instead of reloading.
    	if(feedAdapter==null){
			initAdapter();
			//item이 설정된 후 나타나도록
			loadItemDetail(item);
    	}else{
    		listView.setAdapter(feedAdapter);
    		listView.setSelectionFromTop(listPositionX,listPositionY);
    	}
    	// Registered in both branches because each new view brings a new ListView.
    	listView.setOnScrollListener(BookDetailFragment.this);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
    	super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
    	// Reads the position before super tears the view down; with no children the offset falls
    	// back to 0.
    	if (listView != null) {
    		listPositionX = listView.getFirstVisiblePosition();
    		View first = listView.getChildAt(0);
    		listPositionY = (first == null) ? 0 : first.getTop();
    	}
    	super.onDestroyView();
    }

	/**
	 * Item holds only the id here; a fresh items list drops any rows from an earlier item.
	 */
	public void initWithItemId(int itemId, int position){
		item = new Item();
		this.item.setItemId(itemId);
		this.position = position;
		items = new ArrayList<ViewItem>();
	}

	/**
	 * Uses the caller's item as is; its id or ISBN decides which request loadItemDetail makes.
	 */
	public void setItem(Item item, int position){
		this.item = item;
		items = new ArrayList<ViewItem>();
		this.position = position;

	}

	/**
	 * The DetailItem goes in first so it stays at index 0. The footer is added before setAdapter
	 * because older ListView versions reject footers added after an adapter is set. Any exception
	 * is printed and the list is left without an adapter.
	 */
	public void initAdapter() {
		try {
			items.add(new DetailItem());
			LayoutInflater lInflater = LayoutInflater.from(activity);
			feedAdapter = new ListItemAdapter(activity, lInflater, items);
			listView.addFooterView(footerView);
			listView.setAdapter(feedAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * The empty item has no id or ISBN, so loadItemDetail takes the ebook path and first resolves
     * the ebook id to an item id.
     */
    public void initWithEbookId(String mEbookId) {
    	item = new Item();
		this.ebookId = mEbookId;
		this.position = -1;
		items = new ArrayList<ViewItem>();
	}

    @Override
	public void invoke() {
		if (feedAdapter != null) {
			feedAdapter.notifyDataSetChanged();
		}
	};

    @SuppressWarnings("unchecked")
	public void updateFeed(Feed feedInfo){
    	if (feedInfo == null) {
			return;
		}

		if (items == null || itemFeed == null || itemFeed.getFeedList() == null) {
			return;
		}

		int ix = -1;
		List<Feed> feeds = itemFeed.getFeedList();
		for (ViewItem item : items) {
			ix += 1;
			Object data = item.getData();
			// The exact class is compared, so subclasses of Feed are skipped; only FeedItem
			// returns a Feed from getData, which makes the cast below hold.
			if((data == null) || data.getClass() != Feed.class)
			{
				continue;
			}
			Feed feed = (Feed) data;
			if ((feed != null) && (feed.getPaperId() == feedInfo.getPaperId())) {
				((FeedItem) item).feed = feedInfo;
				try {
					int fx = feeds.indexOf(feed);
					if (fx >= 0) {
						feeds.set(fx, feedInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		itemFeed.setFeedList(feeds);
		feedAdapter.notifyDataSetChanged();
    }

	private void loadNextPage() {
		// Debug builds show a toast on each page request.
		if(Logger.debugEnabled)ToastHelper.showShortToast(activity, "더보기");
		try {
			loadFeeds();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Works in two modes. The first call, with itemFeed null, takes the all-feed section from the
	 * already fetched detailFeedResponse without a request. Later calls ask the server for the
	 * page after the current bottom key. If detailFeedResponse is still null on the first call,
	 * the exception is caught and nothing is added.
	 */
	private void loadFeeds() {


		try {
			if (itemFeed==null) {
				Logger.traceWith(this, "itemFeedList is null");

				itemFeed = detailFeedResponse.getAllFeed();
				Logger.traceWith(this, "itemFeed is  null ? " + (itemFeed == null));
				if (itemFeed!=null&&itemFeed.getFeedList()!=null) {

					// The section header is added only when the server reports at least one row in
					// total.
					if (itemFeed.getCursor().getTotalRowCount() > 0) {
						String str = String.format(getResources().getString(R.string.itemList_all_feeds),itemFeed.getCursor().getTotalRowCount());
						items.add(new TitleItem(false, str, isFirstSection));
					}

					for (Feed feed : itemFeed.getFeedList()) {
						items.add(new FeedItem(true,feed, true, this));
					}
					// Posted so the cursor check and footer removal run on the UI handler after
					// the rows are appended.
					uiHandler.post(new Runnable() {

						@Override
						public void run() {

							if (itemFeed != null && itemFeed.getCursor() != null) {
								Logger.traceWith(this, "bottomkey = " + itemFeed.getCursor().getBottomkey());
								// A non-empty bottom key means more pages exist, so paging is
								// allowed again. Otherwise the footer is removed and isLoading
								// stays true, which stops onScroll from ever requesting again.
								if (itemFeed.getCursor().getBottomkey() != null && itemFeed.getCursor().getBottomkey().length() > 0) {
									isLoading = false;
								} else if (itemFeed.getCursor().getBottomkey() == null || itemFeed.getCursor().getBottomkey().length() == 0) {
									listView.removeFooterView(footerView);
									isLoading = true;
								}
							}

							// No redraw before the detail response exists; the detail handler
							// redraws once it has appended its own sections.
							if (itemDetailResponse != null) {
								feedAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			} else {
				//다음 페이지 피드 가져오기
				Logger.traceWith(this, "mItemId = " + item.getItemId());
				// The reply replaces itemFeed with the new page, so itemFeed and its cursor always
				// describe the latest page only.
				feedManager.getItemFeedNextList(itemFeed.getCursor().getBottomkey(), item.getItemId(), new Handler(Looper.getMainLooper()) {

					@Override
					public void handleMessage(Message msg) {
						if (msg.what == 1) { // Success
							ItemFeedListResponse result = (ItemFeedListResponse) msg.obj;

							itemFeed = result.getAllFeed();
						} else {
							isLoading = false;
							return;
						}
						if (itemFeed != null && itemFeed.getFeedList() != null) {
							//리스트에 뿌려주기
							for (Feed _feed : itemFeed.getFeedList()) {
								items.add(new FeedItem(true,_feed, true, () -> {invoke();}));
							}

							uiHandler.post(new Runnable() {

								@Override
								public void run() {
									if (itemFeed != null && itemFeed.getCursor() != null) {
										Logger.traceWith(this, "bottomkey = " + itemFeed.getCursor().getBottomkey());
										if (itemFeed.getCursor().getBottomkey() != null && itemFeed.getCursor().getBottomkey().length() > 0) {
											isLoading = false;
										} else if (itemFeed.getCursor().getBottomkey() == null || itemFeed.getCursor().getBottomkey().length() == 0) {
											listView.removeFooterView(footerView);
											isLoading = true;
										}
									}

									if (itemDetailResponse != null) {
										feedAdapter.notifyDataSetChanged();
									}
								}
							});
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * The share message is built at click time from the current item, so once the detail response
	 * arrives it uses the server's title and ISBN.
	 */
	public void setShareTitle(String title) {
		MainActivity activity = (MainActivity) getActivity();
		if(activity!=null){
			activity.showTitleWithShare(title, new View.OnClickListener() {
				@Override
				public void onClick(View v) { // 공유 버튼 클릭
					String shareMSG = getString(R.string.share_msg_header) + item.getTitle() + "\r\n";
					shareMSG = shareMSG + ServiceUrls.getProductUrl(item.getIsbn());
					ShareHelper.shareText(BookDetailFragment.this.activity, shareMSG);
				}
			});
		}
	}

	public void initWithIsbn(String isbn, int position) {
		item = new Item();
		item.setIsbn(isbn);
		this.position = position;
		items = new ArrayList<ViewItem>();
	}

	/**
	 * Lookup order is item id above 0, then ISBN, then ebook id; if none is present it shows an
	 * alert and stops. A request is made only when no detail response is cached, so a recreated
	 * view never refetches.
	 */
	public void loadItemDetail(final Item item){
		activity.setCenterBPLoading(true);

		try {
			if (item.getItemId() <= 0
					&& (item.getIsbn() == null || item.getIsbn().length() < 1)
					&& (ebookId == null || ebookId.length() == 0)) {

				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						AlertDialogs.showMessage(activity, "아이템이 존재하지 않습니다.", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								// do nothing
							}
						});
					}
				});

				activity.setCenterBPLoading(false);
				return;
			}

			final BPProductManager productManager = new BPProductManager(activity, SessionManager.getCustKey(activity));

			// Bound to the calling thread's looper. Results that arrive while the fragment is not
			// visible are dropped and only the spinner is turned off.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					Logger.error(TAG, "getMyLeaderList fragment isVisible: " + isVisible());
					if(isVisible()==false){
						activity.setCenterBPLoading(false);
						return;
					}
					switch (msg.what) {
						case 1: //데이터 전달
							itemDetailResponse = (ItemDetailResponse) msg.obj;
							BookDetailFragment.this.item = itemDetailResponse.getItem();

							Logger.traceWith(this, "아이템 가져오기 " + item.getItemId()+ "유무" + itemDetailResponse.getResult());
							Logger.traceWith(this, "아이템 가져오기 " + BookDetailFragment.this.item.getItemId() + "유무" + itemDetailResponse.getResult());

							if(BookDetailFragment.this.item!=null)
								setShareTitle(BookDetailFragment.this.item.getTitle());


							isFirstSection = true;
							//상세화면의 피드 가져오기
							detailFeedResponse = productManager.getItemDetailFeed(BookDetailFragment.this.item.getItemId());

							// Holds the section's server total from the cursor; a value above 3
							// means more exist than are shown and turns on the more button.
							int count =0;
							//내가 작성한 피드
							if (detailFeedResponse != null
									&& detailFeedResponse.getResult() == 1
									&& detailFeedResponse.getMyFeed() != null
									&& detailFeedResponse.getMyFeed().getFeedList() != null) {

								// header 추가
								if (detailFeedResponse.getMyFeed().getFeedList().size() > 0) {
									count = detailFeedResponse.getMyFeed().getCursor().getTotalRowCount();
									String str = String.format(getResources().getString(R.string.itemList_my_feeds),detailFeedResponse.getMyFeed().getCursor().getTotalRowCount());
									items.add(new TitleItem(true, str, isFirstSection));
									isFirstSection = false;
								}

								boolean showDivider =true;

								// At most three feeds are shown per section, and the last one
								// shown has no divider. With 5 feeds, indexes 0 and 1 get dividers
								// and 2 does not. With 2 feeds, index 1 has none.
								int _maxFeed = 3;
								int itemSize = detailFeedResponse.getMyFeed().getFeedList().size();

								int nIndex =-1;
								for (Feed feed: detailFeedResponse.getMyFeed().getFeedList()) {
									nIndex++;
									if (nIndex >= _maxFeed) {
										break;
									}
									//마지막 아이템에 divider가 없도록
									if (nIndex == _maxFeed - 1 || nIndex == (itemSize -1)) {
										showDivider = false;
									}
									items.add(new FeedItem(true, feed, showDivider, BookDetailFragment.this));
								}

								//insert more button
								if (count > 3) {
									items.add(new MoreButtonItem(false, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											//내기록
											activity.showItemFriendFeed(false, BookDetailFragment.this.item.getItemId());
										}
									}));
								} else {
									items.add(new MoreButtonItem(false, null));
								}
							}

							//친구가 작성한 피드
							if (friendFeed == null && detailFeedResponse != null) {
								friendFeed = detailFeedResponse.getFriendFeed();
								count =0;
								if (friendFeed != null && friendFeed.getFeedList() != null) {
									// header 추가
									if (friendFeed.getFeedList().size() > 0) {
										count = friendFeed.getCursor().getTotalRowCount();
										String str = String.format(getResources().getString(R.string.itemList_friend_feeds),friendFeed.getCursor().getTotalRowCount());
										items.add(new TitleItem(true, str, isFirstSection));
										isFirstSection = false;
									}

									boolean showDivider = true;

									int _maxFeed =3;
									int itemSize = friendFeed.getFeedList().size();

									int nIndex =-1;
									for (Feed feed : friendFeed.getFeedList()) {
										nIndex = nIndex+1;
										if (nIndex >= _maxFeed) {
											break;
										}
										//마지막 아이템에 divider가 없도록
										if (nIndex == _maxFeed - 1 || nIndex == (itemSize -1)) {
											showDivider = false;
										}

										items.add(new FeedItem(true, feed, showDivider, BookDetailFragment.this));
									}
								}
								if (count > 3) {
									items.add(new MoreButtonItem(true,new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// 친구 기록 스크린 세팅
											activity.showItemFriendFeed(true, BookDetailFragment.this.item.getItemId());
										}
									}));
								} else {
									items.add(new MoreButtonItem(true, null));
								}
							}


							//전체피드
							loadFeeds();


							// DetailItem reads this on the redraw below to show the star box.
							detailLoaded = true;
							if (itemDetailResponse != null) {
								feedAdapter.notifyDataSetChanged();
							}

							break;
						// Any other result is a failure: the server's message is shown if there is
						// one, then the screen is closed.
						default:
							activity.setCenterBPLoading(false);
							try {
								ItemDetailResponse errResponse = (msg.obj instanceof ItemDetailResponse) ? (ItemDetailResponse) msg.obj : null;
								if (errResponse != null) {
									if (! TextUtils.isEmpty(errResponse.getErrMsg())) {
										AlertDialogs.showSimpleMessage(activity, errResponse.getErrMsg());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							activity.onBackPressed();
							break;
					}
					// Reached on every path that got past the visibility check, so the spinner is
					// always hidden after a result.
					activity.setCenterBPLoading(false);
				}
			};

			if (itemDetailResponse == null) {

				if (item.getItemId() > 0) {
					productManager.getItemDetailList(item.getItemId(), null, handler);
				} else if (item.getIsbn() != null && item.getIsbn().length() > 0) {
					productManager.getItemDetailList(-1, item.getIsbn(), handler);
				} else if (ebookId!=null && ebookId.length() > 0) {
					Logger.traceWith(this, "아이템 가져오기 mEbookid: " + ebookId);
					//전자책의 경우 상품아이디를 찾을수 있도록 설정한다.
					productManager.getItemInfo(-1, null, ebookId, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
								case 1:
									ItemResponse itemResponse = (ItemResponse) msg.obj;
									if (itemResponse.getItem() != null) {
										productManager.getItemDetailList(itemResponse.getItem().getItemId(), null, handler);
									} else {
										activity.setCenterBPLoading(false);
									}
									break;
								default:
									activity.setCenterBPLoading(false);
									break;
							}
						}
					});
				}
			}
		} catch (Exception e) {
			activity.setCenterBPLoading(false);
			e.printStackTrace();
		}
	}

	/**
	 * Reads the session key once and caches it; later calls return the cached value.
	 */
	public String getUserId() {
		if (userId == null) {
			userId = SessionManager.getCustKey(activity);
		}
		return userId;
	}




	/**
	 * Fades in an image only the first time its URI loads, and sets the ImageView height so the
	 * image keeps its aspect ratio at the content width. A 600x900 image at width 300 gives ratio
	 * 2 and height 450. If both widths are 0 the ratio is infinite and the height becomes 0.
	 */
	public class ImageLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {

		   // 처음 표시되는 이미지만 애니메이션 하도록 로드된 URI와 뷰를 보관
		   final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());
		   final List<View> loadedViews = Collections.synchronizedList(new LinkedList<View>());
		   int imgHeight = 0;

		   @Override
		   public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		       if (loadedImage != null) {

		           ImageView imageView = (ImageView) view;

		           // The synchronized lists keep the check-then-add on the URI list consistent
		           // when loader callbacks run on different threads.
		           boolean firstDisplay = !loadedUris.contains(imageUri);

		           loadedViews.contains(imageView);

		           if (firstDisplay) {
		               loadedUris.add(imageUri);
		               loadedViews.add(view);
		               Logger.error(TAG, "onLoadingComplete  # imageUri: " +  imageUri);
		               FadeInBitmapDisplayer.animate(imageView, 300);
		           }


		           int width = activity.getContentWidth();
		           if (width <= 0) {
		        	   width = view.getWidth();
		           }

		        	   Logger.error(TAG, "onLoadingComplete  width: " +  width);

		        	   // 가로폭에 맞춰 이미지 비율대로 높이 조정
		        	   float ratio = (loadedImage.getWidth()/ (float)width);
		        	   imgHeight = (int) (loadedImage.getHeight()/ratio);

		        	   ViewGroup.LayoutParams lps=imageView.getLayoutParams();
		        	   lps.height = imgHeight;
		        	   Logger.error(TAG, "onLoadingComplete  params.height: " +  lps.height);
		        	   imageView.setLayoutParams(lps);
		        	   imageView.requestLayout();
		       }
		}

		   @Override
		   public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		        Logger.error(TAG, "onLoadingFailed  ^^ imageUri: " +  imageUri +"," + failReason.getType() );
		   }

		   @Override
		   public void onLoadingStarted(String imageUri, View view) {
		   }

		   @Override
		   public void onLoadingCancelled(String imageUri, View view) {
		   }
	}

	/**
	 * Ordinals serve as the view-type numbers the rows return from getViewType, so reordering
	 * these constants changes those numbers.
	 */
	public enum ItemType {
		ITEM_TYPE_DETAILS,
		ITEM_TYPE_FRIEND_FEED_TITLE,
		ITEM_TYPE_FRIEND_FEED,
		ITEM_TYPE_Friend_FEED_BUTTON,
		ITEM_TYPE_ALL_FEED_TITLE,
		ITEM_TYPE_ALL_FEED;
	}

	/**
	 * Header row holding the cover, title and reader groups. The early return below shows only the
	 * cover and title until itemDetailResponse exists; later redraws fill in the rest.
	 */
	public class DetailItem implements ViewItem{

		@Override
		public int getViewType() {
			return ItemType.ITEM_TYPE_DETAILS.ordinal();
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {

			View view = null;
			try {
				if (convertView == null) {
					view = inflater.inflate(R.layout.fragment_book_detail_1_item, null);
				} else {
					view = convertView;
				}



		BPItemCover coverView = (BPItemCover) view.findViewById(R.id.BookDetail_BPItemCover);


		//작은 화면(320 이하)에서는 커버 버튼을 최소화
		if ((activity!=null)&(activity.getContentWidth()<=CommonData.COVER_STARTBOX_W_320)) {
        	coverView.setMinButtons(StarBoxWithCoverButtons.MODE_COVER);
        }


		TextView txtTitle = (TextView)view.findViewById(R.id.BookDetail_TextView_BookTitle);
		TextView txtAuthor = (TextView)view.findViewById(R.id.BookDetail_TextView_BookAutor);
		TextView txtPublishAndDate = (TextView)view.findViewById(R.id.BookDetail_TextView_PublisherAndDate);

		RatingBar ratBar = (RatingBar)view.findViewById(R.id.BookDetail_RatingBar_TotalRate);
		TextView txtTotalRate = (TextView) view.findViewById(R.id.BookDetail_TextView_TotalRate);
		Button btnBookInfo = (Button) view.findViewById(R.id.BookDetail_Button_BookInfo);


		TitleAndGroup itemGroup_user_bookleader = (TitleAndGroup)view.findViewById(R.id.BookDetail_templeteItemAndMore_bookleader);//리더
		TitleAndGroup itemGroup_user_bookIngRead = (TitleAndGroup)view.findViewById(R.id.BookDetail_templeteItemAndMore_bookIngRead);
		TitleAndGroup itemGroup_user_bookRead = (TitleAndGroup)view.findViewById(R.id.BookDetail_templeteItemAndMore_bookRead);
		TitleAndGroup itemGroup_user_bookwant = (TitleAndGroup)view.findViewById(R.id.BookDetail_templeteItemAndMore_bookwant);

		//다른 책보기
		TitleAndGroup templeteItemAndMore_OtherBooksBox = (TitleAndGroup)view.findViewById(R.id.BookDetail_templeteItemAndMore_OtherBooksBox);

		coverView.bindCoverOnly(item, BookDetailFragment.this.position);
		View.OnClickListener _coverListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openItemWebPage(item, BookDetailFragment.this.position);
			}
		};
		coverView.setCoverListener(_coverListener);

		// Before the detail has loaded, the cover buttons are hidden; afterwards the star box is
		// shown.
		if (detailLoaded==true) {
			coverView.starBox.setVisibility(View.VISIBLE);
		}else {
			coverView.starBox.coverButtons.setVisibility(View.GONE);
		}

		txtTitle.setVisibility(View.VISIBLE);
		txtTitle.setText(item.getTitle());

		// Everything below reads itemDetailResponse, so it is skipped until the response arrives.
		if (itemDetailResponse==null) {
			return view;
		}
        //BookDetail_View_ItemInfo
        view.findViewById(R.id.BookDetail_View_ItemInfo).setVisibility(View.VISIBLE);

        txtAuthor.setText(item.getAuthor());

		txtTotalRate.setText(String.format(getString(R.string.item_rating_count),String.valueOf(item.getTotalReviewCount())));
		// The total rank is halved before it goes to the rating bar, so 8 becomes 4 stars.
		ratBar.setRating(item.getTotalReviewRank()/2);

		btnBookInfo.setText(ReadingResources.getBranchLabelId(item.getBranchType()));

		txtPublishAndDate.setText(itemDetailResponse.getItemDetail().getPublisher() + " " + itemDetailResponse.getItemDetail().getPublishDate());
		btnBookInfo.setOnClickListener(_coverListener);

		Reading reading = itemDetailResponse.getLoginerReading();
		coverView.bindReadingButtons(item, reading, BookDetailFragment.this);

		//리더
		int bookLeaderSize = itemDetailResponse.getItemLeaderList() == null ? 0 :itemDetailResponse.getItemLeaderList().size();
		if (bookLeaderSize < 1) {
			itemGroup_user_bookleader.setVisibility(View.GONE);
		} else {
			itemGroup_user_bookleader.setVisibility(View.VISIBLE);
			itemGroup_user_bookleader.setTitleText(R.string.header_Bookleader);

			itemGroup_user_bookleader.setClickListeners(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									activity.showRelatedReaders(itemDetailResponse.getItemDetail().getItemId(), itemDetailResponse.getItemDetail().getBranchType());
								}
							}, new PositionSelectListener() {

								@Override
								public void onPositionSelected(int position) {
									if (itemDetailResponse.getItemLeaderList().size() > position) {
										activity.showBlogProfile(itemDetailResponse.getItemLeaderList().get(position).getBlog());
									}
								}
							});
			itemGroup_user_bookleader.addReaders(null, itemDetailResponse.getItemLeaderList(), activity.getBPImageLoader());
		}

		//전체
		int bookReadSize = itemDetailResponse.getItem().getReaderCount();
		Logger.traceWith(this, "bookReadSize = " + bookReadSize);
		if(bookReadSize < 1) {
			itemGroup_user_bookRead.setVisibility(View.GONE);
		}else{
			itemGroup_user_bookRead.setVisibility(View.VISIBLE);
			itemGroup_user_bookRead.setTitleText(ReadingResources.getReadLabelId(itemDetailResponse.getItem().getBranchType()));

			//상품정보의 수를 표기하도록 함
			Logger.traceWith(this, "nItemReaderCount: " + bookReadSize);
			itemGroup_user_bookRead.setTitleCount(bookReadSize);
			//이벤트 처리
			itemGroup_user_bookRead.setClickListeners(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.showReaderList(itemDetailResponse.getItem().getItemId(), itemDetailResponse.getItem().getBranchType());
				}
			}, new PositionSelectListener() {

								@Override
								public void onPositionSelected(int position) {

									if (itemDetailResponse.getItemReaderList().size() > position)
										activity.showBlogProfile(itemDetailResponse.getItemReaderList().get(position).getBlog());
								}
							});
			itemGroup_user_bookRead.setItemBranchType(item.getBranchType());
			itemGroup_user_bookRead.addReaders(null, itemDetailResponse.getItemReaderList(), activity.getBPImageLoader());
		}

		//읽는중
		if(itemDetailResponse.getItem().getIngReaderCount() < 1) {
			itemGroup_user_bookIngRead.setVisibility(View.GONE);
		}else{
			itemGroup_user_bookIngRead.setVisibility(View.VISIBLE);

			itemGroup_user_bookIngRead.setTitleText(ReadingResources.getReadingIdBrief(itemDetailResponse.getItem().getBranchType()));

			//상품정보의 수를 표기하도록 함
			Logger.traceWith(this, "itemGroup_user_bookIngRead: " + itemDetailResponse.getItem().getIngReaderCount());
			itemGroup_user_bookIngRead.setTitleCount(itemDetailResponse.getItem().getIngReaderCount());
			//이벤트 처리
			itemGroup_user_bookIngRead.setClickListeners(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.showIngReaders(itemDetailResponse.getItem().getItemId(), itemDetailResponse.getItem().getBranchType());
				}
			}, new PositionSelectListener() {

				@Override
				public void onPositionSelected(int position) {
					if (itemDetailResponse.getItemIngReadingList().size() > position)
						activity.showBlogProfile(itemDetailResponse.getItemIngReadingList().get(position).getBlog());
				}
			});

			itemGroup_user_bookIngRead.setItemBranchType(item.getBranchType());
			itemGroup_user_bookIngRead.addReaders(itemDetailResponse.getItemIngReadingList(), null, activity.getBPImageLoader());
		}

		//읽고싶어요
		if(itemDetailResponse.getItem().getWishReaderCount() < 1) {
			itemGroup_user_bookwant.setVisibility(View.GONE);
		}else{
			itemGroup_user_bookwant.setVisibility(View.VISIBLE);
			itemGroup_user_bookwant.setTitleText(ReadingResources.getReadWantId(itemDetailResponse.getItem().getBranchType()));

			//상품정보의 수를 표기하도록 함
			Logger.traceWith(this, "nWishReaderCount: " + itemDetailResponse.getItem().getWishReaderCount());
			itemGroup_user_bookwant.setTitleCount(itemDetailResponse.getItem().getWishReaderCount());
			//이벤트 처리
			itemGroup_user_bookwant.setClickListeners(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.showWishReaders(itemDetailResponse.getItem().getItemId(), itemDetailResponse.getItem().getBranchType());
				}
			}, new PositionSelectListener() {

				@Override
				public void onPositionSelected(int position) {
					if (itemDetailResponse.getItemWishReaderList().size() > position)
						activity.showBlogProfile(itemDetailResponse.getItemWishReaderList().get(position).getBlog());
				}
			});

			itemGroup_user_bookwant.setItemBranchType(item.getBranchType());
			itemGroup_user_bookwant.addReaders(itemDetailResponse.getItemWishReaderList(), null, activity.getBPImageLoader());
		}

	    //다른 책
        if (itemDetailResponse != null && itemDetailResponse.getReaderRelationItemList().size() > 0 ) {
            templeteItemAndMore_OtherBooksBox.setVisibility(View.VISIBLE);

            templeteItemAndMore_OtherBooksBox.setTitleText(ReadingResources.getReadOtherId(itemDetailResponse.getItem().getBranchType()));

			//이벤트 처리
			templeteItemAndMore_OtherBooksBox.setClickListeners(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.showBooksRelatedToReaders(item.getItemId(), item.getBranchType());
				}
			}, new PositionSelectListener() {

				@Override
				public void onPositionSelected(int position) {
					if (itemDetailResponse.getReaderRelationItemList().size() > position)
						activity.showPaperLinked(itemDetailResponse.getReaderRelationItemList().get(position), -1);
				}
			});

			templeteItemAndMore_OtherBooksBox.showBookCovers6x(itemDetailResponse.getReaderRelationItemList(), activity.getBPImageLoader());
        }else{//관련책이 없는 경우 gone 처리
            templeteItemAndMore_OtherBooksBox.setVisibility(View.GONE);
        }
        
        
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public Object getData() {
			return null;
		}
	}

	private static class ButtonHolder{
		Button moreButton;
	}

	/**
	 * My-feed and friend-feed buttons share one view type. The label is chosen only when
	 * inflating, so a recycled view keeps the label it first got.
	 */
	public class MoreButtonItem implements ViewItem {

		private boolean isFriend = false;
		private android.view.View.OnClickListener moreClickListener;

		public MoreButtonItem(boolean isFriend, android.view.View.OnClickListener moreClickListener) {
			this.isFriend = isFriend;
			this.moreClickListener = moreClickListener;
		}

		@Override
		public int getViewType() {
			return BookDetailFragment.ItemType.ITEM_TYPE_Friend_FEED_BUTTON.ordinal();
		}

		@Override
		public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {

			View view = null;
			ButtonHolder vh = null;
			try {
				if (convertView == null) {
					view = inflater.inflate(R.layout.fragment_book_detail_main_list_sector_more_button, null);
					vh = new ButtonHolder();
					view.setTag(vh);
					vh.moreButton = (Button) view.findViewById(R.id.fragmentBookDetailMainListSectorMoreButton_Button_more);
					if (this.isFriend) {
						vh.moreButton.setText(R.string.itemList_friend_feeds_more);
					}else{
						vh.moreButton.setText(R.string.itemList_my_feeds_more);
					}
				} else {
					view = convertView;
					vh = (ButtonHolder) view.getTag();
				}
				// A null listener keeps the row but hides its button; this is how sections with
				// three or fewer feeds end.
				if (moreClickListener == null) {
					vh.moreButton.setVisibility(View.GONE);
					vh.moreButton.setOnClickListener(null);
				} else {
					vh.moreButton.setVisibility(View.VISIBLE);
					vh.moreButton.setOnClickListener(moreClickListener);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}

		@Override
		public Object getData() {
			return null;
		}

	}
	private static class TitleHolder{
		TextView titleView;
	}

	/**
	 * isFriend picks between two view types: loadFeeds passes false for the all-feed header, and
	 * the own and friend sections pass true.
	 */
	public class TitleItem implements ViewItem {

		private boolean isFriend = false;
		private String title;

		public TitleItem(boolean isFriend, String title, boolean isFirst) {
			this.isFriend = isFriend;
			this.title = title;
		}

		@Override
		public int getViewType() {
			if (isFriend) {
				return BookDetailFragment.ItemType.ITEM_TYPE_FRIEND_FEED_TITLE.ordinal();
			}
			return BookDetailFragment.ItemType.ITEM_TYPE_ALL_FEED_TITLE.ordinal();
		}

		@Override
		public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {

			View view = null;
			TitleHolder vh = null;
			try {
				if (convertView == null) {
					view = inflater.inflate(R.layout.fragment_book_detail_main_list_sector_title, null);
					vh = new TitleHolder();
					view.setTag(vh);
					vh.titleView = (TextView) view.findViewById(R.id.fragmentBookDetailMainListSectorTitle_TextView_title);
				} else {
					view = convertView;
					vh = (TitleHolder) view.getTag();
				}

				if (title != null) {
					vh.titleView.setText(title);
				}
			} catch (Exception e) {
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
	 * Delegates inflating and binding to feedHelper. getData exposes the feed so updateFeed can
	 * find this row by paper id.
	 */
	public class FeedItem implements ViewItem {

		private boolean isFriend = false;
		private Feed feed;
		private boolean showDivider;

		public FeedItem(boolean isFriend, Feed feed, boolean showDivider, VoidCallback clearCallback) {
			this.isFriend = isFriend;
			this.feed = feed;
			this.showDivider = showDivider;
		}

		@Override
		public int getViewType() {
			if (isFriend) {
				return BookDetailFragment.ItemType.ITEM_TYPE_FRIEND_FEED.ordinal();
			}
			return BookDetailFragment.ItemType.ITEM_TYPE_ALL_FEED.ordinal();
		}

		@Override
		public View getView(int position, LayoutInflater inflater, View convertView, ViewGroup parent) {

			FeedAdapter.FeedViewHolder vh = null;
			View view = null;
			if (convertView == null) {
				// currentHolder belongs to the view feedHelper just inflated, so it must be read
				// right after inflateView.
				view = feedHelper.inflateView(view, parent, null);
				vh = feedHelper.currentHolder;
			} else {
				view = convertView;
				vh = (FeedAdapter.FeedViewHolder) view.getTag();
			}

			// With a null feed, a recycled view is returned unbound and keeps its old content.
			if (feed!=null) {
				if (showDivider) {
					vh.bottomLine.setVisibility(View.VISIBLE);
				}else{
					vh.bottomLine.setVisibility(View.GONE);
				}
				feedHelper.bindView(feed, vh, position);

			}
			return view;
		}

		@Override
		public Object getData() {
			return feed;
		}

	}
}
