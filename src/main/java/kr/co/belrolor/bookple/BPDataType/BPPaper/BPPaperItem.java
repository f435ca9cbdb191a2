/*
 * Pairs one paper item id with its rank so the two stay together; both are set by the only
 * constructor and can be changed later through setters.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

public class BPPaperItem {
    private int paperItemId;
    private int paperItemRank;

    public BPPaperItem(int paperItemId, int paperItemRank) {
        this.paperItemId = paperItemId;
        this.paperItemRank = paperItemRank;
    }

    public int getPaperItemId() {
        return paperItemId;
    }

    public int getPaperItemRank() {
        return paperItemRank;
    }

    public void setPaperItemId(int paperItemId) {
        this.paperItemId = paperItemId;
    }

    public void setPaperItemRank(int paperItemRank) {
        this.paperItemRank = paperItemRank;
    }
}
