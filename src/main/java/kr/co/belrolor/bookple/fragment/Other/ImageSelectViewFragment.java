/*
 * Shows one image in a PhotoImageView, loaded from a URL given by setUrl or, when no URL is known,
 * a bundled book drawable. The URL is saved in onSaveInstanceState under KEY_URL and restored in
 * onCreateView only when setUrl supplied nothing, so a recreated fragment reloads the same image.
 * onCreateView sets the header and then calls setUpImageView, which starts an asynchronous load
 * through the Universal Image Loader singleton with placeholder and error drawables and memory and
 * disk caching. onDestroy clears the bitmap and the URL.
 */
package kr.co.belrolor.bookple.fragment.Other;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.widget.imageview.PhotoImageView;
import kr.co.belrolor.util.Log;

public class ImageSelectViewFragment extends Fragment {

	public static String TAG = "ImageSelectViewFragment";
	private PhotoImageView mImageView;

	private String mUrl = null;

	/**
	 * Bundle key for mUrl; the class-name prefix keeps it from clashing with other keys in the
	 * same bundle.
	 */
	private static final String KEY_URL = "ImageSelectViewFragment.url";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_URL, mUrl);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Must be called before onCreateView, because mUrl is only read in setUpImageView during view
	 * creation; a later call does not change the shown image.
	 */
	public void setUrl(String UrlString)
	{
		mUrl = UrlString;
	}

	public void setMenuHeaderUI() {
		MainActivity activity = (MainActivity) getActivity();
		activity.set_L_menu_fixTitle_noR();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_other_imageview, null);
		mImageView =(PhotoImageView)view.findViewById(R.id.fragment_other_imageView);
		// A URL set through setUrl wins over the saved one; the saved value is used only after
		// recreation, when the new instance starts with mUrl null.
		if (mUrl == null && savedInstanceState != null) {
			mUrl = savedInstanceState.getString(KEY_URL);
		}
		
		// Both calls need mImageView, so they run only after it is looked up above.
		setMenuHeaderUI();
		setUpImageView();
		return view;
	}


	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
        Log.d(ImageSelectViewFragment.class.getName(), "onDestroy ");		
		super.onDestroy();
		
		// Drops the bitmap held by the view and resets the URL, so a later view creation without
		// setUrl falls back to saved state or the default drawable.
		mImageView.setImageBitmap(null);
		mUrl = null;
		
	}

	private void setUpImageView() {
		
		if(mUrl == null)
		{
			// Draw Background Image
			mImageView.setImageResource(R.drawable.book);
		}

		else
		{
			// The singleton has to be initialized with a configuration before displayImage is
			// called on it.
			ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance

			// finally, set loading paramenter
			DisplayImageOptions imageLoaderOption = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.z_down)
			.showImageForEmptyUri(R.drawable.z_down)
			.showImageOnFail(R.drawable.z_error)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();

			// displayImage returns at once; the callbacks only log the URL, while the loading,
			// empty-URI and failure drawables from the options cover each state on screen.
			imageLoader.displayImage(mUrl, mImageView, imageLoaderOption, new ImageLoadingListener(){


					@Override
					public void onLoadingStarted(String paramString, View paramView) {
						Log.d(ImageSelectViewFragment.class.getName(), "onLoadingStarted paramString = " + paramString);
						
					}

					@Override
					public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
						Log.d(ImageSelectViewFragment.class.getName(), "onLoadingFailed paramString = " + paramString);
						
					}

					@Override
					public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
						Log.d(ImageSelectViewFragment.class.getName(), "onLoadingComplete paramString = " + paramString);
						
					}

					@Override
					public void onLoadingCancelled(String paramString, View paramView) {
						Log.d(ImageSelectViewFragment.class.getName(), "onLoadingCancelled paramString = " + paramString);
						
					}});

			
		}
		// Runs in both branches, after the drawable or load request is in place.
		mImageView.setVisibility(View.VISIBLE);

	}
}
