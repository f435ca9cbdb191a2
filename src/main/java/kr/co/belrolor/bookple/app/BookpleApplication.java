/*
 * Sets up process-wide services when the app process starts and holds one Feed that screens can
 * hand to each other. onCreate stores the instance in a static field for getInstance, then
 * configures Universal Image Loader. getInstance returns null until onCreate has run. The
 * low-memory and trim callbacks pass memory pressure on to Glide's cache, not to Universal Image
 * Loader's. The shared Feed is set, read and cleared through three plain instance methods with no
 * locking.
 */
package kr.co.belrolor.bookple.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.util.view.FileCache;

public class BookpleApplication extends Application {
    /**
     * Assigned only in onCreate, so any static caller that runs before the Application is created
     * gets null.
     */
    private static BookpleApplication instance;
    /**
     * Feed handed between screens; it stays in memory until removeShareFeedData or
     * setShareFeedData replaces it.
     */
    private Feed shareFeed;

    public BookpleApplication() {
    }

    public static synchronized BookpleApplication getInstance() {
        return instance;
    }

    /**
     * Builds the image loader config once per call and hands it to ImageLoader.getInstance().init(). 104857600 is 100 *
     * 1024 * 1024, passed with the FileCache directory.
     */
    public static void setImageLoader(Context context) {
        FileCache fileCache = new FileCache(context);
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // Limits the disc cache by file count as well as the total byte size set below.
        builder.discCacheFileCount(200);
        builder.threadPoolSize(5);
        builder.threadPriority(10);
        builder.denyCacheImageMultipleSizesInMemory();
        // In-memory bitmap cache capped at 2000000 bytes; it evicts the least frequently used
        // images when full.
        builder.memoryCache(new UsingFreqLimitedMemoryCache(2000000));
        builder.discCache(new TotalSizeLimitedDiscCache(fileCache.getDirectory(), 104857600));
        builder.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        // LIFO makes the most recently requested image load first, ahead of requests queued
        // earlier.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.writeDebugLogs();
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    public static void userLogout(Context context) {
        SessionManager.clearTokenUser(context);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files here, before onCreate, so classes in them can be loaded
        // during startup.
        MultiDex.install(this);
    }

    public Feed getShareFeed() {
        return this.shareFeed;
    }

    @Override
    public void onCreate() {
        Logger.errorFor(this, "onCreate()");
        super.onCreate();
        // The instance is set before the image loader is configured, so code reached from
        // setImageLoader already sees a non-null getInstance.
        instance = this;
        setImageLoader(this.getApplicationContext());
        if (!Logger.debugEnabled) {
            // writeDebugLogs in setImageLoader turns image loader logging on, and this switches it
            // off again unless the app's Logger is in debug mode.
            L.disableLogging();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Glide's in-memory cache is dropped entirely, while onTrimMemory below lets Glide choose
        // how much to release for the given level.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTerminate() {
        Logger.errorFor(this, "onTerminate()");
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }

    public void removeShareFeedData() {
        if (this.shareFeed != null) {
            this.shareFeed = null;
        }

    }

    public void setShareFeedData(Feed shareFeed) {
        this.shareFeed = shareFeed;
    }
}
