/*
 * Opens one gallery's photos by handing GalleryContentActivity its asset folder, file list, title
 * and Up target.
 */
package com.dalraro.animewallpapers;

public class Gallery208673_Content extends GalleryContentActivity
{
	public Gallery208673_Content()
	{
		super("Gallery208673/gallery_1002489_796455_208673", R.array.Gallery208673_photo_files,
				R.string.Gallery208673_activity_title, Gallery208673.class);
	}
}
