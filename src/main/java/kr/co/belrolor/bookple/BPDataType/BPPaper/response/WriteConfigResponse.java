/*
 * Adds to the fields from ResultResponse the data used when writing a paper: a category list, a
 * default category id and a Paper.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.belrolor.bookple.BPDataType.BPPaper.model.Category;
import kr.co.belrolor.bookple.BPDataType.BPPaper.model.Paper;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

/**
 * 페이퍼 작성시 설정 응답클래스.
 * 카테고리 리스트를 가져온다.
 */
public class WriteConfigResponse extends ResultResponse {

    /**
     * 기본 카테고리 아이디
     */
    @SerializedName( "DefaultCategoryId" )
    @Expose
    private int defaultCategoryId;

    /**
     * 페이퍼 모델클래스
     */
    @SerializedName( "Paper" )
    @Expose
    private Paper paper;

    /**
     * 카테고리 모델클래스 리스트
     */
    @SerializedName( "CategoryList" )
    @Expose
    private List<Category> categoryList = null;

    /**
     * Returns null when "CategoryList" is missing, because the field starts null. Otherwise it
     * returns the decoded list itself, not a copy.
     */
    public List<Category> getCategoryList() {
        return categoryList;
    }

    /**
     * Returns 0 when "DefaultCategoryId" is absent. Nothing here checks that the id appears in the
     * category list.
     */
    public int getDefaultCategoryId() {
        return defaultCategoryId;
    }

    public Paper getPaper() {
        return paper;
    }

    public void setCategoryList( List<Category> categoryList ) {
        this.categoryList = categoryList;
    }

    public void setDefaultCategoryId( int defaultCategoryId ) {
        this.defaultCategoryId = defaultCategoryId;
    }

    public void setPaper( Paper paper ) {
        this.paper = paper;
    }


}
