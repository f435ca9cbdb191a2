/*
 * Holds one stamp's index string, full and thumbnail image paths and underline flag; JsonUtil
 * writes lists of these to JSON and reads them back.
 */
package kr.co.belrolor.bookple.item;

/**
 * 스탬프 데이터 구조
 */
public class StampItem {
    public String index, imagePath, thumbNailImagePath;

    public boolean underline;

    public StampItem(String index, String imagePath, String thumbNailImagePath, boolean isUnderline) {
        this.index = index;
        this.imagePath = imagePath;
        this.thumbNailImagePath = thumbNailImagePath;
        this.underline = isUnderline;
    }
}
