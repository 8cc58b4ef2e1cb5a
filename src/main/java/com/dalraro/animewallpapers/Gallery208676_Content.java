/*
 * Opens one gallery's photos by handing GalleryContentActivity its asset folder, file list, title
 * and Up target.
 */
package com.dalraro.animewallpapers;

public class Gallery208676_Content extends GalleryContentActivity
{
	public Gallery208676_Content()
	{
		super("Gallery208676/gallery_1002489_796455_208676", R.array.Gallery208676_photo_files,
				R.string.Gallery208676_activity_title, Gallery208676.class);
	}
}
