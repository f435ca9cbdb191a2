/*
 * Gson model holding a chapter number, two date strings, an ebook sequence, a scrap type, a Seq
 * value, a step count and text. It implements Serializable so instances can go through Java
 * serialization. Its equals compares only Seq, which makes Seq the identity used by collection
 * lookups such as contains or indexOf.
 */
package kr.co.belrolor.bookple.BPDataType.BPReward.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Highlight implements Serializable {
    @Expose
    @SerializedName("ChapterNo")
    private int chapterNo;
    /**
     * DateStamp and RegDate are kept as unparsed strings.
     */
    @Expose
    @SerializedName("DateStamp")
    private String dateStamp;
    @Expose
    @SerializedName("EbookSeq")
    private int ebookSeq;
    @Expose
    @SerializedName("RegDate")
    private String regDate;
    @Expose
    @SerializedName("ScrapType")
    private int scrapType;
    @Expose
    @SerializedName("Seq")
    private int seq;
    @Expose
    @SerializedName("Steps")
    private int steps;
    @Expose
    @SerializedName("Text")
    private String text;

    /**
     * Equality rests on seq alone. Two objects with Seq 42 are equal even when their text, chapter
     * or dates differ. A null or non-Highlight argument fails the instanceof test, leaving result
     * false.
     */
    @Override
    public boolean equals(Object o) {
        boolean isHighlight = o instanceof Highlight;
        boolean result = false;
        if (isHighlight) {
            Highlight highlight = (Highlight) o;
            int ownSeq = this.seq;
            int otherSeq = highlight.seq;
            result = false;
            if (ownSeq == otherSeq)
                result = true;
        }
        return result;
    }

    public int getChapterNo() {
        return this.chapterNo;
    }

    public String getDateStamp() {
        return this.dateStamp;
    }

    public int getEbookSeq() {
        return this.ebookSeq;
    }

    public String getRegDate() {
        return this.regDate;
    }

    public int getScrapType() {
        return this.scrapType;
    }

    public int getSeq() {
        return this.seq;
    }

    public int getSteps() {
        return this.steps;
    }

    public String getText() {
        return this.text;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public void setDateStamp(String dateStamp) {
        this.dateStamp = dateStamp;
    }

    public void setEbookSeq(int ebookSeq) {
        this.ebookSeq = ebookSeq;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setScrapType(int scrapType) {
        this.scrapType = scrapType;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setText(String text) {
        this.text = text;
    }
}
