package kr.co.belrolor.bookple.BPMessageManager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ItemReadingView;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ReadingDetail;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.MyReadingResponse;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.ReadingDetailListResponse;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.ReadingListResponse;
import kr.co.belrolor.bookple.BPDataType.Common.BPResultType;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.Common.model.EssentialParams;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPNet.ApiClient;
import kr.co.belrolor.bookple.BPNet.ApiIntereface;
import kr.co.belrolor.bookple.BPNet.ApiResponseParser;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.log.UrlUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BPBooksManager {

    private static final String TAG = "BPBooksManager";

    private BPTokenUser mTokenUser = null;

    private Context mContext;
    private ApiIntereface mApiInterface;

    /**
     * Passed as orderType to getSaveOrderAdd and getSaveOrderDelete, and as saveType to
     * getSaveOrderList.
     */
    public static final int TYPE_SAVE = 11;		// 소장 리스트
    public static final int TYPE_PURCHASE = 12; 	// 구매 리스트

    public BPBooksManager(Context context) {
        super();
        this.mContext = context;

        mTokenUser = SessionManager.getTokenUser(context);

        mApiInterface = ApiClient.getClient(mContext)
                .create(ApiIntereface.class);
    }

    private EssentialParams getProperty(){
        // Builds a fresh parameter set on every call from mTokenUser, which is read once in the
        // constructor. Token and LCustkey are set only for a non-empty customer key, and UID only
        // when it is non-empty too; otherwise they stay unset.
        EssentialParams property = new EssentialParams();
        property.setPartnerCode(Integer.valueOf("11217"));
        property.setApiVersion(SessionManager.releaseDate);
        property.setVersion(SessionManager.getVersionName(mContext));

        if(mTokenUser != null && mTokenUser.szCustKey != null
                && mTokenUser.szCustKey.length() > 0) {
            property.setToken(mTokenUser.szToken);
            property.setLCustkey(mTokenUser.szCustKey);
            if(mTokenUser.szUID != null
                    && mTokenUser.szUID.length() > 0) {
                property.setUID(mTokenUser.szUID);
            }
        }

        return property;
    }

    // 별도 스레드에서 요청을 실행하고 끝날 때까지 기다려 결과를 반환한다
    private Object getResponse(Call call) {
        // A lambda can only capture effectively final locals, so this one-element array is the
        // slot the worker thread writes the body into.
        final Object[] output = {null};

        Runnable responseRunnable = () -> {
            try {
                Response<Object> resp = call.execute();
                output[0] = resp.body();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        };

        Thread responseThread = new Thread(responseRunnable);
        responseThread.start();

        try {
            // join() waits for the body and makes the worker's write visible here. An IOException
            // or RuntimeException in the worker leaves null.
            responseThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return output[0];
    }

    /**
     * 이 서비스는 FeedId 를 이용하여 피드에 연결된 모든 리딩 정보를 조회한다.
     *
     * @param custkey		조회대상 bpcustkey
     * @param feedid		Feed 번호
     * @param SortOrder		정렬 코드 (10: 정렬 없음(default), 11: 작성 순서로 리딩 정렬, 12: 리딩에 대한 최근 피드 정렬)
     * @param page			조회할 페이지 번호
     * @param cnt			한번에 조회할 리딩 정보 갯수
     * @param myHandler		Result handler (FeedReadingListResponse)
     */
    public void getFeedReadingList(String custkey, String feedid, int page, int SortOrder, int cnt, Handler myHandler) {
        // A value of 0 or less leaves its key out of the map. feedid must parse as an int, or
        // Integer.valueOf throws NumberFormatException before any request is made. Passing custkey
        // makes the reply merge in per-item reading details.
        Map<String, Integer> map;
        map = new HashMap<String, Integer>();

        if(SortOrder > 0)
            map.put("SortOrder", SortOrder);

        if(page > 0)
            map.put("Page", page);

        if(cnt > 0)
            map.put("cnt", cnt);

        if(UrlUtils.hasValue(feedid))
            map.put("feedid", Integer.valueOf(feedid));

        getResponse(custkey, mApiInterface.getFeedReadingList("FeedReadingList", getProperty().getToken(), map, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), myHandler);
    }

    /**
     * 카테고리 브라우징 목록 조회
     *
     * @param myHandler		Result handler
     */
    public void getJinyBrowseList(Handler myHandler) {
        getResponse(mApiInterface.getJinyBrowseList("JinyBrowseList", getProperty().getToken(), getProperty().getLCustkey(), getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), myHandler);
    }

    /**
     * 카테고리 브라우징 하위 항목 조회
     *
     * @param myHandler		Result handler
     */
    public void getJinyChildBrowseList(int cid, int type, Handler myHandler) {
        Map<String, Integer> map;
        map = new HashMap<String, Integer>();

        // Unlike the other lists, 0 is sent here; only negative values drop upperid and
        // branchType.
        if(cid > -1)
            map.put("upperid", cid);

        if(type > -1)
            map.put("branchType", type);

        getResponse(mApiInterface.getJinyChildBrowseList("JinyChildBrowseList", getProperty().getToken(), getProperty().getLCustkey(), map, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), myHandler);
    }

    /**
     * 서재에 등록된 리딩을 하나삭제한다. (SaveOrder 아님)
     *
     * @param ItemId		제거할 항목의 아이템 ID
     * @param myHandler		Result handler
     */
    public void getJinyDeleteRecommend(int ItemId, Handler myHandler) {
        getResponse(mApiInterface.getJinyDeleteRecommend("JinyDeleteRecommend", getProperty().getToken(), getProperty().getLCustkey(), ItemId, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), myHandler);
    }

    /**
     * 블로그 타임에 등록된 모든 리딩 정보를 조회한다. (EReading 기본리딩에 한함)
     *
     * @param Page			조회할 페이지 번호
     * @param cnt			한번에 조회할 리딩 정보 갯수
     * @param SortOrder		정렬코드		10: 정렬 없음(default), 11: 작성 순서로 정렬, 12: 리딩 등록일자 순서로 정렬
     * @param myHandler		Result handler (JinyReadingListResponse)
     */
    public void getJinyReadingList(int Page, int cnt, int SortOrder, Handler myHandler) {
        Map<String, Integer> map;
        map = new HashMap<String, Integer>();

        if(SortOrder > 0)
            map.put("SortOrder", SortOrder);

        if(Page > 0)
            map.put("Page", Page);

        if(cnt > 0)
            map.put("cnt", cnt);

        // ViewRowCount is always 30 for this list, whatever cnt is.
        map.put("ViewRowCount", 30);

        getResponse(mApiInterface.getJinyReadingList("JinyReadingList", getProperty().getToken(), getProperty().getLCustkey(), map, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), myHandler);
    }

    /**
     * 추천 목록 조회
     *
     * @param myHandler		Result handler
     */
    public void getJinySteadyReadingList(Handler myHandler) {
        getResponse(mApiInterface.getJinySteadydReadingList("JinySteadyReadingList", getProperty().getToken(), getProperty().getLCustkey(), getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), myHandler);
    }

    /**
     * 목록 조회
     *
     * @param cid			조회대상 카테고리코드
     * @param authorId		조회대상 작가의 Id
     * @param seriesid		조회대상 시리즈 Id
     * @param itemId		조회대상 상품 번호
     * @param custkey		조회대상 bpcustkey
     * @param Page			조회할 페이지 번호
     * @param ViewRowCount	한 페이지에 보여질 로우 수(12, 16, 20, 24, 28, 32, 36 중 선택)
     * @param cnt			한번에 조회할 리딩 정보 갯수
     * @param myHandler		Result handler
     */
    public void getLeaderReadingList(int cid, int authorId, int seriesid, int itemId, String custkey, int Page, int ViewRowCount, int cnt, Handler myHandler) {
        // readingType travels outside the map, so it is always sent. The zeros for branch, search
        // rank, read status and sort order are dropped by the > 0 checks in getReadingList.
        int readingType = 1;	// 목록 조회 Preset

        getReadingList(custkey, readingType, 0, cid, authorId, seriesid, itemId, 0, 0, 0, Page, ViewRowCount, cnt, myHandler);
    }

    public void getMyReading(int ItemId, Handler myHandler) {
        getMyReading(ItemId, null, null, myHandler);
    }

    /**
     * 상세 조회
     *
     * @param ItemIds		조회대상	ItemId 배열
     * @param custkey		조회대상 bpcustkey
     * @param myHandler		Result handler (ReadingDetailListResponse)
     */
    public void getMyReadingDetailList(String custkey, String[] ItemIds, final Handler myHandler) {
        getReadingDetailList(custkey, ItemIds, myHandler);
    }

    public void getMyReading_ebookid(String eBookId, Handler myHandler) {
        // The eBook id is sent under the UUID key.
        getMyReading(-1, null, eBookId, myHandler);
    }

    public void getMyReading_isbn(String ISBN, Handler myHandler) {

        getMyReading(-1, ISBN, null, myHandler);
    }

    /**
     * 상세 조회
     *
     * @param ItemIds		조회대상	ItemId 배열
     * @param custkey		조회대상 bpcustkey
     * @param myHandler		Result handler (ReadingDetailListResponse)
     */
    public void getReadingDetailList(String custkey, String[] ItemIds, Handler myHandler) {
        // Joins the ids with commas: {"12", "34"} builds "12,34," and the trailing comma is then
        // cut to give "12,34". An empty array leaves lastIndexOf at -1, and substring(0, -1)
        // throws StringIndexOutOfBoundsException. A null array throws NullPointerException at
        // length.
        String items = "";

        for(int i = 0; i < ItemIds.length; i++){
            items += ItemIds[i] + ",";
        }

        int last_index = items.lastIndexOf(",");
        items = items.substring(0, last_index);

        getResponse(mApiInterface.getMyReadingDetailList("MyReadingDetailList", getProperty().getToken(), custkey, getProperty().getLCustkey(), items, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), myHandler);
    }

    /**
     * 목록 조회
     *
     * @param custkey		조회대상 bpcustkey
     * @param ReadingType	목록 조회 타입 	0: (default) 전체(동적) 아이템 일련번호 조회, 1: 타인이 등록한 리딩 목록 조회(type 파라미터 적용), 2: 피드리딩 목록 조회
     * @param type			브랜치 코드 		0: (default)전체항목, 1: e-book, 2:오디오북, 3:전자잡지
     * @param cid			조회대상 카테고리코드
     * @param authorId		조회대상 작가의 Id
     * @param seriesid		조회대상 시리즈 Id
     * @param itemId		조회대상 상품 번호
     * @param searchRank	검색항목  		4: NEW, 5: BEST
     * @param ReadStatus	읽기 상태		0: 전체, 1: 읽은 항목, 2: 읽기 전 항목
     * @param SortOrder 	정렬코드 		10: 정렬 없음(default), 11: 작성 순서로 정렬, 12: 리딩 등록일자 순서로 정렬
     * @param Page			조회할 페이지 번호
     * @param ViewRowCount	한 페이지에 보여질 로우 수(12, 16, 20, 24, 28, 32, 36 중 선택)
     * @param cnt			한번에 조회할 리딩 정보 갯수
     * @param myHandler		Result handler (ReadingListResponse)
     */
    public void getReadingList(String custkey, int readingType, int branchType, int cid, int authorId, int seriesid, int itemId, int searchRank, int readStatus, int sortOrder, int page, int viewRowCount, int cnt, Handler myHandler) {
        // Each filter is added only when positive, so 0 means the parameter is left out.
        // readingType is passed as its own argument and is always sent.
        Map<String, Integer> map;
        map = new HashMap<String, Integer>();

        if(branchType > 0)
            map.put("BranchType", branchType);

        if(cid > 0)
            map.put("CID", cid);

        if(authorId > 0)
            map.put("AuthorId", authorId);

        if(seriesid > 0)
            map.put("SeriesId", seriesid);

        if(itemId > 0)
            map.put("ItemId", itemId);

        if(searchRank > 0)
            map.put("SearchRank", searchRank);

        if(readStatus > 0)
            map.put("LoginReadStatus", readStatus);

        if(sortOrder > 0)
            map.put("SortOrder", sortOrder);

        if(page > 0)
            map.put("Page", page);

        if(viewRowCount > 0)
            map.put("ViewRowCount", viewRowCount);

        if(cnt > 0)
            map.put("cnt", cnt);

        getResponse(mApiInterface.getMyReadingList("myreadinglist", getProperty().getToken(), custkey, getProperty().getLCustkey(), readingType, map, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), myHandler);
    }

    /**
     * 사용자가 남겨놓은 책갈피 목록
     *
     * @param custkey		조회대상 bpcustkey
     * @param sortOrder		정렬기준 	(13=>최신순, 14=>작성일기준, 15=>Paperid기준
     * @param pageno		페이지번호
     * @param rowcount		페이지당로우수 (12, 16, 20, 24, 28, 32, 36 중 선택)
     * @param myHandler		Result handler
     */
    public void getReadingUnderlineList(String custkey, int sortOrder, int pageno, int rowcount, Handler myHandler) {
        Map<String, Integer> map;
        map = new HashMap<String, Integer>();

        if(sortOrder > 0)
            map.put("SortOrder", sortOrder);

        if(pageno > 0)
            map.put("Page", pageno);

        if(rowcount > 0)
            map.put("ViewRowCount", rowcount);

        getResponse(mApiInterface.getMyReadingUnderlineList("MyReadingUnderlineList", getProperty().getToken(), custkey, getProperty().getLCustkey(), map, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), myHandler);
    }

    /**
     * 소장목록에서 하나 삭제한다.
     *
     * @param orderType		주문 코드 TYPE_SAVE(11): 소장 리스트, TYPE_PURCHASE(12): 구매 리스트
     * @param orderSeq		소장목록 번호
     * @param myHandler		Result handler
     */
    public void getSaveOrderDelete(int orderType, int orderSeq, Handler myHandler) {
        // The interface takes orderSeq before orderType, the reverse of this method's parameter
        // order.
        getResponse(mApiInterface.getSaveOrderDelete("SaveOrderDelete", getProperty().getToken(), getProperty().getLCustkey(), orderSeq, orderType, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), myHandler);
    }

    /**
     * 미리담은 책, 상품 목록 등록한 책 목록 조회하는 API
     *
     * @param custkey		조회대상 bpcustkey
     * @param pageNo		페이지 번호
     * @param viewRowCount 	페이지당 로우수(12, 16, 20, 24, 28, 32, 36) - 12:default
     * @param cnt			한번에 조회할 상품 건수
     * @param saveType		소장 타입코드 : TYPE_SAVE(11): 소장 리스트, TYPE_PURCHASE(12): 구매 리스트
     * @param sortOrder		10 : 정렬없음(default), 11 : 오름차순, 12 : 내림차순
     * @param branchType	브랜치 코드
     * @param cid			조회대상 카테고리코드
     * @param myHandler		Result handler (SaveOrderListResponse)
     */
    public void getSaveOrderList(String custkey, int pageNo, int viewRowCount, int cnt, int saveType, int sortOrder, int branchType, int cid, Handler myHandler) {
        Map<String, Integer> map;
        map = new HashMap<String, Integer>();

        if(sortOrder > 0)
            map.put("SortOrder", sortOrder);

        if(pageNo > 0)
            map.put("Page", pageNo);

        if(cnt > 0)
            map.put("cnt", cnt);

        if(viewRowCount > 0)
            map.put("ViewRowCount", viewRowCount);

        if(branchType > 0)
            map.put("BranchType", branchType);

        if(cid > 0)
            map.put("CID", cid);

        getResponse(mApiInterface.getSaveOrderList("SaveOrderList", getProperty().getToken(), custkey, getProperty().getLCustkey(), saveType, map, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), myHandler);
    }

    /**
     * 소장목록에 넣는 메서드
     *
     * @param GoodsSeq		상품 번호
     * @param orderType		주문 코드 TYPE_SAVE(11): 소장 리스트, TYPE_PURCHASE(12): 구매 리스트
     * @param myHandler		Result handler
     */
    public void setSaveOrderAdd(int GoodsSeq, int orderType, Handler myHandler) {
        // Here orderType comes before GoodsSeq in the interface call.
        getResponse(mApiInterface.getSaveOrderAdd("SaveOrderAdd", getProperty().getToken(), getProperty().getLCustkey(), orderType, GoodsSeq, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), myHandler);
    }

    /**
     * 인식번호를 조회의 인자로 하는 조회 메서드
     *
     * @param GoodsSeq	인식번호(ItemId). [Required]
     * @return	MyReadingResponse
     */
    public MyReadingResponse getMyReading(int GoodsSeq) {
        return getMyReading(GoodsSeq, null, null);
    }

    private void getResponse(Call call, final Handler myHandler) {
        getResponse(null, call, myHandler);
    }

    /**
     * Reports through msg.what. It sends 99 when there is no active, connected network, and then
     * no request is made. It sends 0 for a null body, any exception or a transport failure.
     * Otherwise it sends the server's result code, with the body as obj. A result of -99 only
     * raises the session-expired notice, and myHandler gets no message.
     */
    private void getResponse(final String custkey, Call call, final Handler myHandler) {
        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if(netInfo == null || !netInfo.isConnected()) {
            myHandler.sendEmptyMessage(BPResultType.SERVER_NETWORK_DISCONNECTED);
            return;
        }

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                try {
                    if(response.body() != null) {
                        if(((ResultResponse) response.body()).getResult() == BPResultType.SERVER_RESULT_ERRORUSERTOKEN) {
                            ApiResponseParser.notifySessionExpired(mContext);
                            return;
                        }
                        else {
                            Message msg;
                            if (((ResultResponse) response.body()).getResult() != 1) {
                                msg = myHandler.obtainMessage(((ResultResponse) response.body()).getResult(), response.body());
                            } else {
                                // A non-empty custkey means the body must be a
                                // ReadingListResponse. Only getFeedReadingList passes one;
                                // otherwise the cast throws and the catch sends 0.
                                if(!TextUtils.isEmpty(custkey)) {
                                    final ReadingListResponse readingListResponse = (ReadingListResponse)response.body();
                                    if(readingListResponse.getReadingList() != null && !readingListResponse.getReadingList().isEmpty()) {
                                        final List<ItemReadingView> readingListList = readingListResponse.getReadingList();

                                        int lenth = readingListList.size();
                                        String[] ItemIds = new String[lenth];
                                        // Maps each item id to its position in readingListList. If
                                        // an id is duplicated, the later position wins, so only
                                        // that entry receives the detail. An empty reading list
                                        // is sent as it is, without a detail request.
                                        final Map<Integer, Integer> itemIdMap = new HashMap<Integer, Integer>();
                                        for(int i = 0; i < lenth; i++) {
                                            int itemId = readingListList.get(i).getItem().getItemId();
                                            ItemIds[i] = String.valueOf(itemId);
                                            itemIdMap.put(itemId, i);
                                        }

                                        // The detail request runs on its own. The message with this
                                        // same readingListResponse is sent when the detail reply
                                        // arrives. Each ReadingDetail is attached to these list
                                        // items only when the detail reply arrives with what 1. Any
                                        // other detail result leaves the items without details.
                                        getMyReadingDetailList(custkey, ItemIds, new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                if(msg.what == 1) {
                                                    ReadingDetailListResponse readingDetailListResponse = (ReadingDetailListResponse)msg.obj;
                                                    if(readingDetailListResponse != null && readingDetailListResponse.getReadingDetailList() != null) {
                                                        List<ReadingDetail> readingDetailList = readingDetailListResponse.getReadingDetailList();
                                                        for (ReadingDetail readingDetail : readingDetailList) {
                                                            // A detail whose item id is not in itemIdMap is
                                                            // skipped.
                                                            Integer index = itemIdMap.get(readingDetail.getItemId());
                                                            if(index == null)
                                                                continue;
                                                            readingListList.get(index).setReadingDetail(readingDetail);
                                                        }

                                                        readingListResponse.setReadingList(readingListList);
                                                    }
                                                }
                                                myHandler.sendMessage(myHandler.obtainMessage(1, readingListResponse));
                                            }
                                        });
                                        return;
                                    }
                                    msg = myHandler.obtainMessage(1, readingListResponse);
                                } else {
                                    msg = myHandler.obtainMessage(1, response.body());
                                }
                            }

                            myHandler.sendMessage(msg);
                        }
                    }
                    else {
                        myHandler.sendEmptyMessage(0);
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();

                    myHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                t.printStackTrace();

                myHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 인식번호를 조회의 인자로 하는 조회 메서드
     *
     * @param GoodsSeq	인식번호(ItemId). [Required]
     * @param ISBN		인식번호(ISBN). [Optional]
     * @param UUID		인식번호(검증용). [Optional]
     * @return	MyReadingResponse
     */
    public MyReadingResponse getMyReading(int GoodsSeq, String ISBN, String UUID) {
        // Blocks the calling thread until the reply and returns its body, or null when the call
        // fails. This path skips the network check and the result-code handling of the Handler
        // variant.
        MyReadingResponse myReadingResponse;

        Map<String, String> map;
        map = new HashMap<String, String>();

        // String.valueOf of an int is never null, so only -1 keeps ItemId out. At most one key is
        // sent, tried in the order ItemId, ISBN, UUID; if none is given, the map goes out empty.
        if(String.valueOf(GoodsSeq) != null && GoodsSeq != -1)
            map.put("ItemId", String.valueOf(GoodsSeq));
        else if(!TextUtils.isEmpty(ISBN))
            map.put("ISBN", ISBN);
        else if(!TextUtils.isEmpty(UUID))
            map.put("UUID", UUID);

        Call<MyReadingResponse> call = mApiInterface.getMyReading("MyReading", getProperty().getToken(), getProperty().getLCustkey(), map, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode());

        if(call != null) {
            myReadingResponse = (MyReadingResponse)getResponse(call);
        }
        else {
            myReadingResponse = null;
        }

        return myReadingResponse;
    }

    /**
     * 인식번호를 조회의 인자로 하는 조회 메서드
     *
     * @param GoodsSeq	인식번호(ItemId). [Required]
     * @param ISBN		인식번호(ISBN). [Optional]
     * @param UUID		인식번호(검증용). [Optional]
     * @param myHandler		Result handler (MyReadingResponse)
     */
    public void getMyReading(int GoodsSeq, String ISBN, String UUID, Handler myHandler) {
        Map<String, String> map;
        map = new HashMap<String, String>();

        // Same choice as the synchronous overload: -1 is the sentinel that lets ISBN, then UUID,
        // be used.
        if(String.valueOf(GoodsSeq) != null && GoodsSeq != -1)
            map.put("ItemId", String.valueOf(GoodsSeq));
        else if(!TextUtils.isEmpty(ISBN))
            map.put("ISBN", ISBN);
        else if(!TextUtils.isEmpty(UUID))
            map.put("UUID", UUID);

        getResponse(mApiInterface.getMyReading("MyReading", getProperty().getToken(), getProperty().getLCustkey(), map, getProperty().getVersion(), getProperty().getApiVersion(), getProperty().getPartnerCode()), myHandler);
    }
}
