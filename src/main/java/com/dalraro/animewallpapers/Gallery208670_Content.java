/*
 * Opens one gallery's photos by handing GalleryContentActivity its asset folder, file list, title
 * and Up target.
 */
package com.dalraro.animewallpapers;

public class Gallery208670_Content extends GalleryContentActivity
{
	public Gallery208670_Content()
	{
		super("Gallery208670/gallery_1002489_796455_208670", R.array.Gallery208670_photo_files,
				R.string.Gallery208670_activity_title, Gallery208670.class);
	}
}
