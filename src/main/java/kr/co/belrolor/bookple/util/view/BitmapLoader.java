/*
 * Loads images into ImageViews through a memory cache, a file cache and HTTP, and can crop them
 * and mask them with a drawable. display and displayPlain record the requested key for the view in
 * pendingViews. They then show a bitmap from memory or submit a DecodeTask to a five-thread pool.
 * The task decodes the cached file or downloads it, applies the mask, caches the bitmap and posts
 * a UiUpdateTask to the view's activity. Each stage compares the view's latest key with its own
 * and stops if the view has since been given another image.
 */
package kr.co.belrolor.bookple.util.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.logging.Logger;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.network.AppUtils;

public class BitmapLoader {
	/**
	 * Decoded bitmaps keyed by cacheKey, shared by every load made through this instance.
	 */
	private MemoryCache memoryCache = new MemoryCache();
	private FileCache fileCache;
	/**
	 * When true, downloadAndDecode treats the URL as a local file path; both public display
	 * methods set it to false.
	 */
	private boolean localFileMode = false;
	/**
	 * Latest key requested for each view. Weak keys let views be collected, and the synchronized
	 * wrapper lets worker threads read while the UI thread writes.
	 */
	private Map<ImageView, String> pendingViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executor;
	private Context context;

	public BitmapLoader(Context context) {
		this.context = context;
		this.fileCache = new FileCache(context);
		// At most five loads run at once; further tasks wait in the pool's queue.
		this.executor = Executors.newFixedThreadPool(5);
	}

	/**
	 * Parameters of one load, carried from submitLoad through DecodeTask to UiUpdateTask.
	 */
	private class ImageRequest {
		public String url;
		public ImageView view;
		/**
		 * Also decides whether the mask is applied and which fallback image is shown when loading
		 * fails.
		 */
		public boolean usePlaceholder;
		public int width;
		public int height;
		public int maskResId;
		public int shape;

		public ImageRequest(String url, ImageView view, boolean usePlaceholder, int width, int height, int maskResId, int shape) {
			this.url = url;
			this.view = view;
			this.usePlaceholder = usePlaceholder;
			this.width = width;
			this.height = height;
			this.maskResId = maskResId;
			this.shape = shape;
		}
	}

	/**
	 * 마스크 처리를 하지 않고 원본의 이미지를 그대로 리턴함
	 */
	private void loadWithoutTransform(String url, ImageView imageView) {
		// Unmasked loads use size 0x0 in their key, e.g. "a.jpg0_0", which keeps them apart from
		// masked loads of the same URL at a real size.
		pendingViews.put(imageView, cacheKey(url, 0, 0));

		// --- 메모리 캐시에서 확인
		Bitmap bitmap = memoryCache.get(cacheKey(url, 0, 0));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// --- 디스크 캐시 (SD카드) 또는 URL로부터 로드
			submitLoad(url, imageView, false, 0, 0, 0, 0);

			// --- 로딩 중임을 표시
			imageView.setImageResource(R.mipmap.ic_launcher);
		}
	}

	/**
	 * Decodes a cached file in two passes: a bounds-only pass to read its size, then a real decode
	 * at a power-of-two sample size. Any exception, including an absent file, yields null, which
	 * downloadAndDecode treats as a cache miss.
	 */
	private Bitmap decodeSampledFile(File file, boolean applyShape, int width, int height, int maskResId, int shape) {
		try {
			// --- 이미지 크기를 알아내기 위해
			BitmapFactory.Options o = new BitmapFactory.Options();
			// A bounds-only decode allocates no pixels; it only fills outWidth and outHeight.
			o.inJustDecodeBounds = true;
			FileInputStream is = new FileInputStream(file);
			BitmapFactory.decodeStream(is, null, o);
			int w = o.outWidth;
			int h = o.outHeight;

			// --- 최적의 이미지 크기를 판별 후 다시 불러 옴
			int scale = 1;
			// For shapes below 5 the size is halved while both halves stay at least 70 pixels.
			// Example: 600x400 halves to 300x200 and then 150x100, and stops because 50 is below
			// 70, so scale is 4. Shapes 5 and above, including the nine-patch shape 10, decode at
			// full size.
			if (shape < 5) {
				while (true) {
					if (w / 2 < 70 || h / 2 < 70) {
						break;
					}
					w /= 2;
					h = h / 2;
					scale *= 2;
				}
			}

			is.close();

			// --- 디코팅 옵션
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;

			// Each branch reopens the file because the bounds pass consumed the first stream.
			if (applyShape) {
				is = new FileInputStream(file);
				// If decoding fails, applyShape receives null, and both mask methods return null
				// for it.
				final Bitmap b = applyShape(BitmapFactory.decodeStream(is, null, o2), width, height, maskResId, shape);
				is.close();

				return b;
			} else {
				is = new FileInputStream(file);
				final Bitmap b = BitmapFactory.decodeStream(is, null, o2);
				is.close();

				return b;
			}
		} catch (Exception e) {
			Logger.traceWith(this, "e: " + e);
			return null;
		}
	}

	/**
	 * Returns a bitmap from the file cache when it decodes. Otherwise it downloads the URL into
	 * the cache file and decodes that, so later loads skip the network.
	 */
	private Bitmap downloadAndDecode(String url, boolean applyShape, int width, int height, int maskResId, int shape) {
		// The file name comes from the sized key, so the same URL requested at two sizes is stored
		// in two files.
		File file = fileCache.fileFor(cacheKey(url, width, height));

		if (localFileMode) {
			return BitmapFactory.decodeFile(url);
		}

		// A failed decode, whether the file is absent or unreadable, falls through to a download
		// that overwrites the file.
		Bitmap b = decodeSampledFile(file, applyShape, width, height, maskResId, shape);
		if (b != null) {
			return b;
		}

		try {
			final URL _url = new URL(url);
			final HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
			// Connect and read each allow 30 seconds; a timeout ends in the catch below.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			try {
				// The whole response is written before decoding, and the file is closed even if
				// copying throws.
				AppUtils.copyStream(is, os);
			} finally {
				os.close();
			}

			return decodeSampledFile(file, applyShape, width, height, maskResId, shape);
		} catch (Throwable t) {
			// OutOfMemoryError empties the memory cache. Any failure removes the cached file and
			// returns null.
			file.delete();
			if (t instanceof OutOfMemoryError) {
				memoryCache.clear();
			}
			return null;
		}
	}

	/**
	 * The size follows the URL directly, e.g. "a.jpg" at 100x150 gives "a.jpg100_150".
	 */
	private String cacheKey(String url, int width, int height) {
		return url + width + "_" + height;
	}

	/**
	 * Shape 10 uses a nine-patch mask stretched to the target size; every other value uses a plain
	 * bitmap mask scaled to it.
	 */
	private Bitmap applyShape(Bitmap b, int width, int height, int maskResId, int shape) {
		if (shape == 10) {
			b = applyNinePatchMask(b, width, height, maskResId);
		} else {
			b = applyMaskBitmap(b, width, height, maskResId);
		}
		return b;
	}


	private void submitLoad(String url, ImageView imageView, boolean usePlaceholder, int width, int height, int maskResId, int shape) {
		final ImageRequest p = new ImageRequest(url, imageView, usePlaceholder, width, height, maskResId, shape);
		executor.submit(new DecodeTask(p));
	}


	public void displayWithMask(String url, ImageView imageView, int width, int height) {
		// Shape 10 with the book stroke drawable sends the decode through applyNinePatchMask at
		// full resolution.
		display(url, imageView, width, height, R.drawable.book_stroke_and_mask, 10);
	}

	public void displayPlain(String url, ImageView imageView) {
		localFileMode = false;
		loadWithoutTransform(url, imageView);
	}

	/**
	 * Shows a cached bitmap at once, or clears the view to a transparent image and loads in the
	 * background. usePlaceholder is true here, so the mask is applied and a failure leaves the
	 * view transparent.
	 */
	public void display(String url, ImageView imageView, int width, int height, int maskResId, int shape) {
		localFileMode = false;

		// Recorded before any work, so a later call for the same view replaces this one and its
		// pending task gives up.
		pendingViews.put(imageView, cacheKey(url, width, height));

		// --- 메모리 캐시에서 확인
		Bitmap b = memoryCache.get(cacheKey(url, width, height));
		if (b != null) {
			imageView.setImageBitmap(b);
		} else {
			// --- 디스크 캐시 (SD카드) 또는 URL로부터 로드
			imageView.setImageResource(R.drawable.transparent);
			submitLoad(url, imageView, true, width, height, maskResId, shape);
		}
	}

	class DecodeTask implements Runnable {
		ImageRequest p;

		DecodeTask(ImageRequest p) {
			this.p = p;
		}

		/**
		 * Checks for reuse before the costly load and again after it, so a view rebound in the
		 * meantime is left alone.
		 */
		public void run() {
			if (isViewReused(p)) {
				return;
			}

			Bitmap b = downloadAndDecode(p.url, p.usePlaceholder, p.width, p.height, p.maskResId, p.shape);

			// Cached before the second reuse check, so the work still serves later requests for
			// the same key.
			memoryCache.put(cacheKey(p.url, p.width, p.height), b);

			if (isViewReused(p)) {
				return;
			}

			UiUpdateTask task = new UiUpdateTask(b, p);
			// The view's context must be an Activity, because the update is posted through
			// runOnUiThread.
			Activity a = (Activity) p.view.getContext();
			a.runOnUiThread(task);
		}
	}

	class UiUpdateTask implements Runnable {
		Bitmap b;
		ImageRequest p;

		public UiUpdateTask(Bitmap b, ImageRequest p) {
			this.b = b;
			this.p = p;
		}

		/**
		 * Last reuse check, on the UI thread. A null bitmap shows the launcher icon for plain
		 * loads and a transparent image for masked ones.
		 */
		public void run() {
			if (isViewReused(p)) {
				return;
			}

			// --- 이미지 설정
			if (b != null) {
				p.view.setImageBitmap(b);
			} else {
				if (!p.usePlaceholder) {
					p.view.setImageResource(R.mipmap.ic_launcher);
				} else {
					p.view.setImageResource(R.drawable.transparent);
				}
			}
		}
	}

	/**
	 * True when the view has no pending key or its latest key differs from this request's, e.g. a
	 * row rebound from a.jpg to b.jpg.
	 */
	boolean isViewReused(ImageRequest p) {
		String current = pendingViews.get(p.view);
		return (current == null || !current.equals(cacheKey(p.url, p.width, p.height)));
	}

	/**
	 * 원하는 크기로 이미지를 채워서 반환한다.
	 *
	 * @param matchWidth  채워줄 이미지의 새로운 너비
	 * @param matchHeight 채워줄 이미지의 새로운 높이
	 * @param srcBitmap   채울 이미지
	 * @return resizedBitmap 새로운 크기로 채워진 이미지
	 */
	public Bitmap centerCrop(Bitmap srcBitmap, int matchWidth, int matchHeight) {
		// Scales by the larger of the two ratios so the image covers the target, then centres the
		// overflow. Example: 200x100 into 100x100 gives ratio 1.0 and a 200x100 rect at left -50,
		// so 50 pixels are cut from each side.
		Bitmap resizedBitmap = null;
		try {
			int srcWidth = srcBitmap.getWidth();
			int srcheight = srcBitmap.getHeight();
			float resizeRatio = Math.max((float) matchWidth / srcWidth, (float) matchHeight / srcheight);
			float resizeWidth = srcWidth * resizeRatio;
			float resizeHeight = srcheight * resizeRatio;
			float left = (matchWidth - resizeWidth) / 2.0f;
			float top = (matchHeight - resizeHeight) / 2.0f;
			final RectF destRect = new RectF(left, top, left + resizeWidth, top + resizeHeight);
			resizedBitmap = Bitmap.createBitmap(matchWidth, matchHeight, srcBitmap.getConfig());
			Canvas canvas = new Canvas(resizedBitmap);
			canvas.drawBitmap(srcBitmap, null, destRect, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resizedBitmap;
	}

	/**
	 * 비율을 유지하면서 원하는 크기로 이미지를 채워서 반환한다.
	 *
	 * @param matchWidth  채워줄 이미지의 새로운 너비
	 * @param matchHeight 채워줄 이미지의 새로운 높이
	 * @param srcBitmap   채울 이미지
	 * @return resizedBitmap 새로운 크기로 채워진 이미지
	 */
	public Bitmap fitTopCrop(Bitmap srcBitmap, int matchWidth, int matchHeight) {
		// Uses the same covering scale as centerCrop, but top is 0, so vertical overflow is cut
		// only from the bottom; output is ARGB_8888.
		Bitmap resizedBitmap = null;
		try {
			int srcWidth = srcBitmap.getWidth();
			int srcheight = srcBitmap.getHeight();
			float resizeRatio = Math.max((float) matchWidth / srcWidth, (float) matchHeight / srcheight);
			float resizeWidth = srcWidth * resizeRatio;
			float resizeHeight = srcheight * resizeRatio;
			float left = (matchWidth - resizeWidth) / 2.0f;
			float top = 0;
			final RectF destRect = new RectF(left, top, left + resizeWidth, top + resizeHeight);
			resizedBitmap = Bitmap.createBitmap(matchWidth, matchHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(resizedBitmap);
			canvas.drawBitmap(srcBitmap, null, destRect, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resizedBitmap;
	}


	// System.drawable to Bitmap
	public Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		// A BitmapDrawable returns its own bitmap whatever width and height are; other drawables
		// are drawn into a new width x height bitmap.
		Bitmap bitmap = null;
		try {
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				return bitmapDrawable.getBitmap();
			}

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * 이미지에 일반적인 bitmap 파일 PNG, JPG 마스킹 처리한다.
	 *
	 * @param srcBitmap 대상 bitmap
	 * @param width bitmap 파일의 너비
	 * @param height bitmap 파일의 높이
	 * @param maskResId 마스킹 처리에 이용될 리소스
	 * @return descBitmap 마스킹 되어 변경된 이미지
	 */
	public Bitmap applyMaskBitmap(Bitmap srcBitmap, int width, int height, int maskResId) {
		// Copies the source into a mutable ARGB_8888 bitmap and centre-crops it to the scaled
		// mask's size. It then draws the mask over it with DST_IN, so only pixels under opaque
		// mask areas survive.
		Bitmap descBitmap = null;
		try {
			Canvas canvas = new Canvas();
			Paint paint;
			if (srcBitmap == null) return null;

			Bitmap copiedBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
			// The caller's bitmap is recycled here, so the caller must not use it after this call.
			srcBitmap.recycle();

			// -- 들어온 비트맵 파일의 너비와 높이 (width, height)로 비트맵 파일 중앙을 기준으로 중앙 마스킹
			Bitmap maskBitmap = BitmapFactory.decodeResource(this.context.getResources(), maskResId);
			maskBitmap = Bitmap.createScaledBitmap(maskBitmap, width, height, true);


			// -- 썸네일의 비율로 비트맵 변환
			int centerMaskWidth = maskBitmap.getWidth();
			int centerMaskHeight = maskBitmap.getHeight();
			srcBitmap = centerCrop(copiedBitmap, centerMaskWidth, centerMaskHeight);
			copiedBitmap.recycle();

			// 마스킹
			descBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			canvas.setBitmap(descBitmap);
			canvas.drawBitmap(srcBitmap, 0, 0, null);
			srcBitmap.recycle();
			paint = new Paint();
			paint.setFilterBitmap(false);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			// DST_IN keeps the photo's colours and multiplies their alpha by the mask's alpha.
			canvas.drawBitmap(maskBitmap, 0, 0, paint);
			maskBitmap.recycle();
			paint.setXfermode(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return descBitmap;
	}

	/**
	 * 이미지에 9 patch bitmap 파일을 마스킹 처리한다.
	 *
	 * @param srcBitmap 대상 bitmap
	 * @param width bitmap 파일의 너비
	 * @param height bitmap 파일의 높이
	 * @param maskResId 마스킹 처리에 이용될 리소스
	 * @return descBitmap 마스킹 되어 변경된 이미지
	 */
	public Bitmap applyNinePatchMask(Bitmap srcBitmap, int width, int height, int maskResId) {
		// Renders the nine-patch mask stretched to width x height and fits the source into the
		// same size from the top. It then combines the two with DST_IN as applyMaskBitmap does;
		// the source bitmap is recycled.
		Bitmap descBitmap = null;

		try {
			Canvas canvas = new Canvas();
			Paint paint;
			if (srcBitmap == null) return null;


			// -- 들어온 비트맵 파일의 너비와 높이 (width, height)로 비트맵 파일 중앙을 기준으로 중앙 마스킹
			Bitmap ninePatchBitmap = BitmapFactory.decodeResource(this.context.getResources(), maskResId);
			byte[] chunk = ninePatchBitmap.getNinePatchChunk();
			// The chunk carries the nine-patch stretch regions, so the mask's edges keep their
			// shape when stretched; padding is left empty.
			NinePatchDrawable pd = new NinePatchDrawable(ninePatchBitmap, chunk, new Rect(), null);
			pd.setBounds(0, 0, width, height);
			// A NinePatchDrawable is not a BitmapDrawable, so drawableToBitmap renders it at the
			// requested size.
			Bitmap maskBitmap = drawableToBitmap(pd, width, height);
			ninePatchBitmap.recycle();

			// -- 썸네일의 너비, 높이 비율로 비트맵 변환 (너비를 기준으로 화면에 가득 차도록 하고 이미지의 원본 비율 유지)
			Bitmap fittedBitmap = fitTopCrop(srcBitmap, width, height);
			srcBitmap.recycle();

			// 마스킹
			descBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvas.setBitmap(descBitmap);
			canvas.drawBitmap(fittedBitmap, 0, 0, null);
			fittedBitmap.recycle();
			paint = new Paint();
			paint.setFilterBitmap(false);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(maskBitmap, 0, 0, paint);
			maskBitmap.recycle();
			paint.setXfermode(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return descBitmap;
	}
}
