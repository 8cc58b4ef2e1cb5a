/*
 * Opens one gallery's photos by handing GalleryContentActivity its asset folder, file list, title
 * and Up target.
 */
package com.dalraro.animewallpapers;

public class Gallery208672_Content extends GalleryContentActivity
{
	public Gallery208672_Content()
	{
		super("Gallery208672/gallery_1002489_796455_208672", R.array.Gallery208672_photo_files,
				R.string.Gallery208672_activity_title, Gallery208672.class);
	}
}
