/*
 * Holds a friend's id, friend type code and image URL, set together by the constructor.
 */
package kr.co.belrolor.bookple.model.data.Friend;

public class FriendData {
	public String iD;
	public int friendType;
	public String imgUrl;
	
	
	public FriendData(String iD,int friendType,String imgurl){
		this.iD =iD;
		this.friendType =friendType;
		imgUrl = imgurl;
	}

}
