/*
 * Serves files from the app's assets through content URIs whose path, minus its leading slash,
 * names the asset. The two open methods hand out descriptors from the AssetManager captured in
 * onCreate. query reports a name, MIME type and, when the asset can be opened, its size. Inserts,
 * updates and deletes change nothing, and getType answers image/jpeg for any URI. Open failures
 * surface as FileNotFoundException with a localized message.
 */
package com.dalraro.animewallpapers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
	/**
	 * Set in onCreate; every open and query call reads assets through it.
	 */
	private AssetManager assetManager;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// Nothing is ever removed, so zero rows are reported.
		return(0);
	}

	@Override
	public String getType(Uri uri)
	{
		// The same type is reported for every URI, whatever the asset's real format.
		return("image/jpeg");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		// No row is created, so no URI is returned.
		return(null);
	}

	@Override
	public boolean onCreate()
	{
		assetManager=getContext().getAssets();
		return(true);
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException
	{
		// The asset name is the URI path without its leading slash, e.g. /Gallery/a.jpg becomes
		// Gallery/a.jpg. A URI without a path has none.
		String path=TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

		// A URI without a path, or one naming an asset that openFd cannot open, falls through to
		// the exception below.
		if (path != null)
		{
			try
			{
				// openFd can only open assets stored uncompressed in the package; a compressed one
				// throws IOException and ends as FileNotFoundException.
				return(assetManager.openFd(path));
			}
			catch (IOException e)
			{
				//Throw as FileNotFoundException below
			}
		}
		throw new FileNotFoundException(unableToOpenMessage(uri));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
	{
		// Returns no descriptor; reads go through the overridden openAssetFile and
		// openTypedAssetFile, which do not call this method.
		return(null);
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mime, Bundle opts)
			throws FileNotFoundException
	{
		// Same asset lookup as openAssetFile; the requested MIME type and options are not checked.
		String path=TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		if (path != null)
		{
			try
			{
				return(assetManager.openFd(path));
			}
			catch (IOException e)
			{
				//Throw as FileNotFoundException below
			}
		}
		throw new FileNotFoundException(unableToOpenMessage(uri));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
						String sortOrder)
	{
		String path=TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
		// Stays 0 when there is no path or the asset cannot be opened, which selects the cursor
		// without a SIZE column below.
		long length=0;

		if (path != null)
		{
			try
			{
				AssetFileDescriptor fd=assetManager.openFd(path);
				if (fd != null)
				{
					length=fd.getLength();
					try
					{
						// The descriptor was opened only to read its length, which is already
						// stored, so a failed close is ignored.
						fd.close();
					}
					catch (IOException e)
					{
						//Ignore this
					}
				}
			}
			catch (IOException e)
			{
				//Return default values below
			}
		}

		String[] columns;
		// Example: a missing asset leaves length 0 and gives three columns; a 52000-byte asset
		// gives four, with SIZE 52000. An asset that is really empty also gets no SIZE column.
		if (length == 0)
			columns=new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		else
			columns=new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

		MatrixCursor cursor=new MatrixCursor(columns);
		// The projection is ignored and exactly one row is returned; DISPLAY_NAME and DATA both
		// hold the URI's last segment, e.g. a.jpg for /Gallery/a.jpg.
		cursor.addRow(length == 0 ?
				new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} :
				new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
		return(cursor);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		// Nothing is changed, so zero rows are reported.
		return(0);
	}

	private static String unableToOpenMessage(Uri uri)
	{
		// Goes through the application singleton rather than a provider context, so this helper
		// can stay static.
		return(AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri));
	}
}
