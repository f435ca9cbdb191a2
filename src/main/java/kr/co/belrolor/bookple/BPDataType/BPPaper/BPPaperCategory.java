/*
 * Category with an id, a name and a secret level; both numbers start at -1.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

public class BPPaperCategory {
    public int nId = -1;
    public String szName = "";
    public int nSecretLevel = -1;
}
