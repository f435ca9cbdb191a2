package kr.co.belrolor.bookple.util.view;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory bitmap cache of the image loaders, keyed by URL (plus size). Holds at most an eighth
 * of the VM's memory; the least recently used bitmaps leave first.
 */
public class MemoryCache {
    private final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
