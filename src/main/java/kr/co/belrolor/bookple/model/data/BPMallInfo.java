/*
 * Extends Branch with a list of Browse entries; ShareData stores lists of these as one JSON
 * string.
 */
package kr.co.belrolor.bookple.model.data;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Branch;
import kr.co.belrolor.bookple.BPDataType.BPBooks.model.Browse;

public class BPMallInfo extends Branch {
    public ArrayList<Browse> marryBrowseList = new ArrayList<>();
}
