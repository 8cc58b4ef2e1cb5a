/*
 * Drives each of the eight gallery screens as a user would. It checks the grid's title, ad layout
 * and three square thumbnails; taps a thumbnail to open the photo screen at that index; swipes the
 * pager; presses Up; and shares a photo from the long-press menu. Images load on background
 * threads, so each check first waits through Screens.idleUntil until the view has a drawable.
 */
package com.dalraro.animewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing a gallery, opening a photo, sharing one, and Up from the photo screen. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	@Test
	public void eachGalleryFillsItsGridWithItsThumbnails() throws Exception
	{
		for (String id : Screens.GALLERY_IDS)
		{
			Activity gallery=Screens.startGallery(id);
			assertEquals(Screens.galleryTitle(gallery, id), gallery.getTitle().toString());
			assertNotNull(gallery.findViewById(R.id.contentAdLayout));

			RecyclerView recycler=(RecyclerView)gallery.findViewById(R.id.recycler);
			assertTrue(recycler instanceof DetachingRecyclerView);
			// Every gallery is expected to hold exactly three photos.
			assertEquals(3, recycler.getAdapter().getItemCount());
			for (int position=0; position < 3; position++)
			{
				final ImageView thumbnail=(ImageView)Screens.gridItem(gallery, position).findViewById(R.id.thumbnail);
				Screens.idleUntil(() -> thumbnail.getDrawable() != null);
				// The 120 px thumbnail file, not the full photo
				assertEquals(120, ((BitmapDrawable)thumbnail.getDrawable()).getBitmap().getWidth());
				// Thumbnails are laid out square.
				assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
			}
		}
	}

	@Test
	public void tapOpensThatPhotoSwipeShowsTheNextAndUpReturns() throws Exception
	{
		for (String id : Screens.GALLERY_IDS)
		{
			Activity gallery=Screens.startGallery(id);
			// Position 1 is the second thumbnail, so the photo screen must open at index 1 and
			// show photo_2.jpg.
			Screens.gridItem(gallery, 1).performClick();
			Intent opened=shadowOf(gallery).getNextStartedActivity();
			assertEquals("com.dalraro.animewallpapers.Gallery"+id+"_Content", opened.getComponent().getClassName());
			assertEquals(1, opened.getIntExtra("index_position", -1));

			// The photo screen is started from the very intent the tap produced, extras included.
			Activity photo=Screens.start(opened.getComponent().getClassName(), opened);
			assertEquals(gallery.getTitle(), photo.getTitle());
			ViewPager pager=(ViewPager)photo.findViewById(R.id.pager);
			assertShows(pager, Screens.assetPath(id, "photo_2.jpg"));
			// Jumping to index 2 without animation brings photo_3.jpg into view; idling lets the
			// new page attach and its load begin.
			pager.setCurrentItem(2, false);
			Screens.idle();
			assertShows(pager, Screens.assetPath(id, "photo_3.jpg"));

			// Up from the photo screen must target the gallery class and finish the photo screen.
			shadowOf(photo).clickMenuItem(android.R.id.home);
			assertEquals(gallery.getClass().getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
			assertTrue(photo.isFinishing());
		}
	}

	@Test
	public void shareOffersTheFullPhotoThroughTheProvider() throws Exception
	{
		for (String id : Screens.GALLERY_IDS)
		{
			Activity gallery=Screens.startGallery(id);
			// Long-presses position 2 and takes the menu item of group 3; handling that item must
			// return true.
			assertTrue(gallery.onContextItemSelected(Screens.longPress(gallery, 2, 3)));

			Intent send=Screens.chosen(gallery, R.string.share_using);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/jpeg", send.getType());
			// Position 2 is the third photo, so the stream Uri names photo_3.jpg under the
			// provider's authority.
			assertEquals(Uri.parse("content://com.dalraro.animewallpapers.provider.FileAssetProvider/"
					+Screens.assetPath(id, "photo_3.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
		}
	}

	/** The page in view holds the cached image of that asset, loaded full size. */
	private static void assertShows(ViewPager pager, String assetPath) throws Exception
	{
		// The page in view is the child whose left edge sits at the pager's scroll offset.
		View page=null;
		for (int i=0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				page=pager.getChildAt(i);
		final ImageView photo=(ImageView)page;
		Screens.idleUntil(() -> photo.getDrawable() != null);
		// On a hit, loadBitmap returns the cached drawable without running the throwaway task;
		// assertSame then proves the page shows that same instance.
		Drawable cached=ImageCache.getInstance(pager.getContext()).loadBitmap(assetPath, new ImageLoadTask(new ImageView(pager.getContext()), assetPath));
		assertSame(cached, photo.getDrawable());
		// 360 px wide: the full photo, not the 120 px thumbnail.
		assertEquals(360, ((BitmapDrawable)cached).getBitmap().getWidth());
	}
}
