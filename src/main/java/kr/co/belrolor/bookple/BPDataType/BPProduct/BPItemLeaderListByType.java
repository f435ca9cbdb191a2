package kr.co.belrolor.bookple.BPDataType.BPProduct;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

/**
 * 해당 상품 관련 리더 사용자 리스트
 */
public class BPItemLeaderListByType extends BPResult {

    /**
     * 현재 페이지
     */
    public int nCurrentPage;

    /**
     * 최대 페이지
     */
    public int nMaxPageCount;

    /**
     * 페이지 사이즈
     */
    public int nPageSize;

    /**
     * 전체 줄 수
     */
    public int nTotalRowCount;

    /**
     * 리스트
     */
    public ArrayList<BPItemRelatedLeaderUser> arrayBPItemRelatedLeaderUser;


    /**
     * Starts with an empty list, so callers can add or iterate without a null check. The paging
     * ints start at 0.
     */
    public BPItemLeaderListByType() {
        arrayBPItemRelatedLeaderUser = new ArrayList<BPItemRelatedLeaderUser>();
    }


}
