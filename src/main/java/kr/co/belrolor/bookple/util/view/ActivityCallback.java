package kr.co.belrolor.bookple.util.view;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * What the screens and adapters that implement it share: the one Universal Image Loader of the
 * app (set up once, by BookpleApplication.setImageLoader, where isInited() is still false) and the
 * display options of its pictures: photos and profile pictures (imageOptions) and book covers
 * (coverOptions). coverLoader and displayOptions are the names some callers give the same two.
 */
public interface ActivityCallback {

    ImageLoader imageLoader = ImageLoader.getInstance();

    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    DisplayImageOptions coverOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .resetViewBeforeLoading(true)
            .build();

    ImageLoader coverLoader = imageLoader;

    DisplayImageOptions displayOptions = imageOptions;
}
