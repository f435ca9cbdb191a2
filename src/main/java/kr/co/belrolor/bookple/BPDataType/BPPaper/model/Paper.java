/*
 * Holds one paper as Gson decodes it: each field is bound to a PascalCase JSON key through
 * @SerializedName, and nested objects (PaperBody, Blog, Item, Feed and a list of this package's
 * Underline) decode into their own model types. Getters and setters only read and write the
 * fields, with no checks or copies, so lists and nested objects are shared with whoever passed or
 * fetched them.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;

/**
 * 페이퍼 모델클래스.
 */
public class Paper {

    /**
     * 커뮤니티 타입
     */
    @SerializedName( "CommunityType" )
    @Expose
    private int communityType;

    /**
     * 사용자 키
     */
    @SerializedName( "Custkey" )
    @Expose
    private int custkey;

    /**
     * 피드 아이디
     */
    @SerializedName( "FeedId" )
    @Expose
    private int feedId;

    /**
     * 페이퍼 내용
     */
    @SerializedName( "PaperBody" )
    @Expose
    private PaperBody paperBody;

    /**
     * 페이퍼 아이디
     */
    @SerializedName( "PaperId" )
    @Expose
    private int paperId;

    /**
     * 페이퍼 작성일
     */
    @SerializedName( "PaperInDate" )
    @Expose
    private String paperInDate;

    /**
     * 페이퍼 요약
     */
    @SerializedName( "PaperShort" )
    @Expose
    private String paperShort;

    /**
     * 페이퍼 제목
     */
    @SerializedName( "PaperTitle" )
    @Expose
    private String paperTitle;

    /**
     * 보기 권한
     */
    @SerializedName( "IsView" )
    @Expose
    private boolean isView;

    /**
     * 리뷰랭크
     */
    @SerializedName( "ReviewRank" )
    @Expose
    private int reviewRank;

    /**
     * 카테고리 아이디
     */
    @SerializedName( "CategoryId" )
    @Expose
    private int categoryId;

    /**
     * 비밀글 레벨
     */
    @SerializedName( "SecretLevel" )
    @Expose
    private int secretLevel;

    /**
     * 소스 아이디
     */
    @SerializedName( "SourceId" )
    @Expose
    private int sourceId;

    /**
     * 유저 에이젼트 타입
     */
    @SerializedName( "UserAgentType" )
    @Expose
    private int userAgentType;

    /**
     * 블로그 모델클래스
     */
    @SerializedName( "Blog" )
    @Expose
    private Blog blog;

    /**
     * 상품 모델클래스
     */
    @SerializedName( "Item" )
    @Expose
    private Item item;

    /**
     * 밑줄 리스트
     */
    @SerializedName( "Underline" )
    @Expose
    private List<Underline> underlineList;

    /**
     * Maps the "SourceFeed" key onto a Feed. When a key is absent from the JSON, this and the
     * other object and list fields stay null, int fields stay 0 and booleans stay false.
     */
    @SerializedName( "SourceFeed" )
    @Expose
    private Feed sourceFeed;


    /**
     * Returns the stored Blog itself, or null when the response carried no "Blog" key.
     */
    public Blog getBlog() {
        return blog;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getCommunityType() {
        return communityType;
    }

    public int getCustkey() {
        return custkey;
    }

    public int getFeedId() {
        return feedId;
    }

    public Item getItem() {
        return item;
    }

    /**
     * Returns the nested PaperBody. Its image list is filled separately through
     * PaperBody.setPaperImageList, never by this class.
     */
    public PaperBody getPaperBody() {
        return paperBody;
    }

    public int getPaperId() {
        return paperId;
    }

    /**
     * The write date is kept as the raw string from "PaperInDate", with no parsing or format
     * check.
     */
    public String getPaperInDate() {
        return paperInDate;
    }

    public String getPaperShort() {
        return paperShort;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    /**
     * Review rank is stored as received. A value of 0 also stands for a missing "ReviewRank" key,
     * so the two cases can't be told apart here.
     */
    public int getReviewRank() {
        return reviewRank;
    }

    public int getSecretLevel() {
        return secretLevel;
    }

    public int getSourceId() {
        return sourceId;
    }

    /**
     * Returns the same list instance that Gson built or setUnderlineList stored, so changes the
     * caller makes show up in this Paper.
     */
    public List<Underline> getUnderlineList() {
        return underlineList;
    }

    public int getUserAgentType() {
        return userAgentType;
    }

    /**
     * Gson reads and writes the isView field directly, so the accessor names isView and setView do
     * not affect the "IsView" key.
     */
    public boolean isView() {
        return isView;
    }

    public void setBlog( Blog blog ) {
        this.blog = blog;
    }

    public void setCategoryId( int categoryId ) {
        this.categoryId = categoryId;
    }

    public void setCommunityType( int communityType ) {
        this.communityType = communityType;
    }

    public void setCustkey( int custkey ) {
        this.custkey = custkey;
    }

    public void setFeedId( int feedId ) {
        this.feedId = feedId;
    }

    public void setItem( Item item ) {
        this.item = item;
    }

    public void setPaperBody( PaperBody paperBody ) {
        this.paperBody = paperBody;
    }

    public void setPaperId( int paperId ) {
        this.paperId = paperId;
    }

    public void setPaperInDate( String paperInDate ) {
        this.paperInDate = paperInDate;
    }

    public void setPaperShort( String paperShort ) {
        this.paperShort = paperShort;
    }

    public void setPaperTitle( String paperTitle ) {
        this.paperTitle = paperTitle;
    }

    public void setReviewRank( int reviewRank ) {
        this.reviewRank = reviewRank;
    }

    public void setSecretLevel( int secretLevel ) {
        this.secretLevel = secretLevel;
    }

    public void setSourceId( int sourceId ) {
        this.sourceId = sourceId;
    }

    /**
     * Stores the caller's list as is. Null is accepted and is then returned by getUnderlineList.
     */
    public void setUnderlineList( List<Underline> underlines ) {
        this.underlineList = underlines;
    }

    public void setUserAgentType( int userAgentType ) {
        this.userAgentType = userAgentType;
    }

    public void setView( boolean isView ) {
        this.isView = isView;
    }

    public Feed getSourceFeed() {
        return sourceFeed;
    }

    /**
     * Replaces the linked source Feed; passing null clears it.
     */
    public void setSourceFeed( Feed sourceFeed ) {
        this.sourceFeed = sourceFeed;
    }

}
