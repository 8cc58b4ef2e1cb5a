/*
 * Fixed build switches that the screens read instead of runtime settings.
 */
package com.dalraro.animewallpapers;

public final class BuildFlags
{
	// This build offers set-as-wallpaper.
	public static boolean isWallpaperDisabled()
	{
		return(false);
	}
}
