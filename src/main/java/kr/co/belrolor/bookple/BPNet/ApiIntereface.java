/*
 * Declares the app's HTTP calls to its server as Retrofit methods, each posting to a relative path
 * such as reward.aspx, reading.aspx, paper.aspx, feed.aspx or product.aspx, resolved against the
 * base URL the Retrofit instance is built with. Most methods send form-encoded fields, and many
 * share one path, so the "method" field picks the operation. Calls typically also carry token,
 * lcustkey, version, ApiVersion and PartnerCode, with @FieldMap maps adding the parameters that
 * vary per screen. Each method returns a Call that parses the reply into its response type, and
 * the caller runs that Call.
 */
package kr.co.belrolor.bookple.BPNet;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

import kr.co.belrolor.bookple.BPDataType.BPBooks.response.BranchListResponse;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.BrowseListResponse;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.JinyBrowseListResponse;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.JinyChildListResponse;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.MyReadingResponse;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.ReadingDetailListResponse;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.ReadingListResponse;
import kr.co.belrolor.bookple.BPDataType.BPComment.response.CommentListResponse;
import kr.co.belrolor.bookple.BPDataType.BPFeed.response.FeedDetailResponse;
import kr.co.belrolor.bookple.BPDataType.BPFriend.response.FriendCountingResponse;
import kr.co.belrolor.bookple.BPDataType.BPFriend.response.FriendListResponse;
import kr.co.belrolor.bookple.BPDataType.BPFriend.response.LeaderListResponse;
import kr.co.belrolor.bookple.BPDataType.BPNoti.response.MyNotiListResponse;
import kr.co.belrolor.bookple.BPDataType.BPNoti.response.NewCountResponse;
import kr.co.belrolor.bookple.BPDataType.BPPaper.SavePaperParams;
import kr.co.belrolor.bookple.BPDataType.BPPaper.response.PaperLikeCountingResponse;
import kr.co.belrolor.bookple.BPDataType.BPPaper.response.SavePaperResponse;
import kr.co.belrolor.bookple.BPDataType.BPPaper.response.UnderlineResponse;
import kr.co.belrolor.bookple.BPDataType.BPPaper.response.UploadImageResponse;
import kr.co.belrolor.bookple.BPDataType.BPPaper.response.WriteConfigResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemDetailFeedResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemDetailResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemFeedListResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemReaderCountingResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemReaderListResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemReaderRelationListResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemRelatedLeaderListResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemUnderlineListResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.AlarmListResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.AlarmSetResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.ExchangeResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.GetStampResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.HighlightListResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.MyRankingResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.RankListResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.ReadingSetResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.RecordListResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.RecordResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.RewardHistoryResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.RewardSettingsResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.SettingSetResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.SpecialMissionResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.UnderlineListResponse;
import kr.co.belrolor.bookple.BPDataType.BPSearch.response.AutoSearchResponse;
import kr.co.belrolor.bookple.BPDataType.BPSearch.response.BarcodeScanResponse;
import kr.co.belrolor.bookple.BPDataType.BPSearch.response.SearchResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.UserSettingResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.ActivitySummaryResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.BlogDetailResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.CommentLikeListResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.NotiSettingResopnse;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.PaperLikeListResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.StampDetailResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.StampListResponse;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiIntereface {
    /*
    * user.aspx
    * 내 활동 현황 ( 도서, 서재, 독서노트, 내 리딩스탬프 )
    * */
    @FormUrlEncoded
    @POST("user.aspx")
    Call<ActivitySummaryResponse> getActivitySummary(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, String> map0,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 리딩 스탬프 알림 상태 조회
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<AlarmListResponse> getAlarm(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 리딩 스탬프 알림 삭제
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<ResultResponse> getAlarmDelete(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("AlarmId") int alarmId,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 리딩 스탬프 알림 설정
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<AlarmSetResponse> getAlarmSet(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("Hour") int hour,
            @Field("Min") int min,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * 자동완성 리스트
     * @ fields :
     *
     * */
    @FormUrlEncoded
    @POST("search/autocomplete/getAutoComplete_m.aspx")
    Call<AutoSearchResponse> getAutoSearch(
            @Field("t") String target,
            @Field("q") String query,
            @Field("lcustkey") String lcustkey,
            @Field("token") String token,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 전체 서재 목록
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<BranchListResponse> getBranchList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 리더 목록 구매자수 기준
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<LeaderListResponse> getBrowseLeaderList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 전체서재 항목별 카운트 ( 읽을/읽는/다읽음/마이리스트)
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<BrowseListResponse> getBrowseList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("BranchType") int branchType,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * paper.aspx
     * 독서노트 리스트 좋아요 순
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("paper.aspx")
    Call<CommentLikeListResponse> getCommentLikeList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * paper.aspx
     * 상품상세 독서노트 리스트
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("paper.aspx")
    Call<CommentListResponse> getCommentList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Object> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 리딩 스탬프 잔여 스탬프 정산
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<ExchangeResponse> getExchange(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("StampCount") int stampCount,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * feed.aspx
     * 특정 타임라인 삭제
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("feed.aspx")
    Call<ResultResponse> getFeedDelete(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("feedid") String feedid,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * feed.aspx
     * 타임라인 상세
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("feed.aspx")
    Call<FeedDetailResponse> getFeedDetail(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("feedid") int feedid,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * feed.aspx
     * 특정 타임라인 숨기기
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("feed.aspx")
    Call<ResultResponse> getFeedHide(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("feedid") String feedid,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 피드 - 내 서재 리스트
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<ReadingListResponse> getFeedReadingList(
            @Field("method") String method,
            @Field("token") String token,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * feed.aspx
     * 피드 공개여부 설정
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("feed.aspx")
    Call<ResultResponse> getFeedUpdateSecretLevel(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("feedid") String feedid,
            @Field("secretlevel") int secretlevel,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * friend.aspx
     * 내 친구 or 나를 친구로 추가한 유저 카운트
     * @ fields : custkey ( 조회 대상자 custkey )
     * */
    @FormUrlEncoded
    @POST("friend.aspx")
    Call<FriendCountingResponse> getFriendCount(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("custkey") String custkey,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * friend.aspx
     * 내 친구 or 나를 친구로 추가한 유저 리스트
     * @ fields : custkey ( 조회 대상자 custkey )
     * */
    @FormUrlEncoded
    @POST("friend.aspx")
    Call<FriendListResponse> getFriendList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("custkey") String custkey,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 밑줄 LIST, 너도 나도 밑줄
     * @ fields : DateStamp
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<HighlightListResponse> getHighlightList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Integer> map,
            @Field("DateStamp") String datestamp,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 지난달 리딩스탬프 History
     * @ fields : MonthStamp
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<RewardHistoryResponse> getHistory(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("MonthStamp") String MonthStamp,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * feed.aspx
     * 전체피드 (인기피드)
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("feed.aspx")
    Call<ItemFeedListResponse> getHotFeedList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * product.aspx
     * product info
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("product.aspx")
    Call<ItemResponse> getItem(
            @Field("method") String method,
            @Field("token") String token,
            @FieldMap Map<String, String> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * product.aspx
     * product popup info detail
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("product.aspx")
    Call<ItemDetailResponse> getItemDetail(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, String> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * product.aspx
     * 상품상세 상세 피드 ( 편당 ) Product ALL feed list:
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("product.aspx")
    Call<ItemDetailFeedResponse> getItemDetailFeed(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("ItemId") int itemId,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * product.aspx
     * 상품상세 피드 리스트
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("product.aspx")
    Call<ItemFeedListResponse> getItemFeedList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, String> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * product.aspx
     * 서재내부 카운팅
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("product.aspx")
    Call<ItemReaderCountingResponse> getItemReaderCounting(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("itemid") int itemid,
            @Field("ReadStatus") int readStatus,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * product.aspx
     * 서재내부상세 읽는/ 다읽은 상품 카운팅
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("product.aspx")
    Call<ItemReaderListResponse> getItemReaderList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * product.aspx
     * 서재내부 상세
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("product.aspx")
    Call<ItemReaderRelationListResponse> getItemReaderRelationList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, String> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * product.aspx
     * 연관리더 리스트
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("product.aspx")
    Call<ItemRelatedLeaderListResponse> getItemRelatedLeaderList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("ItemId") int itemId,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * product.aspx
     * 내 서재 밑줄 Line List
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("product.aspx")
    Call<ItemUnderlineListResponse> getItemUnderlineList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, String> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 진이 전체 무빙 서재 항목
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<JinyBrowseListResponse> getJinyBrowseList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 진이교육내 전체 서재 카테고리별 리스트
     * @ fiedls: base ( 어린이 : 004 / 전체 : 001) / isch (2) / isct (4)
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<JinyChildListResponse> getJinyChildBrowseList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 진이추천 삭제
     * @ fields: ItemId
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<ResultResponse> getJinyDeleteRecommend(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("ItemId") int itemId,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 진이 교육내 할일 목록
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<ReadingListResponse> getJinyReadingList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 진이 추천 리스트
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<ReadingListResponse> getJinySteadydReadingList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 한달리딩스탬프 기록
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<RecordListResponse> getMonthlyRecord(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("MonthStamp") String monthstamp,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * user.aspx
     * 내가 좋아요한 독서노트 좋아요 순
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("user.aspx")
    Call<CommentLikeListResponse> getMyCommentLikeList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * feed.aspx
     * 특정 사용자의 피드 리스트
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("feed.aspx")
    Call<ItemFeedListResponse> getMyFeedList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, String> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * noti.aspx
     * 회원 새소식(알림) 리스트
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("noti.aspx")
    Call<MyNotiListResponse> getMyNotiList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * user.aspx
     * 내가 좋아요한 독서노트 날짜 순
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("user.aspx")
    Call<PaperLikeListResponse> getMyPaperLikeList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 내 랭킹
     * @ fields : RankType ( 1: 주 / 2: 월 )
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<MyRankingResponse> getMyRanking(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("RankType") int RankType,
            @Field("RankDate") String RankDate,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 내서재 요약정보
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<MyReadingResponse> getMyReading(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, String> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 내 서재 내역보기
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<ReadingDetailListResponse> getMyReadingDetailList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("custkey") String custkey,
            @Field("lcustkey") String lcustkey,
            @Field("itemids") String itemids,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 내 서재 내 상품리스트
     * @ fields :  1: 읽을 / 2:읽는 / 3: 다읽음
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<ReadingListResponse> getMyReadingList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("custkey") String custkey,
            @Field("lcustkey") String lcustkey,
            @Field("ReadStatus") int readStatus,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 내 서재 내 밑줄 리스트
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<ReadingListResponse> getMyReadingUnderlineList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("custkey") String custkey,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * noti.aspx
     * 회원 새소식(알림) 개수
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("noti.aspx")
    Call<NewCountResponse> getNewNotiCount(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * feed.aspx
     * 내 친구 소식
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("feed.aspx")
    Call<ItemFeedListResponse> getNewsFeedList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, String> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * noti.aspx
     * 회원 새소식(알림) 읽음 처리
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("noti.aspx")
    Call<NewCountResponse> getNotiRead(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("BlogNotiId") int BlogNotiId,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * user.aspx
     * 설정- 알림설정
     * @fields :
     * */
    @FormUrlEncoded
    @POST("user.aspx")
    Call<NotiSettingResopnse> getNotiSetting(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * user.aspx
     * 설정- 알림설정 변경
     * @fields :
     * */
    @FormUrlEncoded
    @POST("user.aspx")
    Call<ResultResponse> getNotiSettingSet(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * feed.aspx
     * 회원의 같은 날 지난 피드 리스트
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("feed.aspx")
    Call<ItemFeedListResponse> getOnThisDayFeedList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * paper.aspx
     * 독서노트 좋아요 수 확인
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("paper.aspx")
    Call<PaperLikeCountingResponse> getPaperLikeCount(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("PaperId") int PaperId,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * paper.aspx
     * 독서노트 좋아요 유저 리스트
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("paper.aspx")
    Call<PaperLikeListResponse> getPaperLikeList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 랭킹 리스트 조회
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<RankListResponse> getRankList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("RankDate") String minusRankDate,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * reading 삭제
     * @ fields: ReadingId :
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<ResultResponse> getReadingDelete(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("ReadingId") int readingId,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 오늘의 리딩 등록
     * @ fields: DateStamp, ItemId
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<ReadingSetResponse> getReadingSet(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("DateStamp") String datestamp,
            @Field("ItemId") int itemId,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 오늘의 리딩스탬프 히스토리 보기
     * @ fields: DateStamp
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<RecordResponse> getRecord(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("DateStamp") String datestamp,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * paper.aspx
     * MY 독서노트 저장
     * @ body: SavePaperParams
     * */
    @FormUrlEncoded
    @POST("paper.aspx")
    Call<SavePaperResponse> getSaveMyPaper(@Body SavePaperParams params);

    /*
     * paper.aspx
     * 독서노트 저장 (이미지 경로는 PaperImage[] 필드로 전송)
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("paper.aspx")
    Call<SavePaperResponse> getSaveMyPaper(
            @Field("method") String method,
            @FieldMap Map<String, Object> params,
            @FieldMap Map<String, List<Integer>> location,
            @Field("PaperImage[]") List<String> picturePath,
            @FieldMap Map<String, List<String>> over,
            @FieldMap Map<String, String> map
    );

    /*
     * paper.aspx
     * MY독서노트 저장 for reward
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("paper.aspx")
    Call<SavePaperResponse> getSaveMyPaperForReward(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Object> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * paper.aspx
     * MY독서노트 저장 for reward
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("paper.aspx")
    Call<SavePaperResponse> getSaveMyPaperForReward(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Integer> map0,
            @FieldMap Map<String, Integer> map1,
            @Field("under_id") int underId,
            @Field("under_comment") String underComment,
            @Field("under_sortorder") int SortOrder,
            @Field("under_ocr") int underOcr,
            @Field("AddOnPaper") String addOnPaper,
            @Field("version") String version,
            @Field("ApiVersion") String ApiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 내 서재 모아보기(담기) 추가
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<ResultResponse> getSaveOrderAdd(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("CommunityType") int CommunityType,
            @Field("ItemId") int itemId,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 내 서재 모아보기 삭제
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<ResultResponse> getSaveOrderDelete(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("CommunityType") int CommunityType,
            @Field("ItemId") int itemId,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 내 서재 모아보기 리스트
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<ReadingListResponse> getSaveOrderList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("custkey") String custkey,
            @Field("lcustkey") String lcustkey,
            @Field("CommunityType") int CommunityType, // CommunityType : 0: 탈피드 2: 독피드
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * /m/mservice/utility.aspx
     * 스캔 히스토리
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("m/mservice/utility.aspx")
    Call<ReadingListResponse> getScanHistory(
            @Field("method") String method,
            @FieldMap Map<String, Integer> map,
            @Field("uuid") String uuid,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * /m/mservice/utility.aspx
     * 스캔결과
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("m/mservice/utility.aspx")
    Call<BarcodeScanResponse> getScanResult(
            @Field("method") String method,
            @Field("barcode") String barcode,
            @Field("camera") String camera,
            @Field("uuid") String uuid,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * search/search3ajax.aspx
     * 검색
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("search/search3ajax.aspx")
    Call<SearchResponse> getSearch(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap(encoded = true) Map<String, Object> map1,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * search.aspx
     * 검색_최근검색
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("search.aspx")
    Call<SearchResponse> getSearchRecent(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("ViewRowCount") int viewRowCount,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode

    );

    /*
     * reward.aspx
     * 리딩 스탬프 데일리 설정
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<SettingSetResponse> getSettingSet(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 리딩 스탬프 리더스 설정
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<RewardSettingsResponse> getSettings(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 스페셜미션 알림 설정
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<SpecialMissionResponse> getSpecialMission(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 오늘의 리딩스탬프 정보조회
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<GetStampResponse> getStamp(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * user.aspx
     * 회원 스탬프 상세
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("user.aspx")
    Call<StampDetailResponse> getStampDetail(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, String> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * user.aspx
     * 회원 스탬프 리스트(유저, 최근등록작품)
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("user.aspx")
    Call<StampListResponse> getStampList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("custkey") String custkey,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 리딩 스탬프 등록
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<ResultResponse> getStampSet(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("DateStamp") String datestamp,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * paper.aspx
     * 밑줄_Like (밑줄리스트에서 좋아요)
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("paper.aspx")
    Call<UnderlineResponse> getUnderline(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, String> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * paper.aspx
     * 밑줄_삭제
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("paper.aspx")
    Call<ResultResponse> getUnderlineDelete(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, String> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 밑줄리스트 조회
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<UnderlineListResponse> getUnderlineList(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("ReadingId") int ReadingId,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * paper.aspx
     * 밑줄수정_내서재_레벨업
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("paper.aspx")
    Call<ResultResponse> getUnderlineModify(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, String> map,
            @Field("Underline") String preUnderline,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 모아보기 랭킹수정
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<ResultResponse> getUpdateRank(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("ItemId") int itemId,
            @Field("ItemRank") int itemRank,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reading.aspx
     * 서재 이동
     * @ fields : FromTo : 읽을 => 읽는 : "10 -> 20"
     *         읽는 => 다읽음 : "20 -> 30" 이런식인 것 같음
     * */
    @FormUrlEncoded
    @POST("reading.aspx")
    Call<ResultResponse> getUpdateReadStatus(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("ItemId") int itemId,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * paper.aspx
     * 이미지 업로드
     * @ fields :
     * */
    @Multipart
    @POST("paper.aspx")
    Call<UploadImageResponse> getUploadImage(
            @Part("method") String method,
            @Part("token") String token,
            @Part("lcustkey") String lcustkey,
            @Part("UploadType") String UploadType,
            @Part MultipartBody.Part image,
            @Part("version") String version,
            @Part("ApiVersion") String apiVersion,
            @Part("PartnerCode") int partnerCode
    );

    /*
     * user.aspx
     * 회원 다른 회원의 팔로우(구독), 좋아요 리스트
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("user.aspx")
    Call<BlogDetailResponse> getUserDetail(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, String> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * user.aspx
     * 설정- 회원정보
     * */
    @FormUrlEncoded
    @POST("user.aspx")
    Call<UserSettingResponse> getUserSetting(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * reward.aspx
     * 오늘의 걸음수 등록
     * @ fields :
     * */
    @FormUrlEncoded
    @POST("reward.aspx")
    Call<ResultResponse> getWalkingSet(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @Field("DateStamp") String datestamp,
            @Field("Steps") int Steps,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );

    /*
     * paper.aspx
     * 독서노트 작성 설정 조회
     * */
    @FormUrlEncoded
    @POST("paper.aspx")
    Call<WriteConfigResponse> getWriteConfig(
            @Field("method") String method,
            @Field("token") String token,
            @Field("lcustkey") String lcustkey,
            @FieldMap Map<String, Integer> map,
            @Field("version") String version,
            @Field("ApiVersion") String apiVersion,
            @Field("PartnerCode") int partnerCode
    );
}
