/*
 * Stands in for the media store in tests, keeping inserted DATA paths in a list whose 1-based
 * position serves as the row id. A query finds a row only for the exact DATA selection the screens
 * send; everything else returns empty or does nothing.
 */
package com.dalraro.animewallpapers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The media store as the screens use it: rows found by their DATA path, and inserted with one.
 * Robolectric's own fake refuses DATA, as a scoped-storage device would.
 */
public class MediaStoreFake extends ContentProvider
{
	/**
	 * Package-visible so that tests can read what was inserted; duplicates are kept.
	 */
	final List<String> paths=new ArrayList<>();

	@Override
	public boolean onCreate()
	{
		return(true);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		MatrixCursor cursor=new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
		// The selection must equal DATA followed by =? character for character, trailing space
		// included, and selectionArgs must then have an entry.
		if ((MediaStore.Images.Media.DATA+"=? ").equals(selection) && paths.contains(selectionArgs[0]))
			cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0])+1});
		return(cursor);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		paths.add(values.getAsString(MediaStore.Images.Media.DATA));
		// The id is the new list size, so the first insert yields a Uri ending in 1, matching what
		// query reports for that path.
		return(ContentUris.withAppendedId(uri, paths.size()));
	}

	@Override
	public String getType(Uri uri)
	{
		return(null);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return(0);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return(0);
	}
}
