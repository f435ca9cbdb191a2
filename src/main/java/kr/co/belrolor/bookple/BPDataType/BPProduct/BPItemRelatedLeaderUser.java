package kr.co.belrolor.bookple.BPDataType.BPProduct;

import kr.co.belrolor.bookple.BPDataType.Common.BPReading;

/**
 * 해당 상품 관련 리더 사용자
 */
public class BPItemRelatedLeaderUser {

    /**
     * 리더 레벨
     */
    public int nLeaderLevel;

    /**
     * 친구 상태
     */
    public int nFriendStatus;

    public BPReading bpReading;

    /**
     * A friend status of -1 marks it as not yet set, distinct from 0. bpReading stays null.
     */
    public BPItemRelatedLeaderUser() {
        nLeaderLevel = 0;
        nFriendStatus = -1;
    }

}
