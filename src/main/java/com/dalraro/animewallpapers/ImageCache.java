/*
 * Holds decoded images in one LruCache shared by the grid thumbnails and the photo pages, keyed by
 * asset path. A lookup that misses starts the caller's ImageLoadTask, which puts its result back
 * through put.
 */
package com.dalraro.animewallpapers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * One memory cache of decoded images for the whole app, keyed by asset path and limited to an
 * eighth of the heap.
 */
public final class ImageCache
{
	private static ImageCache instance;
	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache()
	{
		// Sizes are counted in KB; for example, a 64 MB heap gives 65536 / 8 = 8192 KB of cache.
		cache=new LruCache<String, BitmapDrawable>((int)(Runtime.getRuntime().maxMemory()/1024/8))
		{
			@Override
			protected int sizeOf(String key, BitmapDrawable value)
			{
				// This must use the same unit as the limit; a 360 x 640 ARGB_8888 bitmap costs
				// 921600 / 1024 = 900 KB.
				return(value.getBitmap().getByteCount()/1024);
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context)
	{
		// Synchronized so that two threads cannot each create an instance.
		if (instance == null)
			instance=new ImageCache();
		return(instance);
	}

	/**
	 * Returns the cached image, or starts the task that decodes and caches it and returns null.
	 */
	public BitmapDrawable loadBitmap(String assetPath, ImageLoadTask task)
	{
		BitmapDrawable drawable=cache.get(assetPath);
		// The task runs only on a miss, on the thread pool so that several loads proceed in
		// parallel, and it must not have been executed before.
		if (drawable == null)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return(drawable);
	}

	void put(String assetPath, BitmapDrawable drawable)
	{
		cache.put(assetPath, drawable);
	}
}
