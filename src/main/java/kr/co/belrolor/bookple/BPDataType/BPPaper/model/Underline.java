/*
 * Holds one underline entry decoded by Gson from snake_case keys such as "under_id" and
 * "under_pageno", and its accessors only read and write the fields. It is the type stored in
 * Paper's underline list and is distinct from the Underline class in the Common model package.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 밑줄 모델클래스.
 */
public class Underline {

    /**
     * 밑줄 아이디
     */
    @SerializedName( "under_id" )
    @Expose
    private int underId;

    /**
     * 밑줄 코멘트
     */
    @SerializedName( "under_comment" )
    @Expose
    private String underComment;

    /**
     * 처음인가?
     */
    @SerializedName( "under_first" )
    @Expose
    private int underFirst;

    /**
     * OCR
     */
    @SerializedName( "under_ocr" )
    @Expose
    private int underOcr;

    /**
     * 페이지번호
     */
    @SerializedName( "under_pageno" )
    @Expose
    private String underPageNo;

    /**
     * 이미지
     */
    @SerializedName( "under_photoimage" )
    @Expose
    private String underPhotoImage;

    /**
     * 소트 오더
     */
    @SerializedName( "under_sortorder" )
    @Expose
    private int underSortorder;


    public String getUnderComment() {
        return underComment;
    }

    public int getUnderId() {
        return underId;
    }

    public int getUnderOcr() {
        return underOcr;
    }

    /**
     * The page number is kept as a String exactly as received, so it is neither checked nor
     * converted to a number here.
     */
    public String getUnderPageNo() {
        return underPageNo;
    }

    public String getUnderPhotoImage() {
        return underPhotoImage;
    }

    /**
     * Sort order is only stored; nothing in this class sorts underlines by it.
     */
    public int getUnderSortorder() {
        return underSortorder;
    }

    /**
     * Returns the raw int from "under_first" as received, not a boolean, despite the is-prefix.
     */
    public int isUnderFirst() {
        return underFirst;
    }

    public void setUnderComment( String underComment ) {
        this.underComment = underComment;
    }

    public void setUnderFirst( int underFirst ) {
        this.underFirst = underFirst;
    }

    public void setUnderId( int underId ) {
        this.underId = underId;
    }

    public void setUnderOcr( int underOcr ) {
        this.underOcr = underOcr;
    }

    public void setUnderPageNo( String underPageNo ) {
        this.underPageNo = underPageNo;
    }

    public void setUnderPhotoImage( String underPhotoImage ) {
        this.underPhotoImage = underPhotoImage;
    }

    public void setUnderSortorder( int underSortorder ) {
        this.underSortorder = underSortorder;
    }


}
