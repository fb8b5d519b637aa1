package com.dalnovio.mapview;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Global caches of Clickable_tag objects, keyed by id: a hard-reference LRU
 * cache backed by a soft-reference cache for entries evicted from it.
 */
public class FacilitytagManager {
    /**
     * Eviction reads this value on every insert, but both maps take their initial size from it
     * once, at class load (16 / 2 = 8).
     */
    private static int HARD_CACHE_CAPACITY = 16;
    private static boolean isset = false;

    /**
     * Only the first call has any effect; later calls are ignored, even with a different value.
     */
    public static void setCapacity(int capacity) {
        if (isset != true) {
            HARD_CACHE_CAPACITY = capacity;
            isset = true;
        }
    }

    // Hard cache, with a fixed maximum capacity and a life duration
    private final static HashMap<String, Clickable_tag> sHardClickable_tagCache = new LinkedHashMap<String, Clickable_tag>(
            HARD_CACHE_CAPACITY / 2, 0.75f, true) {
        private static final long serialVersionUID = 1L;

        // Runs inside put, so it always runs while the caller holds the sHardClickable_tagCache
        // lock.
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Clickable_tag> eldest) {
            // Evicts only after the map grows past capacity, one entry per put. With capacity 16,
            // the 17th distinct id moves the oldest to the soft cache.
            if (size() > HARD_CACHE_CAPACITY) {
                // Entries push-out of hard reference cache are transferred to
                // soft reference cache
                sSoftClickable_tagCache.put(eldest.getKey(), new SoftReference<Clickable_tag>(eldest.getValue()));
                return true;
            } else
                return false;
        }
    };

    // Soft cache for tags kicked out of hard cache
    private final static ConcurrentHashMap<String, SoftReference<Clickable_tag>> sSoftClickable_tagCache = new ConcurrentHashMap<String, SoftReference<Clickable_tag>>(
            HARD_CACHE_CAPACITY / 2);

    /**
     * Returns null when the id is in neither cache or its soft reference has been cleared. A hit
     * in the soft cache stays there and is not moved back into the hard cache.
     */
    public static Clickable_tag getClickable_tag(String id) {
        // First try the hard reference cache
        synchronized (sHardClickable_tagCache) {
            final Clickable_tag cTag = sHardClickable_tagCache.get(id);
            if (cTag != null) {
                // Tag found in hard cache
                // Move element to the most recently used position, so that it is removed last
                // 把元素移到最近使用的位置，删除时就需后删除 LinkedHashMap.get 会调整从新排序(accessOrder=true)
                sHardClickable_tagCache.remove(id);
                sHardClickable_tagCache.put(id, cTag);
                return cTag;
            }
        }

        // Then try the soft reference cache
        SoftReference<Clickable_tag> tagReference = null;
        try {
            tagReference = sSoftClickable_tagCache.get(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (tagReference != null) {
            final Clickable_tag cTag = tagReference.get();
            if (cTag != null) {
                // Tag found in soft cache
                return cTag;
            } else {
                // Soft reference has been Garbage Collected
                sSoftClickable_tagCache.remove(id);
            }
        }
        return null;
    }

    /**
     * A new id can push the eldest entry into the soft cache, and an id already held in the soft
     * cache is not removed from it.
     */
    public static void putClickable_tag(String id, Clickable_tag clic_tag) {
        synchronized (sHardClickable_tagCache) {
            sHardClickable_tagCache.put(id, clic_tag);
        }
    }

    /**
     * Soft cache is cleared first; an eviction during the hard clear cannot happen because clear
     * does not call put.
     */
    public static void cleanClickable_tag() {
        // 清理软引用内存
        sSoftClickable_tagCache.clear();
        // 清理硬引用内存
        synchronized (sHardClickable_tagCache) {
            sHardClickable_tagCache.clear();
        }

    }

}
