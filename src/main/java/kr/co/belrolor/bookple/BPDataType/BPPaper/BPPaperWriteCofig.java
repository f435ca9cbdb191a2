/*
 * Write-screen setup returned as a BPResult: the category choices, the paper data to start from,
 * and a default category id that stays -1 when unset.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPPaperWriteCofig extends BPResult {
    public ArrayList<BPPaperCategory> mArrayNoteCategory = new ArrayList<>();
    public BPPaperData mPaperData = new BPPaperData();
    public int nDefaultCategoryId = -1;
}
