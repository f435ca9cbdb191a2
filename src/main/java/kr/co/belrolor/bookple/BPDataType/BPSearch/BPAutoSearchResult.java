/*
 * Pairs a keyword with a list of BPAutoSearch entries; the keyword starts null and the list starts
 * empty.
 */
package kr.co.belrolor.bookple.BPDataType.BPSearch;

import java.util.ArrayList;

public class BPAutoSearchResult {
    public String Keyword = null;
    public ArrayList<BPAutoSearch> arrayBPAutoSearch = new ArrayList<BPAutoSearch>();

}
