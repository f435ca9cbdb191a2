/*
 * User settings response mapped from JSON with Gson annotations, each field bound to a capitalised
 * key such as "Email" or "StatSecretLevel". Unlike AutoSearchResponse and SearchResponse it does
 * not extend ResultResponse, so it carries its own Result code and ErrMsg. Values are stored as
 * received and no logic is applied; each accessor only reads or replaces a single field.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.bookple.BPDataType.Common.model.Blog;

public class UserSettingResponse {

    /**
     * Blog details nested under the "Blog" key; null when the key is absent.
     */
    @SerializedName("Blog")
    @Expose
    private Blog blog;
    @SerializedName("IsWishToSaveList")
    @Expose
    private boolean isWishToSaveList;
    @SerializedName("LatestVersion")
    @Expose
    private String latestVersion;
    @SerializedName("IsFacebook")
    @Expose
    private boolean isFacebook;
    @SerializedName("IsFacebookCustomer")
    @Expose
    private boolean isFacebookCustomer;
    /**
     * ErrMsg and Result are declared here directly because this class has no result base class;
     * result is 0 when its key is missing.
     */
    @SerializedName("ErrMsg")
    @Expose
    private String errMsg;
    @SerializedName("HeaderImage")
    @Expose
    private String headerImage;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Result")
    @Expose
    private int result;
    /**
     * The four secret levels are plain ints with no range check here; each is 0 when its key is
     * absent.
     */
    @SerializedName("StatSecretLevel")
    @Expose
    private int statSecretLevel;
    @SerializedName("OrderListSecretLevel")
    @Expose
    private int orderListSecretLevel;
    @SerializedName("FriendSecretLevel")
    @Expose
    private int friendSecretLevel;
    @SerializedName("SaveListSecretLevel")
    @Expose
    private int saveListSecretLevel;

    public Blog getBlog() {
        return blog;
    }

    public void setBlog(Blog blog) {
        this.blog = blog;
    }

    /**
     * The boolean getters carry a doubled prefix, so callers use isIsWishToSaveList, isIsFacebook
     * and isIsFacebookCustomer.
     */
    public boolean isIsWishToSaveList() {
        return isWishToSaveList;
    }

    public void setIsWishToSaveList(boolean isWishToSaveList) {
        this.isWishToSaveList = isWishToSaveList;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public boolean isIsFacebook() {
        return isFacebook;
    }

    public void setIsFacebook(boolean isFacebook) {
        this.isFacebook = isFacebook;
    }

    public boolean isIsFacebookCustomer() {
        return isFacebookCustomer;
    }

    public void setIsFacebookCustomer(boolean isFacebookCustomer) {
        this.isFacebookCustomer = isFacebookCustomer;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the raw status code; this class defines no constant for success, so callers compare
     * the value themselves.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getStatSecretLevel() {
        return statSecretLevel;
    }

    public void setStatSecretLevel(int statSecretLevel) {
        this.statSecretLevel = statSecretLevel;
    }

    public int getOrderListSecretLevel() {
        return orderListSecretLevel;
    }

    public void setOrderListSecretLevel(int orderListSecretLevel) {
        this.orderListSecretLevel = orderListSecretLevel;
    }

    public int getFriendSecretLevel() {
        return friendSecretLevel;
    }

    public void setFriendSecretLevel(int friendSecretLevel) {
        this.friendSecretLevel = friendSecretLevel;
    }

    public int getSaveListSecretLevel() {
        return saveListSecretLevel;
    }

    public void setSaveListSecretLevel(int saveListSecretLevel) {
        this.saveListSecretLevel = saveListSecretLevel;
    }

}
