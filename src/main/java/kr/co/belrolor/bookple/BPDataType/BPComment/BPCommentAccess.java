package kr.co.belrolor.bookple.BPDataType.BPComment;

public class BPCommentAccess {
    /**
     * Every permission starts false until something sets it.
     */
    public boolean bView        = false;        // 답글 보기
    public boolean bDelete      = false;        // 답글 삭제
    public boolean bReply       = false;        // 답글 권한
    public boolean bModify      = false;        // 답글 수정 권한
}
