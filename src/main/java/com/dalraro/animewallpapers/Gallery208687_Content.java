/*
 * Opens one gallery's photos by handing GalleryContentActivity its asset folder, file list, title
 * and Up target.
 */
package com.dalraro.animewallpapers;

public class Gallery208687_Content extends GalleryContentActivity
{
	public Gallery208687_Content()
	{
		super("Gallery208687/gallery_1002489_796455_208687", R.array.Gallery208687_photo_files,
				R.string.Gallery208687_activity_title, Gallery208687.class);
	}
}
