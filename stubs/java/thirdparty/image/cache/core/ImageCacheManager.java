// Stand-in for the third-party image cache manager, which no registry serves: only the members this app calls.
// The app's image cache is Universal Image Loader's, so clear (its memory cache) and stop hand on to it;
// there is no instance until the loader has been set up.
package thirdparty.image.cache.core;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageCacheManager {

    private static final ImageCacheManager instance = new ImageCacheManager();

    public static ImageCacheManager getInstance() {
        return ImageLoader.getInstance().isInited() ? instance : null;
    }

    public void clear() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    public void stop() {
        ImageLoader.getInstance().stop();
    }
}
