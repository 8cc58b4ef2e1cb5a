/*
 * Opens one gallery's photos by handing GalleryContentActivity its asset folder, file list, title
 * and Up target.
 */
package com.dalraro.animewallpapers;

public class Gallery208688_Content extends GalleryContentActivity
{
	public Gallery208688_Content()
	{
		super("Gallery208688/gallery_1002489_796455_208688", R.array.Gallery208688_photo_files,
				R.string.Gallery208688_activity_title, Gallery208688.class);
	}
}
