/*
 * loadAd ignores both arguments and returns at once, leaving the container as laid out.
 */
package com.dalraro.animewallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this build: it is handed the screens' ad
 * container and shows no ad in it.
 */
public final class AdLoader
{
	public static void loadAd(Activity activity, LinearLayout adLayout)
	{
	}
}
