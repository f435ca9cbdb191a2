/*
 * Callback with one method, called by ImageViewNotify after an image is set.
 */
package kr.co.belrolor.bookple.widget;

public interface ImageViewLoadingListener 
{
	public void onImageLoadingCompleted();  
}
