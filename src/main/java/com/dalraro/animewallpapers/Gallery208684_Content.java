/*
 * Opens one gallery's photos by handing GalleryContentActivity its asset folder, file list, title
 * and Up target.
 */
package com.dalraro.animewallpapers;

public class Gallery208684_Content extends GalleryContentActivity
{
	public Gallery208684_Content()
	{
		super("Gallery208684/gallery_1002489_796455_208684", R.array.Gallery208684_photo_files,
				R.string.Gallery208684_activity_title, Gallery208684.class);
	}
}
