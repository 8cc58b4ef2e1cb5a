/*
 * Robolectric tests drive each gallery screen's long-press set-as action: every test loops over
 * Screens.GALLERY_IDS, starts the screen and passes a menu item from Screens.longPress to
 * onContextItemSelected. setUp fetches the application, the Pictures subfolder where copies are
 * expected, and a MediaStoreFake whose paths list is shared state. clearFolder empties that list
 * and the folder between screens, so file names and row numbers restart. The expected Uris are
 * EXTERNAL_CONTENT_URI plus a row number that the tests expect to be a path's index in paths plus
 * one. Permission requests are checked through ShadowActivity, always with request code 2.
 */
package com.dalraro.animewallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Set as wallpaper from a long press, through the storage permission and the set-as chooser. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	private static final String STORAGE=Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private Application app;
	private File folder;
	private MediaStoreFake media;

	@Before
	public void setUp()
	{
		app=RuntimeEnvironment.getApplication();
		// Copies are read back from here by name, so this must be the folder the screens write to.
		folder=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Anime Wallpapers HD");
		// Registering under MediaStore.AUTHORITY routes the screens' media store queries and
		// inserts to the fake.
		media=Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
	}

	@Test
	public void grantedCopiesThePhotoAndOffersItsMediaStoreUri() throws Exception
	{
		// Granted before any screen starts, so no rationale or request interrupts the copy.
		shadowOf(app).grantPermissions(STORAGE);
		for (String id : Screens.GALLERY_IDS)
		{
			// Without this, a later screen would find wallpaper.jpg already taken and the row
			// count carried over.
			clearFolder();
			Activity gallery=Screens.startGallery(id);
			// The press with first argument 1 is expected to copy photo_2.jpg (and with 2,
			// photo_3.jpg below).
			byte[] photo=Screens.asset(gallery, Screens.assetPath(id, "photo_2.jpg"));

			// A row the media store already has for the copy is reused
			media.paths.add(new File(folder, "wallpaper.jpg").getAbsolutePath());
			assertTrue(gallery.onContextItemSelected(Screens.longPress(gallery, 1, 1)));
			assertArrayEquals(id, photo, Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
			// Row "1" is the path added above at index 0, found rather than inserted.
			assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), offeredForSetAs(gallery));

			// The next copy is numbered and gets a new row
			assertTrue(gallery.onContextItemSelected(Screens.longPress(gallery, 1, 1)));
			// wallpaper.jpg already exists, so this copy is expected under the suffix 1 instead of
			// overwriting it.
			assertArrayEquals(id, photo, Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
			assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), offeredForSetAs(gallery));
			// Index 1 shows the new path was inserted into the fake, matching row "2".
			assertEquals(new File(folder, "wallpaper1.jpg").getAbsolutePath(), media.paths.get(1));
		}
	}

	@Test
	public void missingPermissionShowsTheRationaleOrAsksDirectly() throws Exception
	{
		for (String id : Screens.GALLERY_IDS)
		{
			// Set before the screen starts and with the permission never granted, so the first two
			// presses show the rationale.
			shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
			Activity gallery=Screens.startGallery(id);
			ShadowActivity screen=shadowOf(gallery);

			// Cancel asks nothing
			gallery.onContextItemSelected(Screens.longPress(gallery, 0, 1));
			AlertDialog rationale=(AlertDialog)ShadowDialog.getLatestDialog();
			assertTrue(rationale.isShowing());
			rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			// Lets any work posted by the click run before checking that no request was made.
			Screens.idle();
			assertNull(id, screen.getLastRequestedPermission());

			// OK asks with code 2
			gallery.onContextItemSelected(Screens.longPress(gallery, 0, 1));
			((AlertDialog)ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Screens.idle();
			assertRequested(screen);

			// Without a rationale the request is made at once
			shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
			// A fresh screen after turning the rationale off; resetting ShadowDialog means a null
			// latest dialog proves none was shown for this press.
			gallery=Screens.startGallery(id);
			ShadowDialog.reset();
			gallery.onContextItemSelected(Screens.longPress(gallery, 0, 1));
			assertNull(ShadowDialog.getLatestDialog());
			assertRequested(shadowOf(gallery));
		}
	}

	@Test
	public void permissionResultGoesOnWithTheKeptPhotoOnlyWhenGranted() throws Exception
	{
		for (String id : Screens.GALLERY_IDS)
		{
			clearFolder();
			Activity gallery=Screens.startGallery(id);
			// No grant in this test, so the press ends in a permission request instead of a copy.
			gallery.onContextItemSelected(Screens.longPress(gallery, 2, 1));
			shadowOf(gallery).getNextStartedActivity(); // the permission request
			String[] permissions={STORAGE};

			gallery.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
			// An empty result array, as for an interrupted request, must stop the action just like
			// a denial.
			gallery.onRequestPermissionsResult(2, permissions, new int[0]);
			assertNull(shadowOf(gallery).getNextStartedActivity());
			assertFalse(new File(folder, "wallpaper.jpg").exists());

			// The grant resumes with the photo from the earlier press; the cleared folder and
			// empty fake give wallpaper.jpg and row 1.
			gallery.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
			assertArrayEquals(Screens.asset(gallery, Screens.assetPath(id, "photo_3.jpg")),
					Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
			assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), offeredForSetAs(gallery));
		}
	}

	@Test
	public void withoutAChooserAppTheFallbackOrADirectSetIsUsed() throws Exception
	{
		shadowOf(app).grantPermissions(STORAGE);
		// An intent nothing resolves can no longer be started, which leaves the screen to fall
		// back.
		shadowOf(app).checkActivities(true);
		WallpaperManager wallpaperManager=WallpaperManager.getInstance(app);
		for (String id : Screens.GALLERY_IDS)
		{
			// No picker either: the photo is set directly, and only that change is toasted
			Activity gallery=Screens.startGallery(id);
			// Counts only toasts from this screen; the broadcast before any set must not toast.
			ShadowToast.reset();
			gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			Screens.idle();
			assertEquals(0, ShadowToast.shownToastCount());

			// May be null if nothing was set yet; assertNotSame only needs a different object
			// afterwards.
			Bitmap before=shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
			gallery.onContextItemSelected(Screens.longPress(gallery, 0, 1));
			assertNull(shadowOf(gallery).getNextStartedActivity());
			Bitmap set=shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
			assertNotNull(id, set);
			assertNotSame(id, before, set);
			// Two change broadcasts give one toast, so only the change after the direct set is
			// reported.
			gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			Screens.idle();
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		}

		// With the system picker it opens instead
		ResolveInfo picker=new ResolveInfo();
		// Registered only after the first loop, so that loop saw no picker; the granted permission
		// still holds.
		picker.activityInfo=new ActivityInfo();
		picker.activityInfo.packageName="android";
		picker.activityInfo.name="WallpaperPicker";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		for (String id : Screens.GALLERY_IDS)
		{
			Activity gallery=Screens.startGallery(id);
			gallery.onContextItemSelected(Screens.longPress(gallery, 0, 1));
			assertEquals(id, Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
		}
	}

	/**
	 * listFiles gives null while the folder does not exist yet, hence the check.
	 */
	private void clearFolder()
	{
		media.paths.clear();
		File[] files=folder.listFiles();
		if (files != null)
			for (File file : files)
				file.delete();
	}

	/**
	 * Expects code 2 and STORAGE as the only permission asked.
	 */
	private static void assertRequested(ShadowActivity screen)
	{
		assertEquals(2, screen.getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[]{STORAGE}, screen.getLastRequestedPermission().requestedPermissions);
	}

	/** The ATTACH_DATA chooser the screen started, and the Uri it offers. */
	private static Uri offeredForSetAs(Activity gallery)
	{
		Intent attach=Screens.chosen(gallery, R.string.set_as_chooser_title);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The action and type are checked here so every caller gets them asserted along with the
		// Uri.
		assertEquals("image/*", attach.getType());
		return(attach.getData());
	}
}
