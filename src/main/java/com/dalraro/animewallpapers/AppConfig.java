/*
 * Resolves the app's window_color resource to a colour int for the given context.
 */
package com.dalraro.animewallpapers;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public final class AppConfig
{
	public static int getWindowColor(Context context)
	{
		return(ContextCompat.getColor(context, R.color.window_color));
	}
}
