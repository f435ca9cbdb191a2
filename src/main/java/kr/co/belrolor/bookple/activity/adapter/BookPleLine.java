/*
 * Plain holder for one line entry: page, text, local, thumbnail and uploaded image paths, and
 * server id. Every field starts as an empty string, so the no-argument constructor leaves no
 * nulls.
 */
package kr.co.belrolor.bookple.activity.adapter;

public class BookPleLine {
	public String position = "";
	public String pageNumber = "";
	public String content = "";
	public String imagePath = "";
	public String thumbNailImagePath = "";
	public String uploadedImagePath = "";
	public String serverId = "";
	
	public BookPleLine(){}
	
	public BookPleLine(String position, String pageNumber, String content, String imagePath, String thumbNailImagePath, String uploadedImagePath, String serverId){
		this.position = position;
		this.pageNumber = pageNumber;
		this.content = content;
		this.imagePath = imagePath;
		this.thumbNailImagePath = thumbNailImagePath;
		this.uploadedImagePath = uploadedImagePath;
		this.serverId = serverId;
	}
}
