/*
 * Groups note categories under one group type code, which starts at -1.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

import java.util.ArrayList;

public class BPPaperGroupData {
    public int nGroupType = -1;
    public ArrayList<BPPaperCategory> mArrayNoteCategory = new ArrayList<>();
}
