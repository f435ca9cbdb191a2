/*
 * Holds one comment as public fields with non-null defaults, extending BPResult. It has no Gson
 * annotations and parallels most fields of the Comment model, with an embedded BPUser for the
 * writer and a BPCommentAccess set of permission flags.
 */
package kr.co.belrolor.bookple.BPDataType.BPComment;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;
import kr.co.belrolor.bookple.BPDataType.Common.BPUser;

/**
 * 댓글 데이터
 */
public class BPCommentData  extends BPResult {
    public String           szComment           = "";
    public int              nCommentId          = 0;
    public int              CommentType         = 0;
    public String           CommentFeedId       = "";
    public boolean          bIsParent           = false;        // 부모인지 여부.
    public int              nParentId           = 0;
    public String           szCommentInDate     = "";
    public boolean          bIsSecret           = false;
    public int              nCustkey            = 0;
    /**
     * Created eagerly, like CommnetAccess, so a fresh instance has a non-null object in each of
     * the two fields.
     */
    public BPUser           CommnetUser         = new BPUser();
    public int              nLikeCount          = 0;
    public int              nLoginerLikeType    = 0;
    public String           szGuestName         = "";
    public BPCommentAccess  CommnetAccess      = new BPCommentAccess();
}
