/*
 * Request body for saving a paper, filled field by field through setters and mapped to JSON by
 * Gson under the SerializedName keys. These keys mix capitalised names such as PaperTitle with
 * lower-case ones such as token and the under_ group. Paper items go out as two separate lists of
 * ids and ranks. Underlines go out both as a list of BPPaperUnderline objects and as seven
 * per-attribute under_ lists. Nothing in the class keeps these lists in step, so callers must fill
 * them consistently. No field is validated, and every getter returns the stored reference as it
 * is.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SavePaperParams {
    @SerializedName("AddOnPaper")
    private String addOnPaper;

    /**
     * Stored as a long, while every other id here is an int.
     */
    @SerializedName("AddOnPaperFkId")
    private long addOnPaperFkId;

    @SerializedName("ApiVersion")
    private String apiVersion;

    @SerializedName("CategoryId")
    private int categoryId;

    @SerializedName("CommunityType")
    private int communityType;

    @SerializedName("CopyType")
    private int copyType;

    /**
     * Serialized under the key isSpoiler. Gson reads the field and its annotation, not the
     * accessors, so renaming isSpoiler() or setSpoiler() leaves the JSON unchanged.
     */
    @SerializedName("isSpoiler")
    private boolean isSpoiler;

    @SerializedName("ItemId")
    private int itemId;

    /**
     * Sent as a String under lcustkey, while BPPaperData holds its customer key as an int, so a
     * value taken from there has to be converted.
     */
    @SerializedName("lcustkey")
    private String lCustkey;

    @SerializedName("method")
    private String method;

    @SerializedName("PaperContent")
    private String paperContent;

    @SerializedName("PaperId")
    private int paperId;

    /**
     * PaperImage, PaperItemId and PaperItemRank start as empty lists, so Gson writes them as empty
     * JSON arrays when the caller never sets them. Setting one to null makes Gson drop that key
     * under its default settings.
     */
    @SerializedName("PaperImage")
    private List<String> paperImageList = new ArrayList<>();

    @SerializedName("PaperItemId")
    private List<Integer> paperItemIdList = new ArrayList<>();

    /**
     * Kept apart from PaperItemId; BPPaperItem holds the same id and rank as one object, and
     * SavePaperParams2 uses it that way.
     */
    @SerializedName("PaperItemRank")
    private List<Integer> paperItemRankList = new ArrayList<>();

    @SerializedName("PaperTitle")
    private String paperTitle;
    /**
     * Has no SerializedName, so when it is non-null Gson writes it under the plain field name
     * paperUnderlines. It starts null, and with default Gson settings a null field is left out of
     * the JSON.
     */
    private List<BPPaperUnderline> paperUnderlines;

    @SerializedName("PartnerCode")
    private int partnerCode;

    @SerializedName("ReviewRank")
    private int reviewRank;

    @SerializedName("SecretLevel")
    private int secretLevel;

    @SerializedName("SourceId")
    private int sourceId;

    @SerializedName("token")
    private String token;

    /**
     * The seven under_ lists all start null, so default Gson output omits them until they are set.
     * Each carries one underline attribute, and most match a BPPaperUnderline field; under_first
     * has no counterpart there.
     */
    @SerializedName("under_comment")
    private List<String> underCommentList;

    @SerializedName("under_first")
    private List<Integer> underFirstList;

    @SerializedName("under_id")
    private List<Integer> underIdList;

    @SerializedName("under_photoimage")
    private List<String> underImageList;

    @SerializedName("under_ocr")
    private List<Integer> underOcrList;

    @SerializedName("under_pageno")
    private List<Integer> underPageList;

    @SerializedName("under_sortorder")
    private List<Integer> underSortList;

    @SerializedName("version")
    private String version;

    public String getAddOnPaper() {
        return addOnPaper;
    }

    public long getAddOnPaperFkId() {
        return addOnPaperFkId;
    }

    public String getApiVersion() {
        return apiVersion;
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

    public String getMethod() {
        return method;
    }

    public String getPaperContent() {
        return paperContent;
    }

    public int getPaperId() {
        return paperId;
    }

    /**
     * Returns the stored list itself, so adding to it changes what this object serializes.
     */
    public List<String> getPaperImageList() {
        return paperImageList;
    }

    public List<Integer> getPaperItemIdList() {
        return paperItemIdList;
    }

    public List<Integer> getPaperItemRankList() {
        return paperItemRankList;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    /**
     * May return null, since the field has no initializer.
     */
    public List<BPPaperUnderline> getPaperUnderlines() {
        return paperUnderlines;
    }

    public int getPartnerCode() {
        return partnerCode;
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

    public String getToken() {
        return token;
    }

    /**
     * Returns null until setUnderCommentList is called, as do the other under_ getters.
     */
    public List<String> getUnderCommentList() {
        return underCommentList;
    }

    public List<Integer> getUnderFirstList() {
        return underFirstList;
    }

    public List<Integer> getUnderIdList() {
        return underIdList;
    }

    public List<String> getUnderImageList() {
        return underImageList;
    }

    public List<Integer> getUnderOcrList() {
        return underOcrList;
    }

    public List<Integer> getUnderPageList() {
        return underPageList;
    }

    public List<Integer> getUnderSortList() {
        return underSortList;
    }

    public String getVersion() {
        return version;
    }

    public String getlCustkey() {
        return lCustkey;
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

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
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

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPaperContent(String paperContent) {
        this.paperContent = paperContent;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show up
     * here; passing null replaces the empty default.
     */
    public void setPaperImageList(List<String> paperImageList) {
        this.paperImageList = paperImageList;
    }

    public void setPaperItemIdList(List<Integer> paperItemIdList) {
        this.paperItemIdList = paperItemIdList;
    }

    public void setPaperItemRankList(List<Integer> paperItemRankList) {
        this.paperItemRankList = paperItemRankList;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    public void setPaperUnderlines(List<BPPaperUnderline> paperUnderlines) {
        this.paperUnderlines = paperUnderlines;
    }

    public void setPartnerCode(int partnerCode) {
        this.partnerCode = partnerCode;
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

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnderCommentList(List<String> underCommentList) {
        this.underCommentList = underCommentList;
    }

    public void setUnderFirstList(List<Integer> underFirstList) {
        this.underFirstList = underFirstList;
    }

    public void setUnderIdList(List<Integer> underIdList) {
        this.underIdList = underIdList;
    }

    public void setUnderImageList(List<String> underImageList) {
        this.underImageList = underImageList;
    }

    public void setUnderOcrList(List<Integer> underOcrList) {
        this.underOcrList = underOcrList;
    }

    public void setUnderPageList(List<Integer> underPageList) {
        this.underPageList = underPageList;
    }

    public void setUnderSortList(List<Integer> underSortList) {
        this.underSortList = underSortList;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setlCustkey(String lCustkey) {
        this.lCustkey = lCustkey;
    }
}
