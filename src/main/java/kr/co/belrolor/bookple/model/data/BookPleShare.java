/*
 * Holds a title and an int secret level, both given to its only constructor.
 */
package kr.co.belrolor.bookple.model.data;

public class BookPleShare {

	public String title;
	public int nSecretLevel;
	
	public BookPleShare( String title, int nSecretLevel ){
		this.title = title;
		this.nSecretLevel = nSecretLevel;
	}
}
