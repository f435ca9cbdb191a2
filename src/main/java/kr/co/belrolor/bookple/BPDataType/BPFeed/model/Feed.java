/*
 * Carries one feed entry as parsed by Gson from the JSON keys in its @SerializedName annotations,
 * including its author, target blogs and readings, and an optional nested source feed of the same
 * type. Most members are plain accessors, and two add logic. setMainMsgHtml turns raw message HTML
 * into a displayable Spanned, rewriting link attributes, line breaks and suffixes; it reads
 * mainMsgMore and feedType, so those must be set before it is called. getUnderlinePage reduces the
 * stored page text to its digits. The Spanned and the image list have no @SerializedName key and
 * are filled through their setters.
 */
package kr.co.belrolor.bookple.BPDataType.BPFeed.model;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPBooks.model.ItemReadingView;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedType;
import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;
import kr.co.belrolor.bookple.BPDataType.Common.model.Item;
import kr.co.belrolor.bookple.BPDataType.Common.model.Reading;

public class Feed implements Serializable{
    @SerializedName("FeedType")
    @Expose
    private int feedType;

    /**
     * Read by setMainMsgHtml: values from BPFeedType.ACTIVITY_ITEM_FINISH to ACTIVITY_ITEM_LIKE
     * (12 to 16) get a "더보기" suffix.
     */
    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    @SerializedName("PaperId")
    @Expose
    private int paperId;

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    @SerializedName("SecretLevel")
    @Expose
    private int secretLevel;

    public int getSecretLevel() {
        return secretLevel;
    }

    public void setSecretLevel(int secretLevel) {
        this.secretLevel = secretLevel;
    }

    @SerializedName("Title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @SerializedName("SubMsg")
    @Expose
    private String subMsg;

    public String getSubMsg() {
        return subMsg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }

    @SerializedName("MainMsg")
    @Expose
    private String mainMsg;

    public String getMainMsg() {
        return mainMsg;
    }

    public void setMainMsg(String mainMsg) {
        this.mainMsg = mainMsg;
    }

    /**
     * Read by setMainMsgHtml to decide whether the "계속읽기" suffix is appended; changing it
     * afterwards does not update the stored Spanned.
     */
    @SerializedName("MainMsgMore")
    @Expose
    private boolean mainMsgMore;

    public boolean isMainMsgMore() {
        return mainMsgMore;
    }

    public void setMainMsgMore(boolean mainMsgMore) {
        this.mainMsgMore = mainMsgMore;
    }

    /**
     * Marked transient, so both Java serialization of this Serializable class and Gson skip it. It
     * stays null after deserialization until setMainMsgHtml is called with non-empty text.
     */
    private transient Spanned mainMsgHtml;

    public Spanned getMainMsgHtml() {
        return mainMsgHtml;
    }

    /**
     * A null or empty argument returns at once and leaves any earlier Spanned in place, so the
     * message cannot be cleared through this method.
     */
    public void setMainMsgHtml(String mainMsgHtml) {
        if (TextUtils.isEmpty(mainMsgHtml)) {
            return;
        }
        // Folds the data attributes into the link target so the resulting URL carries the id as a
        // query parameter; for example, <a href="/x" target="_new" data-itemid="7"> becomes <a
        // href="/x?itemid=7">. Only these exact attribute sequences are matched, with double
        // quotes and in this order.
        if (mainMsgHtml.contains("<a")) {
            mainMsgHtml = mainMsgHtml.replace("\" target=\"_new\" data-itemid=\"", "?itemid=");
            mainMsgHtml = mainMsgHtml.replace("\" target=\"_new\" data-custkey=\"", "?custkey=");
        }
        if (mainMsgHtml.contains("\r\n")) {
            // Drops a single trailing CRLF so the text does not end with an empty line. For
            // "a\r\nb\r\n" this gives "a\r\nb", and the next step turns that into "a<br/>b". Only
            // the last pair is removed, so "a\r\n\r\n" still ends as "a<br/>".
            if (mainMsgHtml.lastIndexOf("\r\n") == mainMsgHtml.length() - 2) {
                mainMsgHtml = mainMsgHtml.substring(0, mainMsgHtml.length() - 2);
            }
            // Html.fromHtml collapses raw newlines as whitespace, so each CRLF becomes an explicit
            // <br/> to keep the line breaks.
            mainMsgHtml = mainMsgHtml.replaceAll("\r\n", "<br/>");
        }
        try {
            if (this.mainMsgMore) { // 끝에 "계속읽기" 문구를 붙임
                mainMsgHtml += "<font color=#989898> 계속읽기</font> ";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 활동 피드이면 끝에 "더보기" 문구를 붙임
        if (this.feedType >= BPFeedType.ACTIVITY_ITEM_FINISH && this.feedType <= BPFeedType.ACTIVITY_ITEM_LIKE) {
            // Both suffixes can apply: an activity feed whose mainMsgMore is true ends with "계속읽기"
            // followed by "더보기".
            mainMsgHtml += "<font color=#989898> 더보기</font> ";
        }
        // The rewritten string is parsed only here and the raw input is not kept; getMainMsg still
        // returns the unconverted mainMsg field.
        this.mainMsgHtml = Html.fromHtml(mainMsgHtml);
    }


    @SerializedName("UnderlineMsg")
    @Expose
    private String underlineMsg;


    public String getUnderlineMsg() {
        return underlineMsg;
    }

    public void setUnderlineMsg(String underlineMsg) {
        this.underlineMsg = underlineMsg;
    }

    @SerializedName("UnderlineMsgPage")
    @Expose
    private String underlinePage;

    /**
     * Returns only the digits of the stored text: "12 PAGE" gives "12" and "pp. 3-5" gives "35".
     * Null or empty text is returned unchanged, and text with no digits gives an empty string.
     */
    public String getUnderlinePage() {

        if(!TextUtils.isEmpty(underlinePage)){
            //"12 PAGE"를 "12"로 바꾸는 로직
            return  underlinePage.replaceAll("[^0-9]", "");
        }

        return underlinePage;
    }

    public void setUnderlinePage(String underlinePage) {
        this.underlinePage = underlinePage;
    }

    @SerializedName("YearsAgo")
    @Expose
    private int yearsAgo;

    public int getYearsAgo() {
        return yearsAgo;
    }

    public void setYearsAgo(int yearsAgo) {
        this.yearsAgo = yearsAgo;
    }

    @SerializedName("SourceId")
    @Expose
    private int sourceId;

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @SerializedName("Item")
    @Expose
    private Item item;

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    @SerializedName("IsSpoiler")
    @Expose
    private boolean isSpoiler;

    public boolean isSpoiler() {
        return isSpoiler;
    }

    public void setSpoiler(boolean spoiler) {
        isSpoiler = spoiler;
    }

    @SerializedName("Images")
    @Expose
    private String images;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    private List<String> imageList;

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Replaces the whole list, while the String overload below appends one entry.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Creates the list on first use and then appends, so repeated calls accumulate entries and
     * duplicates are kept. Clearing needs setImageList(List) with a new or null list.
     */
    public void setImageList(String image) {
        if (imageList == null) {
            imageList = new ArrayList<String>();
        }
        imageList.add(image);
    }

    @SerializedName("CommentCount")
    @Expose
    private int commentCount;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @SerializedName("LikeCount")
    @Expose
    private int likeCount;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @SerializedName("LoginerLikeType")
    @Expose
    private int loginerLikeType;

    public int getLoginerLikeType() {
        return loginerLikeType;
    }

    public void setLoginerLikeType(int loginerLikeType) {
        this.loginerLikeType = loginerLikeType;
    }

    @SerializedName("OrgFeedId")
    @Expose
    private String orgFeedId;

    public String getOrgFeedId() {
        return orgFeedId;
    }

    public void setOrgFeedId(String orgFeedId) {
        this.orgFeedId = orgFeedId;
    }

    @SerializedName("CopyType")
    @Expose
    private int copyType;

    public int getCopyType() {
        return copyType;
    }

    public void setCopyType(int copyType) {
        this.copyType = copyType;
    }

    @SerializedName("IsShow")
    @Expose
    private boolean isShow;

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    @SerializedName("ReviewRank")
    @Expose
    private int reviewRank;

    public int getReviewRank() {
        return reviewRank;
    }

    public void setReviewRank(int reviewRank) {
        this.reviewRank = reviewRank;
    }

    @SerializedName("FeedId")
    @Expose
    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    @SerializedName("FeedUser")
    @Expose
    private Blog feedUser;

    public Blog getFeedUser() {
        return feedUser;
    }

    public void setFeedUser(Blog feedUser) {
        this.feedUser = feedUser;
    }

    @SerializedName("TargetBlogList")
    @Expose
    private List<Blog> targetBlogList;

    public List<Blog> getTargetBlogList() {
        return targetBlogList;
    }

    public void setTargetBlogList(List<Blog> targetBlogList) {
        this.targetBlogList = targetBlogList;
    }

    @SerializedName("TargetReadingList")
    @Expose
    private List<ItemReadingView> targetReadingList;

    public List<ItemReadingView> getTargetReadingList() {
        return targetReadingList;
    }

    public void setTargetReadingList(List<ItemReadingView> targetReadingList) {
        this.targetReadingList = targetReadingList;
    }

    @SerializedName("FeedKind")
    @Expose
    private int feedKind;

    public int getFeedKind() {
        return feedKind;
    }

    public void setFeedKind(int feedKind) {
        this.feedKind = feedKind;
    }

    /**
     * Holds a feed of the same type nested inside this one, which Gson parses recursively. Nothing
     * here runs the nested feed's own setMainMsgHtml.
     */
    @SerializedName("SourceFeed")
    @Expose
    private Feed sourceFeed;

    public Feed getSourceFeed() {
        return sourceFeed;
    }

    public void setSourceFeed(Feed sourceFeed) {
        this.sourceFeed = sourceFeed;
    }

    @SerializedName("FeedDate")
    @Expose
    private String feedDate;

    public String getFeedDate() {
        return feedDate;
    }

    public void setFeedDate(String feedDate) {
        this.feedDate = feedDate;
    }

    @SerializedName("FeedLink")
    @Expose
    private  String feedLink;

    public String getFeedLink() {
        return feedLink;
    }

    public void setFeedLink(String feedLink) {
        this.feedLink = feedLink;
    }
    @SerializedName("LoginerReading")
    @Expose
    private Reading     loginerReading;

    public Reading getLoginerReading() {
        return loginerReading;
    }

    public void setLoginerReading(Reading loginerReading) {
        this.loginerReading = loginerReading;
    }
    @SerializedName("OrgFeedUser")
    @Expose
    private Blog orgFeedUser;

    public Blog getOrgFeedUser() {
        return orgFeedUser;
    }

    public void setOrgFeedUser(Blog orgFeedUser) {
        this.orgFeedUser = orgFeedUser;
    }
}
