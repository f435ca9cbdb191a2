/*
 * One row for AdapterWriteShare: a title and the secret level that picks its checkbox icon.
 */
package kr.co.belrolor.bookple.activity.adapter;

public class BookPleShare{
	public String title;
	public int nSecretLevel;
	
	public BookPleShare(String title, int nSecretLevel){
		this.title = title;
		this.nSecretLevel = nSecretLevel;
	}
}
