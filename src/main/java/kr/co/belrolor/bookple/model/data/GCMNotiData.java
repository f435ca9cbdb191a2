/*
 * Serializable holder for a push notification's title, alert text, type, badge, two ids and image
 * URL.
 */
package kr.co.belrolor.bookple.model.data;

import java.io.Serializable;

public class GCMNotiData implements Serializable {
	public String title;
	public String alert;
	public int NotiType;
	public int badge;
	public int blogNotiId;
	public int LinkId;
	public String imageUrl;
	

	@Override
	public String toString() {
		// Joins all seven fields with commas in declaration order; a null string field appears as
		// the text "null".
		return this.title + "," + this.alert + "," + this.NotiType + "," + this.badge + "," + this.blogNotiId + "," + this.LinkId + "," + this.imageUrl;
	}
}
