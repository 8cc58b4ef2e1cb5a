/*
 * Test helpers that start screens with Robolectric, build asset paths and title lookups from a
 * gallery id, pump the main looper while background image tasks finish, and read back what a
 * screen started. They share one convention: a gallery id such as 208676 names the class
 * Gallery208676, its title string Gallery208676_activity_title and its asset folder.
 */
package com.dalraro.animewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** Starts the app's screens under Robolectric and works them as a user would. */
final class Screens
{
	/**
	 * Same order as MainActivity's list, which StartTest checks position by position.
	 */
	static final String[] GALLERY_IDS={"208670", "208672", "208673", "208676", "208683", "208684", "208687", "208688"};

	static Activity start(String className, Intent intent) throws ClassNotFoundException
	{
		// asSubclass fails at once with a ClassCastException when the name is not an Activity.
		Class<? extends Activity> screen=Class.forName(className).asSubclass(Activity.class);
		// setup runs the screen through create, start, post-create, resume and visible; the looper
		// is drained afterwards.
		Activity activity=Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return(activity);
	}

	static Activity startGallery(String id) throws ClassNotFoundException
	{
		// Null intent: galleries are started without extras.
		return(start("com.dalraro.animewallpapers.Gallery"+id, null));
	}

	static String assetPath(String id, String file)
	{
		// For example, 208676 and photo_2.jpg give
		// Gallery208676/gallery_1002489_796455_208676/photo_2.jpg, the folder
		// Gallery208676_Content passes on.
		return("Gallery"+id+"/gallery_1002489_796455_"+id+"/"+file);
	}

	static String galleryTitle(Context context, String id)
	{
		// Looks the string up by name at run time, so one helper serves every id.
		return(context.getString(context.getResources().getIdentifier("Gallery"+id+"_activity_title", "string", context.getPackageName())));
	}

	static byte[] asset(Context context, String path) throws IOException
	{
		try (InputStream in=context.getAssets().open(path))
		{
			return(in.readAllBytes());
		}
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while background tasks finish. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException
	{
		// At most 500 rounds of 10 ms, about five seconds, followed by one last check before
		// failing.
		for (int i=0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			idle();
		}
		if (!condition.getAsBoolean())
			fail("condition not reached");
	}

	static View gridItem(Activity activity, int position)
	{
		RecyclerView recycler=(RecyclerView)activity.findViewById(R.id.recycler);
		// Only items already laid out have a view holder; for any other position this throws a
		// NullPointerException.
		return(recycler.findViewHolderForAdapterPosition(position).itemView);
	}

	/** Checks the chooser the screen started last, by its title, and returns the intent it offers. */
	static Intent chosen(Activity activity, int titleId)
	{
		// Consumes the next started intent, so a second call sees the one after it.
		Intent chooser=shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(titleId), chooser.getStringExtra(Intent.EXTRA_TITLE));
		return(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
	}

	/** Long-presses a thumbnail and returns the context menu item of the given group. */
	static MenuItem longPress(Activity activity, int position, int group)
	{
		// Built directly so that the item's context-menu listener fills it without anything being
		// shown.
		ContextMenuBuilder menu=new ContextMenuBuilder(activity);
		gridItem(activity, position).createContextMenu(menu);
		// Returns the first item of that group.
		for (int i=0; i < menu.size(); i++)
			if (menu.getItem(i).getGroupId() == group)
				return(menu.getItem(i));
		throw new AssertionError("no menu item in group "+group);
	}
}
