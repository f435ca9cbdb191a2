/*
 * Callback interface with a single method that takes no arguments.
 */
package kr.co.belrolor.bookple.widget;

public interface OnClickImageViewFaceIconListener 
{
	public void onClicked();
}
