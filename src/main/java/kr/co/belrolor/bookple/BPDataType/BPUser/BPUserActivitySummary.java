/*
 * Collects a user's activity summary in one BPResult. It pairs counts with item, friend, stamp and
 * leader lists, and adds a feed, secrecy levels and a friend-result flag. Fields down to
 * bpFeedAllData have inline initialisers, so those lists and the feed exist from construction.
 * From nStampCount on, most fields have no initialiser and the empty constructor sets none, so
 * those lists start null and those ints zero.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedAllData;
import kr.co.belrolor.bookple.BPDataType.Common.BPItem;
import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;

public class BPUserActivitySummary extends BPResult {
    public int nReadItemCount = 0;
    public ArrayList<BPItem> arrayReadItem = new ArrayList<BPItem>();
    public int nWishItemCount = 0;
    public ArrayList<BPItem> arrayWishItem = new ArrayList<BPItem>();
    public int nFriendCount = 0;
    public ArrayList<BPUser> arrayFriendList = new ArrayList<BPUser>();
    public int nRank5ItemCount = 0;
    public ArrayList<BPItem> arrayRank5ItemList = new ArrayList<BPItem>();
    public BPFeedAllData bpFeedAllData = new BPFeedAllData();
    //stamp
    public int nStampCount;
    /**
     * Unlike the lists above, this list and arrayLeaderData, arrayOrderItemList, arraySaveItemList
     * and arrayIngItemList stay null until assigned, so check them before iterating.
     */
    public ArrayList<BPStampData> arrayStampData;
    //leader
    public int nLeaderCount;
    public ArrayList<BPLeaderData> arrayLeaderData;
    //통계시크릿레벨//구매기록시크릿레벨//
    public boolean isStatSecretLevel;
    public int SaveListSecretLevel;
    public int OrderListSecretLevel;

    public int nStatBookReadRank;
    //구매기록
    public int nOrderItemCount;
    public ArrayList<BPItem> arrayOrderItemList;
    //도서저장
    public int nSaveItemCount;
    public ArrayList<BPItem> arraySaveItemList;
    //지금읽는책
    public int nIngItemListCount;
    public ArrayList<BPItem> arrayIngItemList;
    //friend
    public boolean bFriendResult = false;
    public String szFriendErrMsg = "";
    /**
     * The constructor does no work; every default comes from the field initialisers or Java's zero
     * and null defaults.
     */
    public BPUserActivitySummary() {

    }


}
