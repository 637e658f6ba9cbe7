/*
 * Wraps one shared BitmapLruCache behind a lazily created instance and forwards loads, hand-backs,
 * evictions and clears to it. loadBitmapByKey first rewrites an underscore key into an asset path,
 * while loadBitmap passes the name through unchanged. A caller that gets a bitmap should pass it
 * to returnBitmap so the cache may evict it later, or to removeBitmap to recycle it at once.
 */
package sylanix.sdk;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapCacheManager
{
	private static BitmapCacheManager instance;

	public static BitmapCacheManager getInstance()
	{
		if (instance == null)
		{
			instance = new BitmapCacheManager();
		}
		return instance;
	}

	private BitmapLruCache cache;

	public static interface ImageLoadListener
	{

		void onRangeChanged(int tableId, int beginRange, int endRange);

		void onFloatChanged(int tableId, float value);

		void onStringChanged(int tableId, String value);

		void onMessage(int tableId, String message);
	}

	public BitmapCacheManager()
	{
		// The limit is compared with summed rowBytes*height totals, so at 20 almost every decode
		// pushes the total over it and triggers eviction of idle entries.
		final long maxSize = 20;
		cache = new BitmapLruCache(maxSize);
	}

	@Override
	protected void finalize() throws Throwable
	{
		clearCache();
		super.finalize();

	}

	public void clearCache()
	{
		cache.clearAll();
	}

	public Bitmap loadBitmap(Context context, String path)
	{
		return cache.get(context, path);
	}

	public Bitmap loadBitmapByKey(Context context, String path)
	{
		String realPath = toAssetPath(path);

		return cache.get(context, realPath);
	}

	// "Dir_Name" -> "dir/name.png"
	public String toAssetPath(String rawPath)
	{
		// Only the first underscore splits, so "Ui_Btn_Ok" gives "ui/btn_ok.png"; with no
		// underscore, indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
		String temp = rawPath.toLowerCase();
		int idx = temp.indexOf("_");
		String dir = temp.substring(0, idx);
		String fileName = temp.substring(idx + 1, (temp.length()));

		return dir + "/" + fileName + ".png";
	}

	public void removeBitmap(Bitmap bitmap)
	{
		cache.recycle(bitmap);
	}

	public void returnBitmap(Bitmap bitmap)
	{
		cache.release(bitmap);
	}

	public void evictBitmap(String name)
	{
		cache.evict(name);
	}

	public String resolvePath(String name)
	{
		return cache.resolvePath(name);
	}

    public boolean canCache(long bytes)
    {
        return true;
    }
}
