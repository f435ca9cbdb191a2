/*
 * Plain holder for an image entry's index, full and thumbnail paths, and underline flag, copied
 * from the constructor as given.
 */
package kr.co.belrolor.bookple.activity.adapter;

public class WriteImageJSON {
	public String index, imagePath, thumbNailImagePath;
	public boolean isUnderline;
	
	public WriteImageJSON(String index, String imagePath, String thumbNailImagePath, boolean isUenderline){
		this.index = index;
		this.imagePath = imagePath;
		this.thumbNailImagePath = thumbNailImagePath;
		this.isUnderline = isUenderline;
	}
}
