/*
 * Caches bitmaps decoded from app assets by key and keeps a running byte total, which it trims by
 * recycling the least recently accessed entries that are not in use. get decodes on a miss, marks
 * the entry in use and stamps its access time. release only clears that mark, which makes the
 * entry a candidate for evictOldest, while recycle and evict drop it at once. entries and
 * bitmapKeys mirror each other so a bitmap can be traced back to its key.
 */
package sylanix.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BitmapLruCache {
    class CacheEntry {
        String path;
        Bitmap bitmap;
        long size;
        int refCount;
        /**
         * Millisecond timestamp from the latest get; evictOldest removes the idle entry with the
         * smallest value.
         */
        long lastAccess;
        /**
         * Set by get and cleared by release; evictOldest never picks an entry while this is true.
         */
        boolean inUse;
    }

    private HashMap<String, CacheEntry> entries;
    private HashMap<String, String> pathMap;
    private HashMap<Bitmap, String> bitmapKeys;
    private Queue<String> insertionOrder;
    private long maxSize;
    /**
     * Grows by each decoded bitmap's rowBytes*height in decodeAsset and shrinks by entry.size in
     * evict.
     */
    private long currentSize;
    private boolean deferRecycle;

    public BitmapLruCache(long maxSize) {
        this.deferRecycle = true;
        this.entries = new HashMap<String, CacheEntry>();
        this.bitmapKeys = new HashMap<Bitmap, String>();
        this.maxSize = maxSize;
        this.insertionOrder = new ConcurrentLinkedQueue<String>();
    }

    public HashMap<String, String> getPathMap() {
        return pathMap;
    }

    public synchronized void clearAll() {
        for (Iterator<String> iterator = entries.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            evict(key);
            // evict removes from entries, so a fresh iterator is taken each time to avoid
            // ConcurrentModificationException; the loop ends once the map is empty.
            iterator = entries.keySet().iterator();
        }
        insertionOrder.clear();
    }

    public synchronized Bitmap get(Context context, String key) {
        CacheEntry entry = entries.get(key);
        // A bitmap recycled elsewhere counts as a miss and is decoded again under the same key.
        if (entry == null || entry.bitmap.isRecycled()) {
            String path = resolvePath(key);
            if (path == null) {
                return null;
            }
            entry = new CacheEntry();
            entry.path = path;
            entry.bitmap = decodeAsset(context, path);
            // If decoding fails, nothing is stored, and the temporary entry still gets its count
            // bumped before null is returned.
            if (entry.bitmap != null) {
                // This is the same product decodeAsset added to currentSize, so evict later
                // subtracts exactly what was added.
                entry.size = entry.bitmap.getRowBytes() * entry.bitmap.getHeight();
                entries.put(key, entry);
                insertionOrder.offer(key);
                bitmapKeys.put(entry.bitmap, key);
            }
        }
        entry.refCount++;
        entry.lastAccess = new Date().getTime();
        entry.inUse = true;
        return entry.bitmap;
    }

    public void release(Bitmap bitmap) {
        if (!deferRecycle) {
            recycle(bitmap);
        } else {
            // A bitmap this cache did not hand out has no key and is ignored.
            String key = bitmapKeys.get(bitmap);
            if (key == null) {
                return;
            }
            CacheEntry entry = entries.get(key);
            // The bitmap stays cached and valid; it only becomes eligible for size-driven
            // eviction.
            entry.inUse = false;
        }
    }

    public void recycle(Bitmap bitmap) {
        String key = bitmapKeys.get(bitmap);
        evict(key);
    }

    public synchronized void evict(String key) {
        if (key == null) {
            return;
        }
        CacheEntry entry = entries.get(key);
        if (entry != null) {
            entry.bitmap.recycle();
            bitmapKeys.remove(entry.bitmap);
            Log.i("", "recycle image:" + key);
            currentSize -= entry.size;
        }
        entries.remove(key);
    }

    private synchronized Bitmap decodeAsset(Context context, String path) {
        Bitmap bitmap = null;

        AssetManager am = context.getAssets();
        try {
            InputStream stream = am.open(path);
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
        if (bitmap != null) {
            // The new bitmap is counted before eviction but is not yet in entries, so this loop
            // can never evict the bitmap it is about to return.
            currentSize += bitmap.getRowBytes() * bitmap.getHeight();
        }
        // Evict least recently used idle entries until the size fits
        boolean evicted = true;
        // Stops when the total fits or no idle entry is left, so the total can stay above maxSize
        // while every entry is in use.
        while (currentSize > maxSize && evicted == true) {
            evicted = evictOldest();
        }
        return bitmap;
    }

    private boolean evictOldest() {
        // Keys are copied first because evict mutates the map during the search.
        String[] keys = entries.keySet().toArray(new String[0]);
        long oldestLastAccess = Long.MAX_VALUE;
        String oldestKey = null;

        for (String key : keys) {
            CacheEntry entry = entries.get(key);
            if (entry.inUse) {
                continue;
            }
            // Strict less-than keeps the first of equal timestamps in HashMap iteration order.
            if (entry.lastAccess < oldestLastAccess) {
                oldestLastAccess = entry.lastAccess;
                oldestKey = key;
            }
        }
        if (oldestKey == null) {
            return false;
        }
        evict(oldestKey);
        return true;
    }


    public String resolvePath(String name) {
       return name;
    }

}
