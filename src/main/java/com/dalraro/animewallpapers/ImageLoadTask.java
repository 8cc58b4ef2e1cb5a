/*
 * Loads one asset image for one ImageView. The stream is decoded on a background thread; then, on
 * the main thread, the result is stored in ImageCache and shown only if the view's tag still
 * equals the path. A failed open or decode yields null, which caches nothing and leaves the view
 * and its tag unchanged.
 */
package com.dalraro.animewallpapers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread and caches it. The view gets the image only while its tag
 * still names this asset, since a recycled view may have been bound to another one meanwhile.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable>
{
	private final ImageView imageView;
	private final String assetPath;
	private final Resources resources;

	public ImageLoadTask(ImageView imageView, String assetPath)
	{
		this.imageView=imageView;
		this.assetPath=assetPath;
		// Taken on the creating thread so that doInBackground never touches the view.
		resources=imageView.getResources();
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params)
	{
		try (InputStream in=resources.getAssets().open(assetPath))
		{
			Bitmap bitmap=BitmapFactory.decodeStream(in);
			// decodeStream gives null for data it cannot decode.
			return(bitmap == null ? null : new BitmapDrawable(resources, bitmap));
		}
		catch (IOException e)
		{
			return(null);
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable)
	{
		if (drawable == null)
			return;

		// Cached even when the view has moved on, so the next request for this path is a hit.
		ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
		if (assetPath.equals(imageView.getTag()))
		{
			imageView.setImageDrawable(drawable);
			// Clearing the tag marks the view as filled.
			imageView.setTag(null);
		}
	}
}
