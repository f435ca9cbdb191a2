/*
 * Picks a directory for cached downloads, the external cache when storage is mounted and the
 * internal cache otherwise, and maps each key to a file in it by hash.
 */
package kr.co.belrolor.bookple.util.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import app.logging.Logger;
import kr.co.belrolor.bookple.network.AppUtils;

public class FileCache {
	private File cacheDir;

	public FileCache(Context context) {
		// --- 캐시가 있을 경로를 지정
		if (android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isStorageRemovable()) {
				cacheDir = context.getExternalCacheDir();
			} else {
				cacheDir = context.getCacheDir();
			}
		} else cacheDir = context.getCacheDir();

		// Creates the directory on first use so that later writes into it can succeed.
		if (!cacheDir.exists()) cacheDir.mkdirs();

		Logger.error("", "FileCache dir: " + cacheDir.toString());
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isStorageRemovable() {
		if (AppUtils.isAtLeastApi9()) {
			return Environment.isExternalStorageRemovable();
		}
		// Before API 9 the external storage is treated as removable.
		return true;
	}

	public File getDirectory() {
		return cacheDir;
	}

	public File fileFor(String url) {
		// The name is the decimal hashCode of the lower-cased key, so it may be negative, and keys
		// differing only in case share a file.
		String filename = String.valueOf(url.toLowerCase().hashCode());
		File f = new File(cacheDir, filename);

		return f;
	}
}
