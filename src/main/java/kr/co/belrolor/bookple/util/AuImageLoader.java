/*
 * Wraps the Universal Image Loader singleton with one shared set of display options. A listener
 * adjusts the target ImageView once a load ends. Both setDisplayImage overloads go through
 * getInstance. The options show the same drawable while loading and for an empty URI, and cache
 * results in memory and on disc. On failure the listener shows an error drawable stretched with
 * FIT_XY. On success it sets MATRIX, which the three-argument overload then replaces with the
 * caller's scale type.
 */
package kr.co.belrolor.bookple.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.util.Log;

public class AuImageLoader extends ImageLoader{
	
	/**
	 * Filled lazily by getInstance and null until its first call.
	 */
	static ImageLoader mImageLoader					= null;

	static DisplayImageOptions imageLoaderOption 	= new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.z_down) 	// resource or drawable
		.showImageForEmptyUri(R.drawable.z_down) 	// resource or drawable
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();

	static AnimateFirstDisplayListener animationListener = new AnimateFirstDisplayListener();
	
	public static ImageLoader getInstance() {
		if (mImageLoader == null) {
			mImageLoader = ImageLoader.getInstance();
		}

		return mImageLoader;
	}
	
	/**
	 * The super call runs first, so its MATRIX setting is replaced by completeScaleType. A new
	 * listener is made for each call because it captures that scale type.
	 */
	public static void setDisplayImage(String _url, ImageView _imageView, final ImageView.ScaleType completeScaleType)
	{
		getInstance().displayImage(_url, _imageView, imageLoaderOption, new AnimateFirstDisplayListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (loadedImage != null) {
					((ImageView)view).setScaleType(completeScaleType);
				}
			}
		});
	}
	
	public static void setDisplayImage(String _url, ImageView _imageView)
	{
		// Reuses the one shared listener for every call; that works because the listener holds no
		// per-call state.
		getInstance().displayImage(_url, _imageView, imageLoaderOption, animationListener);
	}

	/**
	 * Casts the callback's view to ImageView, so it is only fit for loads into ImageViews.
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			super.onLoadingCancelled(imageUri, view);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			Log.e("", "onLoadingFailed: failReason: " + failReason.toString());

			ImageView imageView = (ImageView)view;
			imageView.setImageResource(R.drawable.z_error);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Log.e("", "onLoadingComplete: imageUri: " + imageUri);

			if (loadedImage != null) {
				ImageView imageView = (ImageView)view;
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
			}
		}
	}
}
