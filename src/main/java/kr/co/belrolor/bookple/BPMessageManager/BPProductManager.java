/*
 * Wraps the server's product and item requests for one user and turns their replies into response
 * objects or Handler messages. The constructor reads the session's token user once and caches the
 * token, customer key, app version, API version and partner code, which are then passed with every
 * request. Some methods block until a parsed body is ready through getResponse(Call). Others
 * return at once and deliver the result later through getResponse(Call, Handler). The like and
 * leader-list methods instead post form fields through HttpRequester to a URL built from BPUrlUtil
 * and parse the JSON text themselves.
 */
package kr.co.belrolor.bookple.BPMessageManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.BPProduct.BPItemLeaderListByType;
import kr.co.belrolor.bookple.BPDataType.BPProduct.model.AllFeed;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemDetailFeedResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemReaderCountingResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemReaderListResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemReaderRelationListResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemRelatedLeaderListResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.EssentialParams;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPNet.ApiClient;
import kr.co.belrolor.bookple.BPNet.ApiIntereface;
import kr.co.belrolor.bookple.BPNet.ApiResponseParser;
import kr.co.belrolor.bookple.BPNet.BPItemLeaderJsonParser;
import kr.co.belrolor.bookple.BPNet.HttpRequester;
import kr.co.belrolor.bookple.config.BPUrlUtil;
import kr.co.belrolor.bookple.config.SessionManager;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

public class BPProductManager
{
	String TAG = "BPProductManager";

	/**
	 * Holds the userId given to the constructor. Only ItemDetailFeed, ItemDetail and
	 * ItemReaderCounting send it as the customer key; the other Retrofit calls send mLCustkey,
	 * which comes from the session.
	 */
	String lCustKey;
	int defaultPagesize = 10;

	private Context mContext;
	/**
	 * Stays null when the session has no token user; getProperty then leaves the token, customer
	 * key and UID unset.
	 */
	private BPTokenUser mTokenUser = null;

	private String mVersion;

	private String mApiVersion;

	private int mPartnerCode;

	private ApiIntereface mApiInterface;

	private String mToken;

	private String mLCustkey;

	/**
	 * mTokenUser must be assigned before any getProperty call, because getProperty reads it. Each
	 * of the five getProperty calls builds a fresh EssentialParams from the same session data.
	 */
	public BPProductManager(Context context, String userId)
    {
        mContext = context;
        lCustKey = userId;
        mTokenUser = SessionManager.getTokenUser(mContext);
		mApiInterface = ApiClient.getClient(mContext).create(ApiIntereface.class);
		mToken = getProperty().getToken();
		mLCustkey = getProperty().getLCustkey();
		mVersion = getProperty().getVersion();
		mApiVersion = getProperty().getApiVersion();
		mPartnerCode = getProperty().getPartnerCode();
    }
    
	/**
	 * The partner code is fixed at 11217. Token and customer key are copied only when the token
	 * user has a non-empty customer key, and the UID only inside that same branch, so a user with
	 * a UID but an empty key gets none of the three.
	 */
	private EssentialParams getProperty()
	{
		EssentialParams properties = new EssentialParams();
		properties.setPartnerCode(Integer.valueOf("11217"));
		properties.setApiVersion(SessionManager.releaseDate);
		properties.setVersion(SessionManager.getVersionName(mContext));
		if (mTokenUser != null)
		{
			if (mTokenUser.szCustKey != null && mTokenUser.szCustKey.length() > 0)
			{
				properties.setToken(mTokenUser.szToken);
				properties.setLCustkey(mTokenUser.szCustKey);
				if (mTokenUser.szUID != null && mTokenUser.szUID.length() > 0)
				{
					properties.setUID(mTokenUser.szUID);
				}
			}
		}
		return properties;
	}

	/**
	 * Runs the call synchronously on a new thread and joins it, so the caller waits for the body
	 * while the network I/O itself runs off the calling thread. It returns null on an I/O error,
	 * an IllegalStateException (for example a Call that was already executed), malformed JSON, or
	 * an interrupt during the wait.
	 */
	private Object getResponse(Call call) {
		// Runnable을 객체로 선언
		final Object[] responseObject = {null};
		Runnable runnable = () -> {
			try {
				responseObject[0] = call.execute().body();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (IllegalStateException e) {
				e.printStackTrace();
			}
			catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		};
		Thread handler = new Thread(runnable);
		handler.start();
		try {
			// If this wait is interrupted, the method returns whatever the slot holds at that
			// moment, usually null, while the worker thread keeps running.
			handler.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return responseObject[0];
	}

	/**
	 * Fetches the item feed, then prepares each of the three feed groups (my, friend, all) in the
	 * same way. It copies each main message, and any source feed's main message, into the HTML
	 * field. It splits the comma-separated image string and calls setImageList once per trimmed
	 * token. A null reply is returned as null.
	 */
	public ItemDetailFeedResponse getItemDetailFeed(int itemId) {
		ItemDetailFeedResponse response = null;
		Call<ItemDetailFeedResponse> call = mApiInterface.getItemDetailFeed("ItemDetailFeed", mToken, lCustKey, itemId, mVersion, mApiVersion, mPartnerCode);
		if (call != null) {
			response = (ItemDetailFeedResponse) getResponse(call);

			if (response != null) {
				AllFeed myFeed = response.getMyFeed();
				// A group is skipped whole when it or its list is null, so one missing group does
				// not stop the others.
				if (myFeed != null && response.getMyFeed().getFeedList() != null) {
					AllFeed myAllFeed = response.getMyFeed();
					for (int feedCnt = 0; feedCnt < myAllFeed.getFeedList().size(); feedCnt++) {
						Feed feed;
						feed = myAllFeed.getFeedList().get(feedCnt);
						feed.setMainMsgHtml(feed.getMainMsg());
						if (feed.getSourceFeed() != null) {
							feed.getSourceFeed().setMainMsgHtml(feed.getSourceFeed().getMainMsg());
						}
						String szImages = feed.getImages();
						// StringTokenizer drops empty tokens, so "a.jpg, ,b.jpg" gives
						// setImageList("a.jpg"), then setImageList(""), then
						// setImageList("b.jpg"). The middle token is one space, which trims to
						// empty. A null or empty image string makes no call.
						if(!TextUtils.isEmpty(szImages)) {
							StringTokenizer tokenizer = new StringTokenizer(szImages, ",");
							while (tokenizer.hasMoreTokens()) {
								feed.setImageList(tokenizer.nextToken().trim());
							}
						}
						myAllFeed.getFeedList().set(feedCnt, feed);
					}

					response.setMyFeed(myAllFeed);
				}

				if (response.getFriendFeed() != null && response.getFriendFeed().getFeedList() != null) {
					AllFeed friendAllFeed = response.getFriendFeed();
					for (int feedCnt = 0; feedCnt < friendAllFeed.getFeedList().size(); feedCnt++) {
						Feed feed;
						feed = friendAllFeed.getFeedList().get(feedCnt);
						feed.setMainMsgHtml(feed.getMainMsg());
						if (feed.getSourceFeed() != null) {
							feed.getSourceFeed().setMainMsgHtml(feed.getSourceFeed().getMainMsg());
						}
						String szImages = feed.getImages();
						if(!TextUtils.isEmpty(szImages)) {
							StringTokenizer tokenizer = new StringTokenizer(szImages, ",");
							while (tokenizer.hasMoreTokens()) {
								feed.setImageList(tokenizer.nextToken().trim());
							}
						}
						friendAllFeed.getFeedList().set(feedCnt, feed);
					}

					response.setFriendFeed(friendAllFeed);
				}

				if (response.getAllFeed() != null && response.getAllFeed().getFeedList() != null) {
					AllFeed allOfAllFeed = response.getAllFeed();
					for (int feedCnt = 0; feedCnt < allOfAllFeed.getFeedList().size(); feedCnt++) {
						Feed feed;
						feed = allOfAllFeed.getFeedList().get(feedCnt);
						feed.setMainMsgHtml(feed.getMainMsg());
						if (feed.getSourceFeed() != null) {
							feed.getSourceFeed().setMainMsgHtml(feed.getSourceFeed().getMainMsg());
						}
						String szImages = feed.getImages();
						if(!TextUtils.isEmpty(szImages)) {
							StringTokenizer tokenizer = new StringTokenizer(szImages, ",");
							while (tokenizer.hasMoreTokens()) {
								feed.setImageList(tokenizer.nextToken().trim());
							}
						}
						allOfAllFeed.getFeedList().set(feedCnt, feed);
					}

					response.setAllFeed(allOfAllFeed);
				}
			}
		}
		return response;
	}

	/**
	 * ItemId is sent for any value of 0 or more, so 0 goes out. getItemInfo sends it only when
	 * positive. The reply reaches myHandler through getResponse(Call, Handler).
	 */
	public void getItemDetailList(int iItemId, String iISBN, Handler myHandler) {
		Map<String, String> body = new HashMap<>();
		if (iItemId > -1) {
			body.put("ItemId", String.valueOf(iItemId));
		}

		if (!TextUtils.isEmpty(iISBN)) {
			body.put("ISBN", iISBN);
		}

		getResponse(mApiInterface.getItemDetail("ItemDetail", mToken, lCustKey, body, mVersion, mApiVersion, mPartnerCode), myHandler);
	}

	public void getItemInfo(int iItemId, String iISBN, String iCompId, Handler myHandler) {
		Map<String, String> body = new HashMap<>();
		// Here ItemId is sent only when positive. ISBN and UUID go out as the text given, so a
		// 13-digit ISBN such as 9780000000000 is sent whole.
		if (iItemId > 0) {
			body.put("ItemId", String.valueOf(iItemId));
		}

		if (!TextUtils.isEmpty(iISBN)) {
			body.put("ISBN", iISBN);
		}

		if (!TextUtils.isEmpty(iCompId)) {
			body.put("UUID", iCompId);
		}

		// GetItem is the only Handler request here that sends no customer key.
		getResponse(mApiInterface.getItem("GetItem", mToken, body, mVersion, mApiVersion, mPartnerCode), myHandler);
	}
	
	/**
	 * 리더목록을 타입별로 가져온다
	 */
	public BPItemLeaderListByType getItemLeaderListByType(int ItemId, int LeaderType, int pageNum, int cnt)
	{
		// Posts form fields to the books URL. Any exception, from the request or from parsing, is
		// printed and gives null.
		BPItemLeaderListByType iResult = null; 
		try
		{
			String url = getBooksUrl();
            Properties httpHeader = new Properties();
			
			httpHeader.setProperty("method", "LeaderListByType");
			
			httpHeader.setProperty("LeaderType", ItemId + "");
			httpHeader.setProperty("LeaderValue", LeaderType + "");
			httpHeader.setProperty("Page", Integer.toString(pageNum));
			httpHeader.setProperty("cnt", Integer.toString(cnt));
			// The row count is fixed at 30 whatever cnt is passed.
			httpHeader.setProperty("ViewRowCount", Integer.toString(30));
			
			HttpRequester httpRequester = new HttpRequester(mContext);
			
			String jsonStr = null;
			jsonStr = httpRequester.postFormData(url, httpHeader);
			iResult = new BPItemLeaderJsonParser(mContext).parseItemLeaderListByType(jsonStr);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return iResult;
	}

	public ItemReaderCountingResponse getItemReaderCounting(int iItemId, int leaderType) {
		ItemReaderCountingResponse response = null;
		Call<ItemReaderCountingResponse> call = mApiInterface.getItemReaderCounting("ItemReaderCounting", mToken, lCustKey, iItemId, leaderType, mVersion, mApiVersion, mPartnerCode);
		if (call != null) {
			response = (ItemReaderCountingResponse) getResponse(call);
		}
		return response;
	}

	/**
	 * Unlike most bodies here, this one is a map of Integer values, and all six fields are always
	 * sent.
	 */
	public ItemReaderListResponse getItemReaderList(int iItemId, int iFriendFilter, int pageNum, int cnt, int pageSize, int readStatus ) {
		Map<String, Integer> body = new HashMap<>();
		body.put("itemid", iItemId);
		body.put("friendFilter", iFriendFilter);
		body.put("Page", pageNum);
		body.put("cnt", cnt);
		body.put("ViewRowCount", pageSize );
		body.put("ReadStatus", readStatus);

		ItemReaderListResponse response = null;
		Call<ItemReaderListResponse> call = mApiInterface.getItemReaderList("ItemReaderList", mToken, mLCustkey, body, mVersion, mApiVersion, mPartnerCode);
		if (call != null) {
			response = (ItemReaderListResponse) getResponse(call);
		}
		return response;
	}

	/**
	 * Passes a null ISBN, so only the item id identifies the product.
	 */
	public ItemReaderRelationListResponse getItemReaderRelationList(int iItemId, int pageNum, int cnt, int pageSize) {
		return getItemReaderRelationList(iItemId, null, pageNum, cnt, pageSize);
	}
	
	/**
	 * 여러명이 함께리딩한 상품에 대한 다른 책이 있는 그 자의 읽고있는 책등의 데이터를 반환한다.
	 * @return	상품 리딩 관계 리스트
	 */
	public ItemRelatedLeaderListResponse getItemRelatedLeaderList(int iItemId) {
		ItemRelatedLeaderListResponse response = null;
		Call<ItemRelatedLeaderListResponse> call = mApiInterface.getItemRelatedLeaderList("ItemRelatedLeaderList", mToken, mLCustkey, iItemId, mVersion, mApiVersion, mPartnerCode);
		if (call != null) {
			response = (ItemRelatedLeaderListResponse) getResponse(call);
		}
		return response;
	}

	/**
	 * A customer key of "" or "0" falls back to the session key mLCustkey. szLCustKey must not be
	 * null, because isEmpty() is called on it. The page size is fixed at 25.
	 */
	public void getItemUnderlineList(String szLCustKey, int iItemId, int pageNo, Handler myHandler) {
		Map<String, String> body = new HashMap<>();
		body.put("custkey", szLCustKey.isEmpty() || szLCustKey.equals("0") ? mLCustkey : szLCustKey);
		body.put("ItemId", String.valueOf(iItemId));
		body.put("Page", String.valueOf(pageNo));
		body.put("ViewRowCount", String.valueOf(25));

		getResponse(mApiInterface.getItemUnderlineList("ItemUnderlineList", mToken, mLCustkey, body, mVersion, mApiVersion, mPartnerCode), myHandler);
	}
	
	/**
	 * 상품 찜하기
	 * @param ItemId 상품 Id
	 * @param ISBN ISBN
	 * @param LikeType 좋아요 타입
	 */
	public BPResult setItemLike(int ItemId, String ISBN, int LikeType)
	{
		BPResult result = null;
		try
		{
			String url = getProductUrl();
            Properties httpHeader = new Properties();
			httpHeader.setProperty("method", "ItemLike");
			// A positive ItemId wins. The ISBN is sent only when ItemId is 0 or less and the ISBN
			// is non-null. If neither applies, only method and LikeType are posted. Any exception
			// gives a null result.
			if(ItemId > 0)
			{
				httpHeader.setProperty("ItemId", Integer.toString(ItemId));
			}else if(ISBN != null)
			{
				httpHeader.setProperty("ISBN", ISBN);
			}
			httpHeader.setProperty("LikeType", Integer.toString(LikeType));
			
			HttpRequester httpRequester = new HttpRequester(mContext);
			String resp = httpRequester.postFormData(url, httpHeader);
			
			result = ApiResponseParser.parseApiResultJson(resp, mContext);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The four wrappers fix LikeType at 1 to like and 0 to unlike. The ISBN variants pass ItemId 0
	 * so that setItemLike takes its ISBN branch.
	 */
	public BPResult setItemLikeWithIsbn(String ISBN)
	{
		BPResult result = null;
		result = setItemLike(0 , ISBN, 1 );
		return result;
	}
	
	public BPResult setItemLikeWithItemId(int ItemId)
	{
		BPResult result = null;
		result = setItemLike(ItemId, null, 1 );
		return result;
	}
	
	public BPResult setItemUnlikeWithIsbn(String ISBN)
	{
		BPResult result = null;
		result = setItemLike(0 , ISBN, 0 );
		return result;
	}
	
	public BPResult setItemUnlikeWithItemId(int ItemId)
	{
		BPResult result = null;
		result = setItemLike(ItemId, null, 0 );
		return result;
	}

	/**
	 * Page, ViewRowCount and cnt are always sent. ItemId is sent when positive and ISBN when
	 * non-null, so both can go out together.
	 */
	public ItemReaderRelationListResponse getItemReaderRelationList(int iItemId, String ISBN, int pageNum, int cnt, int pageSize) {
		ItemReaderRelationListResponse response = null;
		Map<String, String> body = new HashMap<>();
		body.put("Page", String.valueOf(pageNum));
		body.put("ViewRowCount", String.valueOf(pageSize));
		body.put("cnt", String.valueOf(cnt));
		if (iItemId > 0) {
			body.put("ItemId", Integer.toString(iItemId));
		}
		if (ISBN != null) {
			body.put("ISBN", ISBN);
		}
		if (iItemId > 0) {
			body.put("ItemId", String.valueOf(iItemId));
		}

		Call<ItemReaderRelationListResponse> call = mApiInterface.getItemReaderRelationList("ItemReaderRelationList", mToken, mLCustkey, body, mVersion, mApiVersion, mPartnerCode);
		if (call != null) {
			response = (ItemReaderRelationListResponse) getResponse(call);
		}
		return response;
	}
	
	private String getBooksUrl()
	{
		// The URL is the base URL followed by the books path, for example base + path with no
		// separator added here.
		return BPUrlUtil.getBaseUrl(mContext) + BPUrlUtil.getBooksPath(mContext); 
	}
	
	private String getProductUrl()
	{
		return BPUrlUtil.getBaseUrl(mContext) + BPUrlUtil.getProductPath(mContext); 
	}

	/**
	 * Checks for an active, connected network first. Without one, no request is made and the
	 * handler gets SERVER_NETWORK_DISCONNECTED right away.
	 */
	private void getResponse(Call call, Handler myHandler) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, Throwable t) {
					t.printStackTrace();
					// A failure whose message contains "timeout", such as a socket timeout, posts
					// -120. Every other failure, including one with a null message, posts 0.
					if(t.getMessage() != null && t.getMessage().contains("timeout")) {
						myHandler.sendEmptyMessage(-120);
					}
					else {
						myHandler.sendEmptyMessage(0);
					}
				}

				@Override
				public void onResponse(Call call, Response response) {
					try {
						if (response.body() != null) {
							Message message;
							// The body must be a ResultResponse. Any other type throws
							// ClassCastException, which the catch below turns into message 0.
							int result = ((ResultResponse) response.body()).getResult();
							// On a user-token error the session-expiry notice is sent and the
							// handler gets no message at all, so callers must not wait for one in
							// that case.
							if (result == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) {
								ApiResponseParser.notifySessionExpired(mContext);
								return;
							}

							// Both branches post the server result code as msg.what and the body
							// as msg.obj. For example, result 1 arrives as what 1 with the parsed
							// response.
							if (result == 1) {
								message = myHandler.obtainMessage(1, response.body());
							} else {
								message = myHandler.obtainMessage(((ResultResponse) response.body()).getResult(), response.body());
							}
							myHandler.sendMessage(message);
						} else {
							// A null body, which Retrofit gives for a non-2xx reply, posts 0 with
							// no object.
							myHandler.sendEmptyMessage(0);
						}
					}
					catch(Exception e) {
						e.printStackTrace();
						myHandler.sendEmptyMessage(0);
					}
				}
			});
		} else {
			myHandler.sendEmptyMessage(BPResultType.SERVER_NETWORK_DISCONNECTED);
		}
	}
}
