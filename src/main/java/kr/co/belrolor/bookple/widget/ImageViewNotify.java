/*
 * An ImageView that tells one optional listener whenever an image arrives through setImageBitmap
 * or setImageResource.
 */
package kr.co.belrolor.bookple.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewNotify extends ImageView
{

	/**
	 * Holds at most one listener: setting another replaces it, and null stops notifications.
	 */
	private ImageViewLoadingListener mImageViewLoadingListener;
	
	public void setImageLoaderListener(ImageViewLoadingListener listener)
	{
		mImageViewLoadingListener = listener;
	}
	
    public ImageViewNotify(Context context)
    {
        super(context);
    }

    public ImageViewNotify(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ImageViewNotify(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
	
    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
		// The listener runs synchronously after the superclass has applied the bitmap, so it
		// already sees the new image; setImageDrawable and setImageURI are not overridden and do
		// not notify.
		super.setImageBitmap(bitmap);
		if(mImageViewLoadingListener != null)
			mImageViewLoadingListener.onImageLoadingCompleted();
		
	}
    
    @Override
    public void setImageResource(int resId) 
    {
    	super.setImageResource(resId);
    	if(mImageViewLoadingListener != null)
			mImageViewLoadingListener.onImageLoadingCompleted();
    }
}
