package kr.co.belrolor.bookple.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;

import e.b.a.a.a.d.b;
import e.b.a.b.d_2;
import e.b.a.b.e_2;
import e.b.a.b.j.j_2;

import app.logging.Logger;

import kr.co.belrolor.bookple.BPDataType.BPFeed.model.Feed;
import kr.co.belrolor.bookple.config.SessionManager;
import kr.co.belrolor.bookple.util.view.FileCache;

/**
 * Keeps the process-wide instance and one Feed that is held for sharing between screens.
 */
public class BookpleApplication extends Application {
    private static BookpleApplication instance;
    private Feed shareFeed;

    public BookpleApplication() {
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized BookpleApplication getInstance() {
        return instance;
    }

    /**
     * Builds the image loader config once per call and hands it to d_2.h().i(). 104857600 is 100 *
     * 1024 * 1024, passed with the FileCache directory.
     */
    public static void setImageLoader(Context context) {
        FileCache fileCache = new FileCache(context);
        e_2.a builder = new e_2.a(context);
        builder.z(200);
        builder.D(5);
        builder.E(10);
        builder.x();
        builder.B(new e.b.a.a.b.d.c(2000000));
        builder.y(new b(fileCache.getDirectory(), 104857600));
        builder.w(e.b.a.b.c.t());
        builder.C(j_2.LIFO);
        builder.F();
        e_2 config = builder.v();
        d_2.h().i(config);
    }

    public static void userLogout(Context context) {
        SessionManager.clearTokenUser(context);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext so the extra dex files load before any class from
        // them is used.
        MultiDex.install(this);
    }

    public Feed getShareFeed() {
        return this.shareFeed;
    }

    @Override
    public void onCreate() {
        Logger.errorFor(this, "onCreate()");
        super.onCreate();
        // Set before setImageLoader so that getInstance works while setup runs.
        instance = this;
        setImageLoader(this.getApplicationContext());
        if (!Logger.debugEnabled) {
            e.b.a.c.c.b();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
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

    /**
     * Any stored Feed is cleared to null.
     */
    public void removeShareFeedData() {
        if (this.shareFeed != null) {
            this.shareFeed = null;
        }

    }

    public void setShareFeedData(Feed shareFeed) {
        this.shareFeed = shareFeed;
    }
}
