/*
 * Carries one book entry of a timeline list: identifiers, cover URL, title, author, nickname,
 * reader count, star values with their loading and display flags, and two lists holding activity
 * logs and user infos. Values are set through the constructor and changed afterwards through
 * setters; the class only stores them. Both lists are copied on the way in, while their getters
 * hand out the live internal lists.
 */
package kr.co.belrolor.bookple.model.data.timeline;

import java.util.ArrayList;

public class BooksListData {
    private int listId;
    private int buttonMode;
    private String  serverId;
    private String bookImageURL;
    private String title;
    private String author;
    private ArrayList<ActivityLogData>arrActivityLogData;
    private ArrayList<UserInfo>arrUserInfo;
    private boolean myStarLoading;
    private boolean myStarUI;
    private int myStar;
    private boolean severStarUI;
    private int severStar;
    private boolean userImageLoading;
    private int readerCount;
    private String nickName;

    /**
     * Copies both list arguments into fresh ArrayLists, so later changes to the caller's lists
     * don't show here, though the elements themselves are shared. A null list argument makes
     * addAll throw NullPointerException. The mylStar parameter is stored as myStar.
     */
    public BooksListData(int listId, int buttonMode, String serverId, String bookImageURL, String title, String author, String nickName, ArrayList<ActivityLogData> arrActivityLogData,
                         ArrayList<UserInfo> arrUserInfo, boolean myStarLoading, boolean myStarUI, int mylStar, boolean severStarUI, int severStar, boolean userImageLoading, int readerCount) {
        this.listId = listId;
        this.buttonMode = buttonMode;
        this.serverId = serverId;
        this.bookImageURL = bookImageURL;

        this.title = title;
        this.author = author;
        this.nickName=nickName;
        this.arrActivityLogData = new ArrayList<ActivityLogData>();
        this.arrActivityLogData.addAll(arrActivityLogData);
        this.arrUserInfo = new ArrayList<UserInfo>();
        this.arrUserInfo.addAll(arrUserInfo);
        this.myStarLoading = myStarLoading;
        this.myStarUI = myStarUI;
        this.myStar = mylStar;
        this.severStarUI = severStarUI;
        this.severStar = severStar;
        this.userImageLoading = userImageLoading;
        this.readerCount = readerCount;
    }

    public int getButtonMode() {
        return buttonMode;
    }

    public void setButtonMode(int buttonMode) {
        this.buttonMode = buttonMode;
    }

    public boolean isMyStarLoading() {
        return myStarLoading;
    }

    public void setMyStarLoading(boolean myStarLoading) {
        this.myStarLoading = myStarLoading;
    }

    public int getReaderCount() {
        return readerCount;
    }

    public void setReaderCount(int readerCount) {
        this.readerCount = readerCount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBookImageURL() {
        return bookImageURL;
    }

    public void setBookImageURL(String bookImageURL) {
        this.bookImageURL = bookImageURL;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Returns the internal list itself, so adding or removing through the result changes this
     * object until a setter swaps the list out.
     */
    public ArrayList<ActivityLogData> getArrActivityLogData() {
        return arrActivityLogData;
    }

    /**
     * The field is never null after construction, so this always installs a new list and copies
     * the argument into it; a list fetched earlier through the getter stays detached with its old
     * contents. A null argument throws NullPointerException after the field has already been
     * replaced by the empty list.
     */
    public void setArrActivityLogData(ArrayList<ActivityLogData> arrActivityLogData) {
        if(this.arrActivityLogData != null)
            this.arrActivityLogData = new ArrayList<ActivityLogData>();
        this.arrActivityLogData.clear();

        this.arrActivityLogData.addAll(arrActivityLogData);
    }

    /**
     * Like getArrActivityLogData, returns the live internal list rather than a copy.
     */
    public ArrayList<UserInfo> getArrUserInfo() {
        return arrUserInfo;
    }

    /**
     * Installs a fresh list and copies the argument into it, as setArrActivityLogData does, with
     * the same behaviour on null.
     */
    public void setArrUserInfo(ArrayList<UserInfo> arrUserInfo) {
        if(this.arrUserInfo != null)
            this.arrUserInfo = new ArrayList<UserInfo>();
        this.arrUserInfo.clear();

        this.arrUserInfo.addAll(arrUserInfo);
    }

    public boolean isMyStarUI() {
        return myStarUI;
    }

    public void setMyStarUI(boolean myStarUI) {
        this.myStarUI = myStarUI;
    }

    public int getMyStar() {
        return myStar;
    }

    public void setMyStar(int myStar) {
        this.myStar = myStar;
    }

    public boolean isSeverStarUI() {
        return severStarUI;
    }

    public void setSeverStarUI(boolean severStarUI) {
        this.severStarUI = severStarUI;
    }

    public int getSeverStar() {
        return severStar;
    }

    public void setSeverStar(int severStar) {
        this.severStar = severStar;
    }

    public boolean isUserImageLoading() {
        return userImageLoading;
    }

    public void setUserImageLoading(boolean userImageLoading) {
        this.userImageLoading = userImageLoading;
    }
}
