/*
 * Pairs a BPUser with an int likeType; neither field has an initialiser, so bpUser starts null and
 * likeType zero.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

import kr.co.belrolor.bookple.BPDataType.Common.BPUser;

public class BPPaperOrCommentLikeUser {
    public BPUser bpUser;
    public int likeType;
}
