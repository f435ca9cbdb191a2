/*
 * Carries a user's numeric key, face image string and nickname as bound from JSON by Gson.
 * OrgFeedUser declares the identical three keys, so either class can read the same user object.
 */
package kr.co.belrolor.bookple.BPDataType.BPProduct.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedUser {

    /**
     * A primitive int, so an absent "Custkey" leaves 0 rather than null, and a caller cannot tell
     * a missing key from a real 0.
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
