package kr.co.belrolor.bookple.BPDataType.BPSearch.model;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;

/**
 * One search result as the API sends it, and also a display row that holds up to three results
 * (item1..item3), as the search screens pack them.
 */
public class SearchItem extends Item {
    public Item item1;
    public Item item2;
    public Item item3;
}
