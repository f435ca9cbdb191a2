/*
 * Mutable holder for a paper's body: title, content, item ids and ranks, images, items, underlines
 * and a copy type, all as unchecked public fields.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;

public class BPPaperBody {
    public String PaperTitle = null;
    /**
     * The id and rank lists are separate; callers are responsible for pairing them by index.
     */
    public ArrayList<String> arrPaperItemId = new ArrayList<>();
    public ArrayList<String> arrPaperItemRank = new ArrayList<>();
    public ArrayList<String> arrayPaperImage = new ArrayList<>();
    public ArrayList<Item> mArrayPaperItem = new ArrayList<>();
    public String PaperContent = null;
    public ArrayList<BPPaperUnderline> arrayUnderline = new ArrayList<>();
    public int CopyType = 0;
}
