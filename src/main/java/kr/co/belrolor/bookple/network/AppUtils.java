/*
 * Static helpers used across the app for stream copying, display metrics, storage checks,
 * cache-file creation, query parsing, URL extraction, link restyling and Android version checks.
 * The three screen-size helpers branch on isAboveApi16 to choose between real and default display
 * metrics. createCacheFile picks external or internal storage from isExternalStorageMounted, and
 * getCacheFileUri wraps its result. replaceUrlSpans swaps each link span for NoUnderlineUrlSpan.
 * Apart from two public static flags, the class holds no state.
 */
package kr.co.belrolor.bookple.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

	public static boolean enabled = true;
	public static boolean tablet = false;

	/**
	 * Copies in 1024-byte chunks until read returns -1. A read or write exception ends the copy
	 * without telling the caller. Neither stream is closed here, so the caller owns both.
	 */
	public static void copyStream(InputStream from, OutputStream to) {
		try {
			byte[] buffer = new byte[1024];

			while (true) {
				int bytesRead = from.read(buffer, 0, buffer.length);
				if (bytesRead == -1) {
					break;
				}
				to.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {

		}
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Runs the getprop shell command and returns true when the lowercased output contains
	 * "tablet". Only one read of at most 1024 bytes is checked, and any exception, such as exec
	 * failing, gives false.
	 */
	public static boolean isTablet() {
		String str = "";
		String cmd = "getprop ro.build.characteristics";
		try {
			Process p = Runtime.getRuntime().exec(cmd);
			InputStream is = p.getInputStream();

			byte[] buffer = new byte[1024];
			is.read(buffer);
			is.close();
			str = new String(buffer);
			str = str.toLowerCase();
			if (str.contains("tablet")) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public static String formatNumber(int number) {
		// Groups digits by thousands with no fraction part, e.g. 1234567 becomes "1,234,567".
		DecimalFormat formatter = new DecimalFormat("###,###,###");
		return formatter.format(number);
	}

	/**
	 * The first delete removes a plain file or an empty directory at once; for a non-empty
	 * directory it fails, and the listing below empties it first. The emptied path is then deleted
	 * and also marked for deletion at JVM exit. A missing path lists as null and skips the loop.
	 */
	public static void deleteRecursive(String path) {
		File tmp = new File(path);
		tmp.delete();
		File fileOrDirectory = new File(path);

		File[] files = fileOrDirectory.listFiles();
		if (files != null) {
			for (File child : files) {
				if (child.isDirectory()) {
					deleteRecursive(child.getAbsolutePath());
				} else {
					child.delete();
				}
			}
		}
		if (fileOrDirectory.exists()) {
			fileOrDirectory.delete();
			fileOrDirectory.deleteOnExit();
		}
	}

	public static String getExternalFilesPath(Context context) {
		return context.getExternalFilesDir(null).getAbsolutePath() + "/";
	}

	public static int getScreenWidth(Activity context) {
		final DisplayMetrics dm = new DisplayMetrics();
		// getRealMetrics exists from API 17, which is what isAboveApi16 tests. It measures the
		// whole display, including areas such as the navigation bar.
		if (isAboveApi16()) {
			context.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		return dm.widthPixels;
	}

	/**
	 * Returns the shorter screen side in dp, so the result is the same in portrait and landscape,
	 * e.g. 1080x1920 px at density 3.0 gives 360. The context must be an Activity, or the cast
	 * throws ClassCastException.
	 */
	@SuppressLint("NewApi")
	public static int getSmallerScreenDp(Context context){
		final DisplayMetrics dm = new DisplayMetrics();
		if (isAboveApi16()) {
			((Activity)context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		if( dm.widthPixels < dm.heightPixels){
			return (int) (dm.widthPixels / dm.density);
		} else{
			return (int) (dm.heightPixels / dm.density);
		}
	}

	public static int getSmallerScreenPixels(Activity context) {
		final DisplayMetrics dm = new DisplayMetrics();
		if (isAboveApi16()) {
			context.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}

		if (dm.widthPixels < dm.heightPixels) {
			return dm.widthPixels;
		} else {
			return dm.heightPixels;
		}
	}

	/**
	 * Returns null when free space, less a four-block reserve, is under 2 MiB: with 4096-byte
	 * blocks and 500 free, 496 * 4096 = 2,031,616 < 2,097,152. On external storage the name is
	 * always cache/getCamera.jpg, so each call replaces the last file; internally a timestamped
	 * a_<millis>.jpg is made instead.
	 */
	@SuppressWarnings("deprecation")
	public static File createCacheFile(Context context) {

		File tmpFile = null;

		long blockSize = 0;
		long availableBlaocks = 0;
		File dataDirectory = null;

		if (isExternalStorageMounted()) {
			dataDirectory = context.getExternalFilesDir(null);
			StatFs statFs = new StatFs(dataDirectory.getPath());
			blockSize = statFs.getBlockSize();
			availableBlaocks = statFs.getAvailableBlocks() - 4;
			if (availableBlaocks * blockSize < 1024 * 1024 * 2) {
				long get_mb = ((1024 * 1024 * 2) - (availableBlaocks * blockSize));
				if (get_mb > 0) {
					return null;
				} else {
					statFs.restat(dataDirectory.getPath());
				}
			}

			File cacheFolder = new File(getExternalFilesPath(context) + "cache/");
			if (!cacheFolder.exists())
				cacheFolder.mkdirs();

			tmpFile = new File(cacheFolder, "getCamera" + ".jpg");
		} else {
			dataDirectory = Environment.getDataDirectory();
			StatFs statFs = new StatFs(dataDirectory.getPath());
			blockSize = statFs.getBlockSize();
			availableBlaocks = statFs.getAvailableBlocks() - 4;
			if (availableBlaocks * blockSize < 1024 * 1024 * 2) {
				long get_mb = ((1024 * 1024 * 2) - (availableBlaocks * blockSize));
				if (get_mb > 0) {
					return null;
				} else {
					statFs.restat(dataDirectory.getPath());
				}
			}

			tmpFile = context.getFileStreamPath("a_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
		}

		// Deleting and recreating leaves an empty file at the path. An IOException from
		// createNewFile is ignored, so the File is returned whether or not it was created.
		if (tmpFile.exists())
			tmpFile.delete();

		try {
			tmpFile.createNewFile();
		} catch (IOException e) {
		}

		return tmpFile;
	}

	public static Uri getCacheFileUri(Context context) {
		File tempFile = createCacheFile(context);
		if (tempFile == null) {
			return null;
		} else {
			return Uri.fromFile(tempFile);
		}
	}

	/**
	 * Splits the query on & and then on =, decoding both sides as UTF-8, e.g. "q=a%20b&x" gives
	 * {q="a b", x=""}. Only the text between the first and second = becomes the value, and a
	 * repeated key keeps its last value. A URI with no query makes getQuery return null, and split
	 * then throws NullPointerException.
	 */
	public static Map<String, String> parseQuery(Uri uri) throws UnsupportedEncodingException {

		String query = uri.getQuery();
		String[] pairs;
		Map<String, String> parameters = new HashMap<String, String>();
		pairs = query.split("&");
		for (String pair : pairs) {
			String[] param = pair.split("=");
			String key = URLDecoder.decode(param[0], "UTF-8");
			String value = "";
			if (param.length > 1) {
				value = URLDecoder.decode(param[1], "UTF-8");
			}

			parameters.put(new String(key), new String(value));
		}
		return parameters;

	}

	public static boolean isAtLeastApi9() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean isAtLeastApi21() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

	}

	public static boolean isAtLeastApi23() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
	}

	public static boolean isAtLeastApi24() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}

	public static boolean isAtLeastApi26() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

	}
	public static boolean isAtLeastApi29(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q; // android 10
	}

	public static boolean isExternalStorageMounted() {
		boolean mExternalStorageAvailable = false;

		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// We can read and write the media
			mExternalStorageAvailable = true;
		} else {
			mExternalStorageAvailable = false;
		}

		return mExternalStorageAvailable;
	}

	public static boolean isAboveApi16() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN;
	}

	public static ArrayList<String> extractUrls(String input) {
		ArrayList<String> result = new ArrayList<String>();
		String regex = "\\(?\\b(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(input);

		while (m.find()) {
			String urlStr = m.group();
			// Strips the parentheses only when both ends have one, so a URL with a trailing ")"
			// alone is kept whole.
			if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
				urlStr = urlStr.substring(1, urlStr.length() - 1);
			}
			result.add(urlStr);
		}

		return result;
	}

	/** Recycles the bitmap shown by the given ImageView and detaches its drawable's callback. */
	public static void recycleImage(ImageView iv) {
		final Drawable d = iv.getDrawable();
		if (d instanceof BitmapDrawable) {
			final Bitmap bmp = ((BitmapDrawable) d).getBitmap();
			if (!bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		if (d != null) {
			d.setCallback(null);
		}
	}

	/**
	 * Clears the internal cache and then the external cache. getExternalCacheDir can return null
	 * when shared storage is unavailable, which would throw here.
	 */
	public static void clearCaches(Context context) {
		deleteRecursive(context.getCacheDir().getAbsolutePath());
		deleteRecursive(context.getExternalCacheDir().getAbsolutePath());
	}

	/**
	 * Rebuilds each URLSpan as a NoUnderlineUrlSpan over the same range, so links stay clickable
	 * but lose the underline. A color of 0 adds no ForegroundColorSpan; any other value tints
	 * every link. An exception is printed and stops the loop, so later links keep their old spans.
	 */
	public static void replaceUrlSpans(Spannable text, int color) {
		try {
			URLSpan[] urlSpans = text.getSpans(0, text.length(), URLSpan.class);
			for (URLSpan span : urlSpans) {
				int start = text.getSpanStart(span);
				int end = text.getSpanEnd(span);
				text.removeSpan(span);
				span = new NoUnderlineUrlSpan(span.getURL());
				text.setSpan(span, start, end, 0);
				if (color != 0) {
					ForegroundColorSpan fcs = new ForegroundColorSpan(color);
					text.setSpan(fcs, start, end, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses plain int addition, so a sum that overflows wraps before the comparison.
	 */
	public static boolean isSumEqual(int first, int second, int total) {
		return (total == (first + second));
	}

	/**
	 * Keeps the aspect ratio, e.g. 400x300 resized to width 200 gives 150. Float division keeps
	 * the ratio fractional, and the result is truncated to int.
	 */
	public static int scaleProportionally(int originWidth, int newWidth, int originHeight) {
		return (int) (((float) originHeight / (float) originWidth) * newWidth);
	}
}
