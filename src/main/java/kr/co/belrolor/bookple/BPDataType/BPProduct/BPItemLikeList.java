package kr.co.belrolor.bookple.BPDataType.BPProduct;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;

/**
 * 상품 좋아요 리스트 모델클래스
 */
public class BPItemLikeList extends BPResult {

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
     * 사용자 리스트
     */
    public ArrayList<BPUser> arrUser;


    /**
     * Starts with an empty list, so callers can add or iterate without a null check.
     */
    public BPItemLikeList() {
        arrUser = new ArrayList<BPUser>();
    }


}
