/*
 * Holds a paper's content text, thumbnail URL and item list bound from JSON, plus an image list
 * that is built by splitting a comma-separated string through setPaperImageList.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;

/**
 * 페이퍼내용 모델클래스.
 */
public class PaperBody {

    /**
     * 페이퍼 내용
     */
    @SerializedName( "PaperContent" )
    @Expose
    private String paperContent;

    /**
     * 썸네일 이미지 url
     */
    @SerializedName( "PaperImage" )
    @Expose
    private String paperImage;

    /**
     * 이미지 리스트
     */
    private ArrayList<String> paperImageList;

    /**
     * 상품 리스트
     */
    @SerializedName( "PaperItem" )
    @Expose
    private List<Item> paperItemList = null;


    public String getPaperContent() {
        return paperContent;
    }

    public String getPaperImage() {
        return paperImage;
    }

    public ArrayList<String> getPaperImageList() {
        return paperImageList;
    }

    public List<Item> getPaperItemList() {
        return paperItemList;
    }

    public void setPaperContent( String paperContent ) {
        this.paperContent = paperContent;
    }

    public void setPaperImage( String paperImage ) {
        this.paperImage = paperImage;
    }

    /**
     * 쉼표로 구분된 이미지 목록을 리스트에 추가한다.
     */
    public void setPaperImageList( String paperImageList ) {
        // Creates the list lazily, so after any call, even with null or empty input, the getter
        // returns a non-null list.
        if ( this.paperImageList == null ) {
            this.paperImageList = new ArrayList<>();
        }

        if ( !TextUtils.isEmpty( paperImageList ) ) {
            // Each call appends instead of replacing. For example, "a.jpg, b.jpg" adds "a.jpg" and
            // "b.jpg", and a second identical call leaves four entries.
            StringTokenizer token = new StringTokenizer( paperImageList, "," );

            while ( token.hasMoreTokens() ) {
                // StringTokenizer skips empty runs, so "a,,b" gives two entries. A blank token
                // such as the " " in "a, ,b" is trimmed and added as an empty string.
                String strTemp = token.nextToken().trim();

                this.paperImageList.add( strTemp );
            }
        }
    }

    public void setPaperItemList( List<Item> paperItemList ) {
        this.paperItemList = paperItemList;
    }


}
