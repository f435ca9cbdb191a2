/*
 * Pairs an item id, which starts at -1, with a title that starts null.
 */
package kr.co.belrolor.bookple.BPDataType.BPSearch;

public class BPAutoSearch {
    public int ItemId = -1;
    public String Title = null;

}
