/*
 * Static checks and one action for setting wallpaper: an API-level test for the chooser, a check
 * that some app handles ACTION_SET_WALLPAPER, and starting that app.
 */
package com.dalraro.animewallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Set-as support and the fallback the screens use when no app takes the ATTACH_DATA chooser: the
 * system wallpaper picker.
 */
public final class WallpaperHelper
{
	// The set-as chooser exists from API 9.
	public static boolean supportsChooser()
	{
		return(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD);
	}

	public static boolean hasFallback()
	{
		// Asks the package manager through the application singleton, so
		// AndromoApplication.onCreate must have run. A null result means no activity takes the
		// intent.
		return(new Intent(Intent.ACTION_SET_WALLPAPER)
				.resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null);
	}

	public static void applyFallback(Activity activity)
	{
		// Callers should check hasFallback first, since starting an intent no activity handles
		// throws.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
