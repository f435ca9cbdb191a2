/*
 * Shows a single image in a zoomable photo view, loading it with Glide from a URL or falling back
 * to a built-in drawable when no URL is set. The URL must be given through setImageUrl before the
 * view is created, because loadImage runs only from onCreateView. The URL is written to the
 * instance-state bundle and read back only when none was set, so after recreation the saved URL is
 * reused. onDestroy drops the bitmap and forgets the URL.
 */
package kr.co.belrolor.bookple.fragment.Other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.logging.Logger;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.MainActivity;
import kr.co.belrolor.bookple.util.view.GlideUtil;
import kr.co.belrolor.bookple.widget.imageview.PhotoImageView;

public class ImageViewFragment extends Fragment {
    public static String TAG = "ImageSelectViewFragment";
    /**
     * Null means no image was chosen, and loadImage then shows the default book drawable.
     */
    private String imageUrl = null;

    private PhotoImageView imageView;

    private void loadImage() {
        if (imageUrl == null) {
            // 처음 상태일 경우 기본이미지를 보여 주어야 한다.
            imageView.setImageResource(R.drawable.book);
        } else {
            // The placeholder shows while the download runs, and the error drawable replaces it if
            // the load fails.
            GlideUtil.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(R.drawable.z_error).placeholder(R.drawable.z_down).into(imageView);
        }
        // The view is made visible in both branches.
        imageView.setVisibility(View.VISIBLE);
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    private static final String KEY_URL = "ImageViewFragment.url";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The value may be null, and restoring null simply keeps the default image.
        outState.putString(KEY_URL, imageUrl);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_imageview, null);

        imageView = (PhotoImageView) view.findViewById(R.id.fragment_other_imageView);
        // A URL set through setImageUrl wins over the saved one, so the bundle is only consulted
        // when the fragment was recreated without a new URL.
        if (imageUrl == null && savedInstanceState != null) {
            imageUrl = savedInstanceState.getString(KEY_URL);
        }

        // The host must be a MainActivity, because the header call casts to it.
        setMenuHeaderUI();
        loadImage();

        return view;
    }





    @Override
    public void onDestroy() {
        Logger.debug(ImageViewFragment.class.getName(), "onDestroy ");
        super.onDestroy();

        // The view is null if onCreateView never ran, so the check avoids a crash on early
        // destruction.
        if(imageView != null)
            imageView.setImageBitmap(null); // 이미지뷰의 비트맵 참조 해제
        imageUrl = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setMenuHeaderUI(){
        MainActivity activity = (MainActivity) getActivity();
        // An empty title leaves the header bar without text while the image is shown.
        activity.showTitleOnly("");
    }
}
