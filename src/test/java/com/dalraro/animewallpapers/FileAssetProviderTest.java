/*
 * Exercises the app's asset content provider through a ContentResolver under Robolectric. It
 * covers reading a photo by Uri in both open modes, its MIME type, rejected writes, the error for
 * a missing asset, and the metadata row a query returns. Expected bytes and sizes come straight
 * from the app's assets, so the tests follow whatever files are packaged.
 */
package com.dalraro.animewallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** The provider, as the manifest installs it, serves the shared assets by Uri and nothing else. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest
{
	/**
	 * The provider's authority; appending an asset path to it names one file.
	 */
	private static final String BASE="content://com.dalraro.animewallpapers.provider.FileAssetProvider/";
	/**
	 * Resolves to Gallery208676/gallery_1002489_796455_208676/photo_2.jpg, as Screens.assetPath
	 * builds it.
	 */
	private static final String PHOTO=Screens.assetPath("208676", "photo_2.jpg");
	private final Application app=RuntimeEnvironment.getApplication();
	private final ContentResolver resolver=app.getContentResolver();

	@Test
	public void servesTheAssetAsJpegAndIgnoresWrites() throws Exception
	{
		byte[] expected=Screens.asset(app, PHOTO);
		Uri uri=Uri.parse(BASE+PHOTO);
		try (AssetFileDescriptor fd=resolver.openAssetFileDescriptor(uri, "r");
			 InputStream in=fd.createInputStream())
		{
			// The provider must return the packaged asset byte for byte.
			assertArrayEquals(expected, in.readAllBytes());
		}
		// A typed open asking for any image type must give the same bytes.
		try (AssetFileDescriptor fd=resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
			 InputStream in=fd.createInputStream())
		{
			assertArrayEquals(expected, in.readAllBytes());
		}
		assertEquals("image/jpeg", resolver.getType(uri));

		// Write calls are accepted but change nothing: insert gives no Uri, and update and delete
		// report zero rows.
		assertNull(resolver.insert(uri, new ContentValues()));
		assertEquals(0, resolver.update(uri, new ContentValues(), null, null));
		assertEquals(0, resolver.delete(uri, null, null));
	}

	@Test
	public void aMissingAssetCannotBeOpened() throws Exception
	{
		Uri missing=Uri.parse(BASE+"Gallery208676/missing.jpg");
		// The expected message is the unable_to_open_file string formatted with the Uri, and both
		// open paths must report it identically.
		String message=app.getString(R.string.unable_to_open_file, missing);
		try
		{
			resolver.openAssetFileDescriptor(missing, "r");
			fail();
		}
		catch (FileNotFoundException e)
		{
			assertEquals(message, e.getMessage());
		}
		try
		{
			resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
			fail();
		}
		catch (FileNotFoundException e)
		{
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void queryGivesTheSizeOnlyWhenItIsKnown() throws Exception
	{
		try (Cursor row=resolver.query(Uri.parse(BASE+PHOTO), null, null, null, null))
		{
			assertTrue(row.moveToFirst());
			assertEquals("photo_2.jpg", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
			assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
			// SIZE must equal the asset's length as the asset manager reports it.
			assertEquals(app.getAssets().openFd(PHOTO).getLength(), row.getLong(row.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
		}
		try (Cursor row=resolver.query(Uri.parse(BASE+"Gallery208676/missing.jpg"), null, null, null, null))
		{
			assertTrue(row.moveToFirst());
			// For a missing file no SIZE column exists, yet a row still comes back, with the last
			// path segment under DATA.
			assertEquals(-1, row.getColumnIndex(MediaStore.MediaColumns.SIZE));
			assertEquals("missing.jpg", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
		}
	}
}
