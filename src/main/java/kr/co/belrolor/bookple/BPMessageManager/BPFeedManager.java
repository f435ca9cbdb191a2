/*
 * Requests feed data from the server and passes each result to the caller's Handler as a Message,
 * reworking feed payloads before delivery. Public methods build a parameter map of paging cursors,
 * item filters and row count, then pass a Retrofit call to getResponse, whose type argument
 * selects the post-processing. TYPE_FEED fills HTML text and image lists on every feed in a list.
 * TYPE_FEEDDETAIL does the same for one feed, starts a reading-detail request and groups
 * consecutive item parts through getFeedDetail. The customer key and token user are captured in
 * the constructor and reused by every request.
 */
package kr.co.belrolor.bookple.BPMessageManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ItemReadingView;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ReadingDetail;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.ReadingDetailListResponse;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedMeesageDataType;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.FeedDetail;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.MainMsg;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.TargetReadingPaging;
import kr.co.belrolor.bookple.BPDataType.BPFeed.response.FeedDetailResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemFeedListResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.EssentialParams;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPNet.ApiClient;
import kr.co.belrolor.bookple.BPNet.ApiIntereface;
import kr.co.belrolor.bookple.BPNet.ApiResponseParser;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.log.BpLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BPFeedManager {

    private String TAG = BPFeedManager.class.getSimpleName();
    private BPTokenUser mTokenUser = null;
    private Context mContext = null;
    private ApiIntereface mApiInterface;
    /**
     * These three values select the post-processing in getResponse. getMyFeedList and getFeedList
     * also reuse TYPE_NORMAL and TYPE_FEEDDETAIL as flags that choose which paging key to send.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FEEDDETAIL = 2;
    private static final int TYPE_FEED = 3;
    /**
     * Copied from the token user at construction and sent as the customer key of the list and
     * detail requests, in place of getProperty's value.
     */
    String lCustkey;
    /**
     * Row count sent as ViewRowCount by every list request.
     */
    int defaultPagesize = 30;

    public BPFeedManager(Context context) {
        mContext = context;
        mTokenUser = SessionManager.getTokenUser(mContext);
        // The token user is dereferenced here, so a session token user must exist when the manager
        // is built.
        lCustkey = mTokenUser.szCustKey;
        mApiInterface = ApiClient.getClient(mContext).create(ApiIntereface.class);
    }


/////////////////////////////////// FEED
    private void getResponse(Call call, Handler myHandler) {
        // Plain requests get no post-processing; the body reaches the Handler as received.
        getResponse(TYPE_NORMAL, call, myHandler);
    }

    private void getResponse(final int type, Call call, Handler myHandler) {

        // With no connected network the call is not enqueued and the Handler gets
        // SERVER_NETWORK_DISCONNECTED.
        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();

        if(isConnected) {
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                   try {
                        if(response.body() != null) {
                            // An expired token triggers the session-expiry notice, and no message
                            // reaches the Handler.
                            if(((ResultResponse) response.body()).getResult() == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) {
                                ApiResponseParser.notifySessionExpired(mContext);
                                return;
                            }

                            Message msg = null;
                            // Non-success results go out unchanged, with the server code as what.
                            // Only result 1 is post-processed.
                            if(((ResultResponse) response.body()).getResult() != 1) {
                                msg = myHandler.obtainMessage(((ResultResponse) response.body()).getResult(), response.body());
                            } else {

                                msg = myHandler.obtainMessage(1, response.body());

                                // Each feed in a list gets its HTML text from its main message,
                                // and so does its source feed. Its comma-separated image string is
                                // split into trimmed entries, which are passed one at a time to
                                // setImageList. For example, "a.jpg, b.jpg" gives "a.jpg" and
                                // "b.jpg", and "a,,b" gives two entries because StringTokenizer
                                // skips empty tokens.
                                if(type == TYPE_FEED) {
                                    ItemFeedListResponse feedListResponse = (ItemFeedListResponse)response.body();
                                    if(feedListResponse != null && feedListResponse.getFeedList() != null) {

                                        for(int i = 0 ; i < feedListResponse.getFeedList().size() ; i++) {
                                            Feed feed = feedListResponse.getFeedList().get(i);

                                            feed.setMainMsgHtml(feed.getMainMsg());

                                            Feed sourceFeed = feed.getSourceFeed();
                                            if(sourceFeed != null) {
                                                sourceFeed.setMainMsgHtml(feed.getSourceFeed().getMainMsg());
                                            }

                                            String images = feed.getImages();
                                            if(!TextUtils.isEmpty(images)) {
                                                StringTokenizer stringTokenizer = new StringTokenizer(images, ",");
                                                while(stringTokenizer.hasMoreTokens()) {
                                                    feed.setImageList(stringTokenizer.nextToken().trim());
                                                }
                                            }

                                            // Writes the processed feed back at the same index, so
                                            // list order is kept.
                                            feedListResponse.getFeedList().set(i, feed);
                                        }


                                    }
                                    msg = myHandler.obtainMessage(1, feedListResponse);
                                } else if(type == TYPE_FEEDDETAIL) {
                                    // The one-element array lets the reference be replaced by
                                    // getFeedDetail's result. finalFeedDetail below is the copy
                                    // the reading-detail Handler captures.
                                    final FeedDetailResponse feedDetailResponse[] = {(FeedDetailResponse)response.body()};
                                    if(feedDetailResponse[0] != null && feedDetailResponse[0].getFeed() != null) {
                                        Feed feed = feedDetailResponse[0].getFeed();

                                        feed.setMainMsgHtml(feed.getMainMsg());

                                        Feed sourceFeed = feed.getSourceFeed();
                                        if(sourceFeed != null) {
                                            sourceFeed.setMainMsgHtml(feed.getSourceFeed().getMainMsg());
                                        }

                                        String images = feed.getImages();
                                        if(!TextUtils.isEmpty(images)) {
                                            StringTokenizer stringTokenizer = new StringTokenizer(images, ",");
                                            while(stringTokenizer.hasMoreTokens()) {
                                                feed.setImageList(stringTokenizer.nextToken().trim());
                                            }
                                        }

                                        feedDetailResponse[0].setFeed(feed);
                                    }

                                    if(feedDetailResponse[0] != null && feedDetailResponse[0].getFeedDetail() != null) {
                                        // Only a non-empty target reading list starts the
                                        // reading-detail request. That request sends every itemId
                                        // in list order, duplicates included, for the original
                                        // feed user's customer key.
                                        if(feedDetailResponse[0].getFeedDetail().getTargetReadingPaging() != null && !feedDetailResponse[0].getFeedDetail().getTargetReadingPaging().getReadingList().isEmpty()) {
                                            final TargetReadingPaging targetReadingPaging = feedDetailResponse[0].getFeedDetail().getTargetReadingPaging();
                                            final List<ItemReadingView> readingListList = targetReadingPaging.getReadingList();

                                            int singleSize = readingListList.size();
                                            String[] single_readings = new String[singleSize];
                                            // Maps itemId to its position in readingListList, and
                                            // with a duplicate itemId the last position wins. A
                                            // returned reading detail whose itemId is not in this
                                            // list is skipped.
                                            final Map<Integer, Integer> itemIdMap = new HashMap<>();

                                            for(int i = 0; i < singleSize; i++) {
                                                int itemId = readingListList.get(i).getItem().getItemId();

                                                single_readings[i] = String.valueOf(itemId);
                                                itemIdMap.put(itemId, i);
                                            }
                                            final FeedDetailResponse finalFeedDetail = feedDetailResponse[0];
                                            BPBooksManager bpBooksManager = new BPBooksManager(mContext);
                                            // The response is sent below without waiting for this
                                            // Handler. Details it receives are written into the
                                            // ItemReadingView objects of that same response,
                                            // whose parts are already grouped below.
                                            bpBooksManager.getMyReadingDetailList(feedDetailResponse[0].getFeed().getOrgFeedUser().getCustKey(), single_readings, new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {

                                                    // Only what 1 fills in the readings; any other code
                                                    // leaves them without details.
                                                    if(msg.what == 1) {

                                                        ReadingDetailListResponse readingDetailListResponse = (ReadingDetailListResponse)msg.obj;
                                                        if(readingDetailListResponse != null && readingDetailListResponse.getReadingDetailList() != null) {
                                                            for(ReadingDetail readingDetail: readingDetailListResponse.getReadingDetailList()) {
                                                                Integer key = itemIdMap.get(readingDetail.getItemId());
                                                                if(key == null)
                                                                    continue;
                                                                readingListList.get(key).setReadingDetail(readingDetail);
                                                            }

                                                            targetReadingPaging.setReadingList(readingListList);
                                                        }

                                                        FeedDetail feedDetail = finalFeedDetail.getFeedDetail();
                                                        feedDetail.setTargetReadingPaging(targetReadingPaging);
                                                        finalFeedDetail.setFeedDetail(feedDetail);

                                                    }
                                                }
                                            });
                                        }
                                        // Grouping runs whenever the feed detail exists, even when
                                        // no reading request was started.
                                        feedDetailResponse[0] = getFeedDetail(feedDetailResponse[0]);
                                    }

                                    msg = myHandler.obtainMessage(1, feedDetailResponse[0]);
                                }
                            }

                            myHandler.sendMessage(msg);

                        } else {
                            myHandler.sendEmptyMessage(0);
                        }
                   }catch (Exception e) {
                       e.printStackTrace();
                       myHandler.sendEmptyMessage(0);
                   }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    t.printStackTrace();
                    // A failure whose message contains "timeout" is reported as what -120. Every
                    // other failure, including one with no message, is reported as 0.
                    if(t.getMessage() != null && t.getMessage().contains("timeout")) {
                       myHandler.sendEmptyMessage(-120);
                    } else {
                       myHandler.sendEmptyMessage(0);
                    }
                }
            });
        } else {
            myHandler.sendEmptyMessage(BPResultType.SERVER_NETWORK_DISCONNECTED);
        }
    }

    //서버액세스 뉴스피드를 얻는다.
    public void getNewsFeedFirstList(String lastFeedId, Handler handler) {
        // The given id goes out as pagefirst, and pagenext is left out.
        getNewsFeedList("", lastFeedId, defaultPagesize, handler);
    }

    //서버액세스 뉴스피드를 얻는다.
    public void getNewsFeedNextList(String lastFeedId, Handler handler) {
        // The given id goes out as pagenext, and pagefirst is left out.
        getNewsFeedList(lastFeedId, "", defaultPagesize, handler);
    }

    //서버액세스 뉴스피드를 얻는다.
    public void getNewsFeedList(boolean isRefresh, Handler handler) {
        // Neither cursor is sent, and isRefresh does not change the request.
        getNewsFeedList("", "", defaultPagesize, handler);
    }

    /**
     * Empty cursors are left out of the map, so with both empty only ViewRowCount is sent. The
     * reply goes through TYPE_FEED processing.
     */
    private void getNewsFeedList(String nextId, String firstId, int viewcount, Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        if(!TextUtils.isEmpty(nextId))
            map.put("pagenext", nextId);

        if(!TextUtils.isEmpty(firstId))
            map.put("pagefirst", firstId);

        map.put("ViewRowCount", String.valueOf(viewcount));

        getResponse(TYPE_FEED,
                mApiInterface.getNewsFeedList(
                    "NewsFeedList",
                    getProperty().getToken(),
                    lCustkey,
                    map,
                    getProperty().getVersion(),
                    getProperty().getApiVersion(),
                    getProperty().getPartnerCode()),
                handler);
    }

    //서버액세스 마이북피드를 얻는다.
    public void getMyFeedNextList(String uId, String lastFeedId, Handler handler) {
        // itemId -1 keeps ItemId, IsMine and IsFriend out of the map. uId becomes custkey when
        // non-empty, and TYPE_NORMAL sends lastFeedId as pagenext.
        getMyFeedList(uId, -1, false, false, TYPE_NORMAL, lastFeedId, "", defaultPagesize, handler);
    }


    //서버액세스 친구피드를 얻는다.(페이징가능)
    public void getItemMyOrFriendFeedNextList(boolean onlyMy, String lastFeedId, int itemId, Handler handler) {
        // onlyMy is the caller's friendFeed flag: true selects IsFriend, otherwise IsMine, so exactly
        // one of them is sent.
        getFeedList(null, itemId, !onlyMy, onlyMy, TYPE_NORMAL, lastFeedId, "", defaultPagesize, handler);
    }

    public void getItemFeedNextList(String lastFeedId, int itemId, Handler handler) {
        // Both filters are false, so only ItemId, the pagenext cursor and ViewRowCount are sent.
        getFeedList(null, itemId, false, false, TYPE_NORMAL, lastFeedId, "", defaultPagesize, handler);
    }

    //서버액세스 친구피드를 얻는다.(페이징가능)
    public void getItemMyOrFriendFeedFirstList(boolean onlyMy, String firstFeedId, int itemId, Handler handler) {
        // TYPE_FEEDDETAIL here only picks the paging key: firstFeedId travels in the viewRowcount
        // parameter and is sent as pagefirst. The reply still gets TYPE_FEED processing, not
        // detail processing.
        getFeedList(null, itemId, !onlyMy, onlyMy, TYPE_FEEDDETAIL, "", firstFeedId, defaultPagesize, handler);
    }

    //서버액세스 친구피드를 얻는다.(페이징가능)
    public void getItemMyOrFriendFeedList(boolean onlyMy, int itemId, Handler handler) {
        // Flag 0 matches neither switch case, so no paging key is sent.
        getFeedList(null, itemId, !onlyMy, onlyMy, 0, "", "", defaultPagesize, handler);
    }

    //서버액세스 피드를 숨긴다.
    public void getFeedHide(String feedId, Handler handler) {
        getResponse(mApiInterface.getFeedHide("FeedHide", getProperty().getToken(),
                getProperty().getLCustkey(), feedId, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), handler);
    }

    //서버액세스 피드삭제
    public void getFeedDelete(String feedId, Handler handler) {
        getResponse(mApiInterface.getFeedDelete("FeedDelete", getProperty().getToken(),
                getProperty().getLCustkey(), feedId, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), handler);
    }

    //서버액세스 피드 보안등급 설정
    public void getUpdateFeedSecretLevel(String feedId, int secretLevel, Handler handler) {
        // secretLevel is forwarded unchanged; the body reaches the Handler without
        // post-processing.
        getResponse(mApiInterface.getFeedUpdateSecretLevel("FeedUpdateSecretLevel", getProperty().getToken(),
                getProperty().getLCustkey(), feedId, secretLevel, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), handler);
    }

    //서버액세스 핫피드를 얻는다.
    public void getHotFeedList(final Handler handler) {

        BpLog.verbose(TAG, "getHotFeedList 시작");

        // Hot and on-this-day lists get the same per-feed HTML and image processing as the news
        // feed.
        getResponse(TYPE_FEED,
                mApiInterface.getHotFeedList(
                    "hotfeedlist",
                    getProperty().getToken(),
                    lCustkey,
                    getProperty().getVersion(),
                    getProperty().getApiVersion(),
                    getProperty().getPartnerCode()),
                handler);
    }

    //서버액세스 오늘의 피드를 얻는다.
    public void getOnThisDayFeedList(Handler handler) {
        getResponse(TYPE_FEED,
                mApiInterface.getOnThisDayFeedList("OnThisDayFeedList", getProperty().getToken(),
                        lCustkey, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), handler);
    }

    //서버액세스 피드 상세보기
    public void getFeedDetail(int feedId, final Handler handler) {
        // The reply gets detail processing: HTML text, image list, reading details for the target
        // readings, and grouping of item parts.
        getResponse(TYPE_FEEDDETAIL,
                mApiInterface.getFeedDetail("feeddetail", getProperty().getToken(), lCustkey,
                feedId, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), handler);
    }

    /**
     * The map carries custkey only for a non-empty uId, and ItemId with the IsMine and IsFriend
     * flags only when itemId is positive. It also carries one paging key chosen by flag. Unlike
     * getNewsFeedList, TYPE_NORMAL sends pagenext even when cursorId is empty, and the reply
     * always gets TYPE_FEED processing.
     */
    private void getMyFeedList(String uId, int itemId, Boolean onlyMy, Boolean onlyFriend, int flag, String cursorId, String viewRowcount, int viewcount, Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        if(!TextUtils.isEmpty(uId))
            map.put("custkey", uId);

        if(itemId > 0) {
            map.put("ItemId", String.valueOf(itemId));
            if(onlyMy) {
                map.put("IsMine", "1");
            }
            if(onlyFriend) {
                map.put("IsFriend", "1");
            }
        }

        switch (flag) {
            case TYPE_NORMAL:
                map.put("pagenext", cursorId);
                break;

            case TYPE_FEEDDETAIL:
                map.put("pagefirst", viewRowcount);
                break;
        }

        map.put("ViewRowCount", String.valueOf(viewcount));

        getResponse(TYPE_FEED,
                mApiInterface.getMyFeedList("myfeedlist",
                    getProperty().getToken(),
                    lCustkey,
                    map,
                    getProperty().getVersion(),
                    getProperty().getApiVersion(),
                    getProperty().getPartnerCode()),
                handler);
    }


    //서버액세스 상품 피드를 얻는다.
    private void getFeedList(String uId, int itemId, Boolean onlyMy, Boolean onlyFriend, int flag, String cursorId, String viewRowcount, int viewcount, Handler handler) {

        // Builds the same map as getMyFeedList, with the same rules, but sends it to the item feed
        // list request instead.
        Map<String, String> map = new HashMap<String, String>();
        if(!TextUtils.isEmpty(uId))
            map.put("custkey", uId);

        if(itemId > 0) {
            map.put("ItemId", String.valueOf(itemId));
            if(onlyMy) {
                map.put("IsMine", "1");
            }
            if(onlyFriend) {
                map.put("IsFriend", "1");
            }
        }

        switch (flag) {
            case TYPE_NORMAL:
                map.put("pagenext", cursorId);
                break;

            case TYPE_FEEDDETAIL:
                map.put("pagefirst", viewRowcount);
                break;
        }

        map.put("ViewRowCount", String.valueOf(viewcount));

        getResponse(TYPE_FEED,
                mApiInterface.getItemFeedList("ItemFeedList",
                        getProperty().getToken(),
                        lCustkey,
                        map,
                        getProperty().getVersion(),
                        getProperty().getApiVersion(),
                        getProperty().getPartnerCode()),
                handler);
    }

    /**
     * Built anew for each argument that needs it. Token and customer key are set only when the
     * cached user has a non-empty customer key, and UID only when that holds and UID is also
     * non-empty.
     */
    private EssentialParams getProperty() {
        EssentialParams essentialParams = new EssentialParams();
        essentialParams.setPartnerCode(Integer.valueOf("11217"));
        essentialParams.setApiVersion(SessionManager.releaseDate);
        essentialParams.setVersion(SessionManager.getVersionName(mContext));

        if(mTokenUser != null && mTokenUser.szCustKey != null && mTokenUser.szCustKey.length() > 0) {
            essentialParams.setToken(mTokenUser.szToken);
            essentialParams.setLCustkey(mTokenUser.szCustKey);

            if(mTokenUser.szUID != null && mTokenUser.szUID.length() > 0) {
                essentialParams.setUID(mTokenUser.szUID);
            }
        }

        return essentialParams;
    }


    //가공할것은 가공한다. 연속된 상품 메시지는 최대 3개까지 하나로 묶는다.
    private FeedDetailResponse getFeedDetail(FeedDetailResponse response) {

        // getFeedDetail() must be non-null here; getResponse calls this method only after checking
        // that.
        if(response.getFeedDetail().getMainMsgList() != null) {
            FeedDetail feedDetail = response.getFeedDetail();
            // New list of surviving parts. Item parts folded into a preceding group are not added
            // again.
            List<MainMsg> mainMsgList = new ArrayList<>();

            for(int i = 0; i < feedDetail.getMainMsgList().size(); i++) {
                MainMsg mainMsg = feedDetail.getMainMsgList().get(i);

                Log.e("dev", "msg = " + mainMsg.getPartType() + " , " + mainMsg.getPartMsg());

                // An item part starts a group holding itself. It then absorbs the following
                // consecutive item parts until the group reports 3 entries, a non-item part
                // appears or the list ends. i advances with each absorbed part so the outer loop
                // skips them. For example, item, item, item, item, text gives a group of the first
                // three, a group of just the fourth, then the text part.
                if(mainMsg.getPartType() == BPFeedMeesageDataType.MESSAGE_ITEMID) {
                    mainMsg.setMainMsgList(mainMsg);

                    int searchIndex = i + 1;

                    while(true) {

                        if(feedDetail.getMainMsgList().size() > searchIndex) {
                            MainMsg searchMainMsg = feedDetail.getMainMsgList().get(searchIndex);
                            if(searchMainMsg.getPartType() == BPFeedMeesageDataType.MESSAGE_ITEMID) {
                                mainMsg.setMainMsgList(searchMainMsg);
                                searchIndex++;
                                i++;

                                if(mainMsg.getMainMsgList().size() == 3) {
                                    break;
                                }

                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                } else if(mainMsg.getPartType() == BPFeedMeesageDataType.MESSAGE_TEXT) {
                    // Only text containing an anchor tag has its CRLF line breaks turned into
                    // <br>; other text keeps them.
                    if(mainMsg.getPartMsg().contains("<a")) {
                        mainMsg.setPartMsg(mainMsg.getPartMsg().replace("\r\n", "<br>"));
                    }
                }

                mainMsgList.add(mainMsg);
            }

            // Replaces the server's parts with the grouped list on the same response object.
            feedDetail.setMainMsgList(mainMsgList);
            response.setFeedDetail(feedDetail);
        }

        return response;
    }
}
