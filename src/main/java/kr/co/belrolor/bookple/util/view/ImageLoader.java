/*
 * Loads images into views with Glide, with optional cropping and rounded corners, and can reuse a
 * bitmap from its own memory and file caches. The request manager is built from the constructor's
 * context, so loads follow that context's lifecycle; clear cancels a view's pending load.
 */
package kr.co.belrolor.bookple.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import app.logging.Logger;
import kr.co.belrolor.bookple.R;

public class ImageLoader {

	private MemoryCache memoryCache = new MemoryCache();
	private FileCache fileCache;
	private Context context;

	private RequestManager glideRequests;

	public ImageLoader(Context context) {
		this.context = context;
		this.fileCache = new FileCache(context);
		glideRequests = GlideUtil.with(context);
	}

	public void clear(View imageView) {
		if (glideRequests != null) {
			glideRequests.clear(imageView);
		}
	}
	public void loadRoundedImage(String url, ImageView imageView, int width, int height) {
		// A mask of -1 sets no background frame, and shape 10 selects the crop-and-round path.
		loadImageWithOptions(url, imageView, width, height, -1, 10);
	}
	public void loadImage(String url, ImageView imageView) {
		imageView.setAdjustViewBounds(true);
		glideRequests.load(url).into(imageView);
	}
	public void loadImageWithOptions(String url, ImageView imageView, int width, int height, int mask, int shape) {
		if (!TextUtils.isEmpty(url)) {
			// Scheme-relative URLs for the store's host get https: prepended; a null or empty URL
			// is passed on unchanged.
			if (!url.contains("http") && url.contains("bookstore.example")) {
				url = "https:" + url;
			}
		}

		// Shape 10 crops to width x height, rounds the corners by the corner_3dp dimension and
		// shows the mask as the view background. Other shapes center-crop and use the mask as the
		// placeholder.
		if (shape == 10) {
			MultiTransformation<Bitmap> mt = new MultiTransformation<>(new jp.wasabeef.glide.transformations.CropTransformation(width, height),
					new jp.wasabeef.glide.transformations.RoundedCornersTransformation(context.getResources().getDimensionPixelSize(R.dimen.corner_3dp), 0));
			if (mask > -1) imageView.setBackgroundResource(mask);

			glideRequests.asBitmap().load(url).override(width, height).placeholder(R.drawable.transparent)
					.apply(new RequestOptions().bitmapTransform(mt)).into(imageView);
		} else {
			loadWithPlaceholder(imageView, url, width, height, mask);
		}
	}

	// 파일 캐시와 메모리 캐시에 모두 있으면 캐시된 비트맵으로 로딩
	public void loadCachedImage(String url, ImageView imageView) {
		// normalizeUrl returns its input, so both caches are keyed by the raw URL.
		String imageUrl = normalizeUrl(url);

		Logger.traceWith(this, "url >> " + url);

		File f = fileCache.fileFor(imageUrl);
		Bitmap b = memoryCache.get(imageUrl);

		// Both caches must hit; a miss in either sends the URL to Glide.
		if (f.exists() && b != null) {
			Logger.traceWith(this, "cache exists");
			glideRequests.asBitmap().load(b).placeholder(R.mipmap.ic_launcher).into(imageView);
		}
		else {
			Logger.traceWith(this, "cache not found");
			if(!imageUrl.startsWith("http") && imageUrl.contains("bookstore.example")) {
				imageUrl = "https:" + imageUrl;
			}
			glideRequests.load(imageUrl).placeholder(R.mipmap.ic_launcher).into(imageView);
		}
	}
	public void loadResourceImage(int resourceId, ImageView imageView) {
		glideRequests.load(resourceId).into(imageView);
	}


	private void loadWithPlaceholder(ImageView imageView, final String url, final int width, final int height, final int mask) {
		// The mask resource is shown as the placeholder while loading.
		glideRequests.asBitmap().load(url).override(width, height).placeholder(mask).centerCrop().into(imageView);
	}

	private String normalizeUrl(String url) {
		return url;
	}
}
