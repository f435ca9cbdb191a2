/*
 * Adds the "ImageURL" string of a reply to ResultResponse's fields; it stays null when the reply
 * carries no such key.
 */
package kr.co.belrolor.bookple.BPDataType.BPPaper.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;

public class UploadImageResponse extends ResultResponse {

    @SerializedName("ImageURL")
    @Expose
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
