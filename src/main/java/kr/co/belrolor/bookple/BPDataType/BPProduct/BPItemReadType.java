package kr.co.belrolor.bookple.BPDataType.BPProduct;

/**
 * 읽은 상태 상태값
 */
public class BPItemReadType {

    /**
     * 평가
     */
    public static final int RANK = 1;


    /**
     * 읽은 상태
     */
    public final static int READ_COMPLETE = 2;

    /**
     * 읽고 있는 상태
     */
    public final static int READ_ING = 3;

    /**
     * 읽고 싶은 상태
     */
    public final static int READ_WANT = 4;

    /**
     * 리딩 경품
     */
    public final static int READ_REWARD = 5;


    /**
     * 해당 상품에 대한 기본 상태
     */
    public static final int NO = 0;


    // 자신에게 적용하는 옵션
    /**
     * 읽은 상태를 자신에게 적용
     */
    public static final int OPTION_ME_DONE = 11;

    /**
     * 읽고 있는 상태를 자신에게 적용
     */
    public static final int OPTION_ME_READDING = 12;


}
