/*
 * Mutable holder of a list of Items plus a title, a link, a URL, a type and two flags; type stays
 * -1 and both flags stay false until set.
 */
package kr.co.belrolor.bookple.model.data;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;

public class AssistBPItem {
    public ArrayList<Item> arrBPItem = new ArrayList<>();

    public String title = "";
    public String titleRightLink = "";
    public String titleRightUrl = "";
    public int type = -1;
    public boolean loaded = false;
    public boolean expend = false;
}
