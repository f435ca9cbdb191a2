/*
 * BPResult that carries a list of per-item reading details, empty rather than null by default.
 */
package kr.co.belrolor.bookple.BPDataType.BPBooks;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

public class BPBookReadingItemDetail extends BPResult {
    public ArrayList<BPBookReadingItemAddInfo> mArrayReadingItemDetailList = new ArrayList<BPBookReadingItemAddInfo>();
}
