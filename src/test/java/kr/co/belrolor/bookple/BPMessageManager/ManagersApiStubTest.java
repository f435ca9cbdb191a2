package kr.co.belrolor.bookple.BPMessageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import apistub.ApiServer;
import kr.co.belrolor.bookple.AppDriver;
import kr.co.belrolor.bookple.BPDataType.BPAuth.BPLogin;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ItemReadingView;
import kr.co.belrolor.bookple.BPDataType.BPBooks.response.ReadingListResponse;
import kr.co.belrolor.bookple.BPDataType.BPComment.model.Comment;
import kr.co.belrolor.bookple.BPDataType.BPComment.response.CommentListResponse;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.BPFeed.model.MainMsg;
import kr.co.belrolor.bookple.BPDataType.BPFeed.response.FeedDetailResponse;
import kr.co.belrolor.bookple.BPDataType.BPFriend.model.Friend;
import kr.co.belrolor.bookple.BPDataType.BPFriend.response.FriendListResponse;
import kr.co.belrolor.bookple.BPDataType.BPNoti.response.MyNotiListResponse;
import kr.co.belrolor.bookple.BPDataType.BPNoti.response.NewCountResponse;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperUnderline;
import kr.co.belrolor.bookple.BPDataType.BPPaper.BPPaperUploadPost;
import kr.co.belrolor.bookple.BPDataType.BPPaper.SavePaperParams;
import kr.co.belrolor.bookple.BPDataType.BPPaper.response.UnderlineResponse;
import kr.co.belrolor.bookple.BPDataType.BPPaper.response.WriteConfigResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemDetailResponse;
import kr.co.belrolor.bookple.BPDataType.BPProduct.response.ItemFeedListResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.RecordListResponse;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.RecordResponse;
import kr.co.belrolor.bookple.BPDataType.BPSearch.BPSearchBarcode;
import kr.co.belrolor.bookple.BPDataType.BPSearch.response.SearchResponse;
import kr.co.belrolor.bookple.BPDataType.BPUser.response.ActivitySummaryResponse;
import kr.co.belrolor.bookple.BPDataType.Common.AppVersion;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.BPDataType.DefineData.BPDefineAPIData;
import kr.co.belrolor.bookple.BPNet.ApiResponseParser;
import kr.co.belrolor.bookple.config.SessionManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each manager area through its real manager class, against the API stand-in server started in-process. */
@RunWith(RobolectricTestRunner.class)
public class ManagersApiStubTest {
    private static ApiServer server;
    private static int users;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("bookple.api.base");
    }

    @After
    public void logOut() {
        SessionManager.clearTokenUser(app);
    }

    @Test
    public void joinThenLoginThenTokenCheckPasses() {
        BPLogin login = signUp();
        BPAuthManager auth = new BPAuthManager(app);
        assertFalse(auth.checkTokenValidation().isBookple);
        assertEquals(1, auth.setStartSet().nErrorResult);
        BPLogin check = auth.checkTokenValidation();
        assertEquals(1, check.nErrorResult);
        assertTrue(check.isBookple);
        assertEquals(-2, auth.login(login.mEmail, "wrong").nErrorResult);
    }

    @Test
    public void providerIdentityJoinsOnceOrMatchesAnAccount() {
        BPAuthManager auth = new BPAuthManager(app);
        String token = "g" + (++users) + "@mail.example";
        assertEquals(-102, auth.googleLogin(token, null).nErrorResult);
        assertEquals(1, auth.googleCustomerJoin(token, "01000000000").nErrorResult);
        assertEquals(1, auth.googleLogin(token, null).nErrorResult);
        assertEquals(-9, auth.googleLogin("", null).nErrorResult);
        BPLogin byMail = signUp();
        BPLogin match = auth.naverLogin(byMail.mEmail, "refresh", "bearer", 3600, null);
        assertEquals(-105, match.nErrorResult);
        assertEquals(byMail.user.szCustKey, auth.naverLogin(byMail.mEmail, "refresh", "bearer", 3600, match.MatchCustkey).user.szCustKey);
    }

    @Test
    public void bookPutOnShelfIsInReadingList() {
        BPLogin me = signUp();
        assertEquals(1, setStatus(1003, 3));
        ReadingListResponse list = (ReadingListResponse) await(h -> new BPBooksManager(app)
                .getReadingList(me.user.szCustKey, 3, 0, 0, 0, 0, 0, 0, 0, 0, 1, 30, 0, h)).obj;
        ItemReadingView row = list.getReadingList().get(0);
        assertEquals(1003, row.getItem().getItemId());
        assertEquals(3, row.getMasterReading().getReadStatus());
    }

    @Test
    public void savedPaperShowsInNewsFeedAndDetailWithCommentList() {
        signUp();
        BPPaperUploadPost saved = savePaper("좋은 문장이 많은 책", 1005, "밑줄 긋고 싶은 문장");
        assertEquals(1, saved.nErrorResult);
        ItemFeedListResponse feeds = (ItemFeedListResponse) await(h -> new BPFeedManager(app).getNewsFeedList(true, h)).obj;
        Feed feed = feeds.getFeedList().get(0);
        assertEquals(saved.nPaperId, feed.getPaperId());
        FeedDetailResponse detail = (FeedDetailResponse) await(h -> new BPFeedManager(app).getFeedDetail(Integer.parseInt(feed.getFeedId()), h)).obj;
        assertEquals("좋은 문장이 많은 책", detail.getFeed().getMainMsg());
        assertTrue(detail.getFeedDetail().getMainMsgList().stream().map(MainMsg::getPartMsg).anyMatch("밑줄 긋고 싶은 문장"::equals));

        assertEquals("재미있어요", new BPCommentManager(app).writeComment(saved.nPaperId, 0, 0, "재미있어요").szComment);
        CommentListResponse comments = (CommentListResponse) await(h -> new BPCommentManager(app).getCommentList(saved.nPaperId, "", 1, 0, 20, h)).obj;
        assertEquals(Collections.singletonList("재미있어요"), comments.getCommentList().stream().map(Comment::getComment).collect(Collectors.toList()));
    }

    @Test
    public void modifiedUnderlineReadsBack() {
        signUp();
        BPPaperUploadPost saved = savePaper("노트", 1004, "처음 밑줄");
        WriteConfigResponse config = (WriteConfigResponse) await(h -> new BPPaperManager(app).getWriteConfig(saved.nPaperId, h)).obj;
        int id = config.getPaper().getUnderlineList().get(0).getUnderId();
        await(h -> new BPPaperManager(app).getUnderlineModify(id, "고친 밑줄", 7, h));
        UnderlineResponse read = (UnderlineResponse) await(h -> new BPPaperManager(app).getUnderline(saved.nPaperId, id, h)).obj;
        assertEquals("고친 밑줄", read.getUnderline().getPartMsg());
        assertEquals("7", read.getUnderline().getPartPageNo());
    }

    @Test
    public void followingSomeoneShowsInFollowingThenFriendList() {
        BPLogin other = signUp();
        BPLogin me = signUp();
        assertEquals(2, new BPFriendManager(app).RequestFriend(other.user.szCustKey).mnFriendStatus);
        assertEquals(Collections.singletonList(other.user.szCustKey), friendKeys(h -> new BPFriendManager(app).getMyFollowingList(me.user.szCustKey, 1, h)));
        use(other);
        assertEquals(1, new BPFriendManager(app).RequestFriend(me.user.szCustKey).mnFriendStatus);
        assertEquals(Collections.singletonList(me.user.szCustKey), friendKeys(h -> new BPFriendManager(app).getFriendListForAll(other.user.szCustKey, 1, h)));
    }

    @Test
    public void readingNotificationLowersNewCount() {
        BPLogin writer = signUp();
        int paper = savePaper("첫 노트", 1001, null).nPaperId;
        use(signUp());
        new BPCommentManager(app).writeComment(paper, 0, 0, "반가워요");
        use(writer);
        assertEquals(1, newCount());
        MyNotiListResponse notis = (MyNotiListResponse) await(h -> new BPNotiManager(app).getMyNotiList(h)).obj;
        int id = notis.getNotiList().get(0).getBlogNotiId();
        await(h -> new BPNotiManager(app).setNotiRead(id, h));
        assertEquals(0, newCount());
    }

    @Test
    public void itemDetailCountsItsReaders() {
        BPLogin me = signUp();
        setStatus(1007, 1);
        assertEquals(1, new BPProductManager(app, me.user.szCustKey).getItemReaderCounting(1007, 1).getReaderCount());
        ItemDetailResponse detail = (ItemDetailResponse) await(h -> new BPProductManager(app, me.user.szCustKey).getItemDetailList(1007, null, h)).obj;
        assertTrue(detail.getItemReaderList().stream().anyMatch(r -> me.user.szCustKey.equals(r.getBlog().getCustKey())));
        assertEquals(1, detail.getLoginerReading().getReadStatus());
    }

    @Test
    public void rewardReadingAndStepsMakeTheDaysStamp() {
        signUp();
        await(h -> new BPRewardManager(app).getReadingSet("20261201", 1002, h));
        RecordResponse day = (RecordResponse) await(h -> new BPRewardManager(app).getRecord("20261201", h)).obj;
        assertEquals(1002, day.getRewardReadingList().get(0).getItem().getItemId());
        await(h -> new BPRewardManager(app).getWalkingSet("20261202", 500, h));
        RecordListResponse month = (RecordListResponse) await(h -> new BPRewardManager(app).getMonthlyRecord("202612", h)).obj;
        assertEquals(Arrays.asList(true, false), month.getRecordList().stream().map(s -> s.isStamp()).collect(Collectors.toList()));
    }

    @Test
    public void searchFindsBooksByTitleAndBarcode() {
        signUp();
        SearchResponse found = (SearchResponse) await(h -> new BPSearchManager(app).getSearch("ALL", "우체국", 25, 0, 1, h)).obj;
        assertEquals(2, found.getTotalRowCount());
        BPSearchBarcode scan = new BPSearchManager(app).getBarcordeSearch("9791190042109");
        assertEquals("바람이 머무는 정원", scan.bpItem.szTitle);
        assertEquals(-1, new BPSearchManager(app).getBarcordeSearch("9780000000002").nErrorResult);
    }

    @Test
    public void activitySummaryCountsReadBooksAndStamps() {
        BPLogin me = signUp();
        setStatus(1001, 1);
        setStatus(1002, 1);
        ActivitySummaryResponse summary = (ActivitySummaryResponse) await(h -> new BPUserManager(app).getActivitySummary(me.user.szCustKey, h)).obj;
        assertEquals(2, summary.getReadItemCount());
        assertEquals("첫 서재", summary.getStampList().get(0).getStampName());
    }

    @Test
    public void appVersionAsksForUpdateOnlyWhenServerHasNewer() {
        assertFalse(new BPCommonManager(app).getAppVersion().updatePopup);
        System.setProperty("bookple.api.latestVersion", "1.2.0");
        try {
            AppVersion v = new BPCommonManager(app).getAppVersion();
            assertTrue(v.updatePopup);
            assertTrue(v.usablePopup);
        } finally {
            System.clearProperty("bookple.api.latestVersion");
        }
    }

    @Test
    public void unknownTokenBroadcastsSessionExpired() {
        SessionManager.saveTokenUser(app, new BPTokenUser("1", "nick", "", "no-such-token", "1", "x@mail.example"));
        new BPNotiManager(app).getNewNotiCount(new Handler(Looper.getMainLooper()));
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> ApiResponseParser.sendAction.equals(i.getAction())));
        Intent sent = shadowOf(app).getBroadcastIntents().stream().filter(i -> ApiResponseParser.sendAction.equals(i.getAction())).findFirst().get();
        assertEquals(-99, sent.getIntExtra(BPDefineAPIData.MANGERMESSAGE_BPRESULT, 0));
    }

    // ---------------------------------------------------------------- helpers

    /** Joins a new e-mail account, logs it in and keeps its session. */
    private BPLogin signUp() {
        String email = "reader" + (++users) + "@mail.example";
        assertEquals(1, new BPAuthManager(app).joinAsCustomer("독자" + users, email, "pass1", "pass1", "01000000000").nErrorResult);
        BPLogin login = new BPAuthManager(app).login(email, "pass1");
        assertEquals(1, login.nErrorResult);
        use(login);
        return login;
    }

    private void use(BPLogin login) {
        SessionManager.saveTokenUser(app, new BPTokenUser(login.user.szCustKey, login.user.szNickName, login.user.szFaceImage, login.mToken, login.mUID, login.mEmail));
    }

    private int setStatus(int item, int status) {
        Map<String, Integer> map = new HashMap<>();
        map.put("ReadStatus", status);
        return new BPItemManager(app).getUpdateReadStatus(item, map).getResult();
    }

    private BPPaperUploadPost savePaper(String text, int item, String underline) {
        SavePaperParams p = new SavePaperParams();
        p.setCommunityType(1);
        p.setCategoryId(1);
        p.setSecretLevel(1);
        p.setPaperContent(text);
        p.setPaperItemIdList(Collections.singletonList(item));
        if (underline != null) {
            BPPaperUnderline u = new BPPaperUnderline();
            u.underPageComment = underline;
            u.underPhotoImage = "";
            p.setPaperUnderlines(Collections.singletonList(u));
        }
        return new BPPaperManager(app).sendSavePaperForNote(p);
    }

    private int newCount() {
        return ((NewCountResponse) await(h -> new BPNotiManager(app).getNewNotiCount(h)).obj).getNewCount();
    }

    private List<String> friendKeys(Consumer<Handler> call) {
        List<Friend> l = ((FriendListResponse) await(call).obj).getFriendList();
        return l.stream().map(f -> f.getBlog().getCustKey()).collect(Collectors.toList());
    }

    /** Runs a manager call that answers through a Handler, and returns its message (what 1). */
    private Message await(Consumer<Handler> call) {
        Message[] got = {null};
        call.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        });
        waitFor(() -> got[0] != null);
        assertEquals(1, got[0].what);
        return got[0];
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", done.getAsBoolean());
    }
}
