/*
 * Opens one gallery's photos by handing GalleryContentActivity its asset folder, file list, title
 * and Up target.
 */
package com.dalraro.animewallpapers;

public class Gallery208683_Content extends GalleryContentActivity
{
	public Gallery208683_Content()
	{
		super("Gallery208683/gallery_1002489_796455_208683", R.array.Gallery208683_photo_files,
				R.string.Gallery208683_activity_title, Gallery208683.class);
	}
}
