/*
 * Holds the same paper fields as SavePaperParams without the request envelope keys (token, method,
 * version, ApiVersion, lcustkey, PartnerCode) and without the seven under_ lists. Item ids and
 * ranks are paired as BPPaperItem objects instead of being kept in two lists. The class has no
 * Gson annotations, so if it is serialized the JSON keys are the Java field names, such as
 * paperTitle instead of PaperTitle. Fields are set only through setters, and every list starts
 * null.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

import java.util.List;

public class SavePaperParams2 {
    private String addOnPaper;
    private long addOnPaperFkId;
    private int categoryId;
    private int communityType;
    private int copyType;
    private boolean isSpoiler;
    private int itemId;
    private String paperContent;
    private int paperId;
    /**
     * Has no initializer, so getPaperImages returns null until setPaperImages is called, unlike
     * the empty list in SavePaperParams.
     */
    private List<String> paperImages;
    /**
     * Replaces the separate id and rank lists of SavePaperParams with a single list of pairs.
     */
    private List<BPPaperItem> paperItems;
    private String paperTitle;
    private List<BPPaperUnderline> paperUnderlines;
    private int reviewRank;
    private int secretLevel;
    private int sourceId;

    public String getAddOnPaper() {
        return addOnPaper;
    }

    public long getAddOnPaperFkId() {
        return addOnPaperFkId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getCommunityType() {
        return communityType;
    }

    public int getCopyType() {
        return copyType;
    }

    public int getItemId() {
        return itemId;
    }

    public String getPaperContent() {
        return paperContent;
    }

    public int getPaperId() {
        return paperId;
    }

    public List<String> getPaperImages() {
        return paperImages;
    }

    public List<BPPaperItem> getPaperItems() {
        return paperItems;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public List<BPPaperUnderline> getPaperUnderlines() {
        return paperUnderlines;
    }

    public int getReviewRank() {
        return reviewRank;
    }

    public int getSecretLevel() {
        return secretLevel;
    }

    public int getSourceId() {
        return sourceId;
    }

    public boolean isSpoiler() {
        return isSpoiler;
    }

    public void setAddOnPaper(String addOnPaper) {
        this.addOnPaper = addOnPaper;
    }

    public void setAddOnPaperFkId(long addOnPaperFkId) {
        this.addOnPaperFkId = addOnPaperFkId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCommunityType(int communityType) {
        this.communityType = communityType;
    }

    public void setCopyType(int copyType) {
        this.copyType = copyType;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setPaperContent(String paperContent) {
        this.paperContent = paperContent;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public void setPaperImages(List<String> paperImages) {
        this.paperImages = paperImages;
    }

    /**
     * Keeps the caller's list reference, so later additions to that list are seen here.
     */
    public void setPaperItems(List<BPPaperItem> paperItems) {
        this.paperItems = paperItems;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    public void setPaperUnderlines(List<BPPaperUnderline> paperUnderlines) {
        this.paperUnderlines = paperUnderlines;
    }

    public void setReviewRank(int reviewRank) {
        this.reviewRank = reviewRank;
    }

    public void setSecretLevel(int secretLevel) {
        this.secretLevel = secretLevel;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setSpoiler(boolean spoiler) {
        isSpoiler = spoiler;
    }
}
