package kr.co.belrolor.bookple.BPDataType.BPFeed;

/**
 * <pre>
 *    Feed에서 사용하는 data Type의 양식입니다.
 * </pre>
 */
public class BPFeedMeesageDataType {


    // text type 입니다.
    public static int MESSAGE_TEXT = 1;

    // 이미지 type 입니다.
    public static int MESSAGE_IMAGE = 2;
    //줄긋기
    public static int MESSAGE_UNDERLINE = 5;
    //미디어
    public static int MESSAGE_MEDIA = 4;
    //저자
    public static int MESSAGE_AUTHORID = 6;

    // Bookple Item Type 입니다.
    public static int MESSAGE_ITEMID = 3;

}
