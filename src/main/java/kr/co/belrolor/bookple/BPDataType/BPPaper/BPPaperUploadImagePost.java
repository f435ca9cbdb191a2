/*
 * Result of an image upload: the BPResult fields plus an image URL that stays empty until set.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPPaperUploadImagePost extends BPResult {
    public String szImageUrl = "";
}
