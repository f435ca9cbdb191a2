/*
 * Application subclass that stores itself in a static field on creation and sets up the shared
 * Universal Image Loader once. It also holds one BPFeedData that other code can set, read and
 * clear through this instance. getInstance returns null until onCreate has run. The image
 * library's own logging is turned off when the app's Log.DEBUG flag is false.
 */
package kr.co.belrolor.bookple;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

import kr.co.belrolor.bookple.BPAccount.AccountBP;
import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedData;
import kr.co.belrolor.bookple.util.view.FileCache;
import kr.co.belrolor.util.Log;

public class BookpleApplication extends Application {
	/* Instance of the Application */
	private static BookpleApplication instance;
	/* Instance of FeedData to get from the FeedShare */
	private BPFeedData shareBpFeedData;
	
	/**
	 * Only reads the static field, which onCreate fills. Calls made before onCreate get null.
	 */
	public static synchronized BookpleApplication getInstance() {
		return instance;
	}

	public static void userLogout(Context context) {
		AccountBP.logout(context);
	}
	
	@Override
	public void onCreate() {
		Log.e(this, "onCreate()");
		super.onCreate();
		// Assigned before the image loader is set up, so getInstance works from then on.
		instance = this;
		setImageLoader(getApplicationContext());
		if (!Log.DEBUG) {
			L.disableLogging();
		}
	}
	
	/**
	 * Sets a memory cache of 2 * 1000 * 1000 = 2,000,000 bytes and a disc cache of at most 200
	 * files and 100 * 1024 * 1024 = 104,857,600 bytes under FileCache's directory. Five loader
	 * threads run at maximum priority. LIFO order loads the most recently requested image first,
	 * and only one size of each image is kept in memory.
	 */
	public static void setImageLoader(Context context) {
		FileCache cacheFile = new FileCache(context);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.discCacheFileCount(200)
				.threadPoolSize(5)
				.threadPriority(Thread.MAX_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1000 * 1000))
				.discCache(new TotalSizeLimitedDiscCache(cacheFile.getCacheDir(), 100 * 1024 * 1024)) 
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

	}

	@Override
	public void onTerminate() {
		Log.e(this, "onTerminate()");
		super.onTerminate();
	}

	/**
	 * @return the shareFeedData
	 */
	public BPFeedData getShareFeedData() {
		return shareBpFeedData;
	}

	/**
	 * @param shareFeedData the shareFeedData to set
	 */
	public void setShareFeedData(BPFeedData shareFeedData) {
		this.shareBpFeedData = shareFeedData;
	}
	
	/**
	 * After this call, getShareFeedData returns null until setShareFeedData is called again.
	 */
	public void removeShareFeedData() {
		shareBpFeedData = null;
	}
}
