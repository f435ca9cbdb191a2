/*
 * A process-wide cache of item status data keyed by string, which BPReading fills and reads using
 * the item id as the key. getInstance creates the single instance on first call.
 */
package kr.co.belrolor.bookple.BPDataType.Common;

import java.util.HashMap;

public class BPItemStatusCacheManager {

    private static BPItemStatusCacheManager mInstance;
    private HashMap<String, BPItemStatusData> mHash = new HashMap<>();

    private BPItemStatusCacheManager() {
    }

    public static BPItemStatusCacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new BPItemStatusCacheManager();
        }
        return mInstance;
    }

    public void clear() {
        // Skips the clear when the map is already empty.
        if (mHash == null || mHash.size() <= 0) return;
        mHash.clear();
    }

    public BPItemStatusData getValue(String key) {
        return mHash.get(key);
    }

    public boolean isContainsKey(String key) {
        return mHash.containsKey(key);
    }

    /**
     * Putting a key that is already present replaces its value.
     */
    public void put(String key, BPItemStatusData m) {
        mHash.put(key, m);
    }

}
