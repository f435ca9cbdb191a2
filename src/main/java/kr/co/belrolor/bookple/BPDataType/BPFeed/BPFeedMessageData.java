package kr.co.belrolor.bookple.BPDataType.BPFeed;

import java.util.ArrayList;

/**
 * <pre>
 * 설명 : Feed 데이터 설계
 * </pre>
 */

public class BPFeedMessageData {

    // 파트의 타입 TEXT, 이미지, 아이템
    public int mnPartType = -1;

    // 파트가 이미지 혹은 북플 책일 경우 ImgId, ItemId를 갖는다. Text일 경우 -1
    public int mnPartFkId = 0;

    // 북플 책인 경우 이 값을 가진는다.
    public int mnPargGroupId = 0;

    // 파트의 메세지
    public String mszPartMessage = "";

    // 파트의 이미지가 클릭시 처리될 동작
    public String mszPartLink = "";

    //Items List
    public ArrayList<BPFeedMessageData> arrayForItems = null;

    public BPFeedMessageData() {
    }

    /**
     * Creates the list on the first add, so arrayForItems stays null for a part that never gets
     * child items. Readers must check for null.
     */
    public void setArrayForItems(BPFeedMessageData lBPFeedMessage) {
        if (arrayForItems == null) arrayForItems = new ArrayList<BPFeedMessageData>();
        arrayForItems.add(lBPFeedMessage);
    }

    public BPFeedMessageData(int lnPartType, String lszPartMessage, String lszPartLink, int lnPartFkId, int lnPargGroupId) {
        mnPartType = lnPartType;
        mnPartFkId = lnPartFkId;
        mnPargGroupId = lnPargGroupId;
        mszPartMessage = lszPartMessage;
        mszPartLink = lszPartLink;
    }
    public BPFeedMessageData(int lnPartType, String lszPartMessage, String lszPartLink, int lnPartFkId) {
        mnPartType = lnPartType;
        mszPartMessage = lszPartMessage;
        mszPartLink = lszPartLink;
        mnPartFkId = lnPartFkId;
        // Marks the group id as absent with -1, whereas the field default is 0.
        mnPargGroupId = -1;
    }

    public BPFeedMessageData(int lnPartType, String lszPartMessage, int lnPargGroupId) {
        mnPartType = lnPartType;
        // A text-style part gets no foreign id (-1) and a null link, not the "" default.
        mnPartFkId = -1;
        mnPargGroupId = lnPargGroupId;
        mszPartMessage = lszPartMessage;
        mszPartLink = null;
    }
}
