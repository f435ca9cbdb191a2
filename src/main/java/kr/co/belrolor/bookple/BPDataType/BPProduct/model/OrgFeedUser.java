/*
 * Binds the same three capitalized JSON keys as FeedUser: a numeric customer key, a face image
 * string and a nickname. It is kept as its own type so fields holding it stay distinct from
 * FeedUser fields.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrgFeedUser {

    /**
     * Defaults to 0 when absent; the two strings below default to null, since Gson leaves
     * unmatched fields untouched.
     */
    @SerializedName("Custkey")
    @Expose
    private int custkey;
    @SerializedName("FaceImage")
    @Expose
    private String faceImage;
    @SerializedName("NickName")
    @Expose
    private String nickName;

    /**
     * 
     * @return
     *     The custkey
     */
    public int getCustkey() {
        return custkey;
    }

    /**
     * 
     * @return
     *     The faceImage
     */
    public String getFaceImage() {
        return faceImage;
    }

    /**
     * 
     * @return
     *     The nickName
     */
    public String getNickName() {
        return nickName;
    }

    public void setCustkey(int custkey){
        this.custkey = custkey;
    }

    public void setFaceImage(String faceImage){
        this.faceImage = faceImage;
    }

    public void setNickName(String nickName){
        this.nickName = nickName;
    }

}
