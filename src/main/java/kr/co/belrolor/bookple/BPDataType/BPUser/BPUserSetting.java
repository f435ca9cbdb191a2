package kr.co.belrolor.bookple.BPDataType.BPUser;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;

public class BPUserSetting extends BPResult {
    public BPUser user = new BPUser();
    public String szEmail = "";							//  사용자 이메일
    /**
     * These two are int flags while the others are boolean. Compare them against 0, not true or
     * false.
     */
    public int IsSaveListToReading = 0;                    //  구매목록을 읽고 있는 책으로 업데이트 유무
    public int IsOrderListToReading = 0;                   //  주문배송내역을 읽고 있는 책으로 업데이트 유무
    public boolean IsStaticSecret = false;                //  통계공개 여부
    public boolean IsWishToSaveList = false;               //  위시를 구매목록으로 업데이트 유무
    public int nFriendSecretLevel = 0;                    //  친구공개범위
    public boolean IsFacebook = false;                    //  페이스 북 사용자
    public boolean IsFacebookCustomer = false;             //  제휴 페이스북 사용자 유무
    /**
     * Starts null while szEmail starts empty, so check LatestVersion for null.
     */
    public String LatestVersion = null;                  //  최신버전 조회
}
