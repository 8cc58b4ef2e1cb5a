/*
 * Shows one gallery's full photos in a ViewPager, one ImageView per page, starting at the position
 * in the index_position extra, or at 0 when that extra is absent. Each page's asset path is the
 * subclass's folder plus the file name from its string array. The image comes from the shared
 * ImageCache at once or, on a miss, from an ImageLoadTask that fills the view later. Up leads back
 * to the gallery class the subclass names.
 */
package com.dalraro.animewallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The photo screen that a gallery's tap opens: its full photos in a pager, opened at the
 * "index_position" extra. Each Gallery<id>_Content names its folder, array, title and gallery.
 */
public abstract class GalleryContentActivity extends AndromoActivity
{
	/**
	 * One checker shared by every photo screen; it holds no state.
	 */
	private static AndromoActivity.ThemeChecker themeChecker=new AndromoActivity.ThemeChecker();
	private final String photoFolder;
	private final int photoFilesId;
	private final int titleId;
	private final Class<?> galleryClass;

	/**
	 * Subclasses call this from their public no-argument constructors, which is how the system
	 * creates screens.
	 */
	protected GalleryContentActivity(String photoFolder, int photoFilesId, int titleId, Class<?> galleryClass)
	{
		this.photoFolder=photoFolder;
		this.photoFilesId=photoFilesId;
		this.titleId=titleId;
		this.galleryClass=galleryClass;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate has set the content view and the toolbar, so the title lands
		// on the toolbar.
		setToolbarTitle(titleId);

		// Final so that the adapter below can read it; the page count equals its length.
		final String[] photoFiles=getResources().getStringArray(photoFilesId);
		ViewPager pager=(ViewPager)findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return(photoFiles.length);
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				// Each page object is its ImageView itself, as instantiateItem returns it.
				return(view == object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				// Tagged with its path while the image loads, as the grid's thumbnails are.
				String assetPath=photoFolder+"/"+photoFiles[position];
				ImageView photo=new ImageView(container.getContext());
				// The tag is set before the load starts so that, on a miss, ImageLoadTask finds
				// its own path here when it finishes. For Gallery208676_Content at position 1 the
				// path is Gallery208676/gallery_1002489_796455_208676/ plus photoFiles[1], which
				// the tests expect to be photo_2.jpg.
				photo.setTag(assetPath);
				BitmapDrawable drawable=ImageCache.getInstance(container.getContext())
						.loadBitmap(assetPath, new ImageLoadTask(photo, assetPath));
				// On a hit no task was started, so the image goes in now and the tag is cleared;
				// on a miss the task sets both later.
				if (drawable != null)
				{
					photo.setImageDrawable(drawable);
					photo.setTag(null);
				}
				// The pager needs the view added to the container before it is returned.
				container.addView(photo);
				return(photo);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				// Removing the page drops its view, while the bitmap stays in ImageCache for when
				// the page is built again.
				container.removeView((View)object);
			}
		});
		// Set after the adapter so that the index refers to its pages; for example, an
		// index_position of 1 opens the second file.
		pager.setCurrentItem(getIntent().getIntExtra("index_position", 0));
	}

	// Overridable
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return(getString(titleId));
	}
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return("Photo Detail");
	}
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return(false);
	}
	@Override
	public String[] getParentClassNamesArray()
	{
		// Up returns to the gallery that opened this screen, as read by
		// AndromoActivity.onOptionsItemSelected.
		return(new String[]{galleryClass.getName()});
	}
	@Override
	protected boolean isDetailActivity()
	{
		return(true);
	}
	@Override
	protected boolean isParentReachable()
	{
		// The Up arrow is shown only when the app theme is material; a home press is still handled
		// either way.
		return(themeChecker.hasTheme(this, "material"));
	}
	@Override
	protected boolean isToolbarEnabled()
	{
		return(true);
	}
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_detail_main);
	}
}
