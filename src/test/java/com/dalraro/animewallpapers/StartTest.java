/*
 * Starts the app as a launcher would, by resolving the MAIN/LAUNCHER activity for the package, and
 * saves a picture of its screen. It then checks each listed gallery: its title, that a tap starts
 * the matching class, and that Up there returns to the launcher screen and finishes the gallery.
 * Native graphics mode makes the saved PNG hold real pixels.
 */
package com.dalraro.animewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: the manifest's launcher screen lists the galleries and opens each; Up returns. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest
{
	@Test
	public void launcherListsTheGalleriesAndOpensEach() throws Exception
	{
		Intent launch=new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher=RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		Activity main=Screens.start(launcher.activityInfo.name, launch);
		// Written under target for inspection; the test does not compare it.
		saveScreen(main, new File("target/main-screen.png"));

		assertEquals(main.getString(R.string.app_name), main.getTitle().toString());
		ListView list=(ListView)main.findViewById(R.id.list);
		assertEquals(Screens.GALLERY_IDS.length, list.getCount());
		for (int i=0; i < Screens.GALLERY_IDS.length; i++)
		{
			String gallery="com.dalraro.animewallpapers.Gallery"+Screens.GALLERY_IDS[i];
			assertEquals(Screens.galleryTitle(main, Screens.GALLERY_IDS[i]), list.getItemAtPosition(i));

			// A null view is enough, since the listener uses only the position.
			list.performItemClick(null, i, i);
			Intent opened=shadowOf(main).getNextStartedActivity();
			assertEquals(gallery, opened.getComponent().getClassName());

			// Up in that gallery comes back here
			Activity galleryScreen=Screens.start(gallery, opened);
			shadowOf(galleryScreen).clickMenuItem(android.R.id.home);
			Intent up=shadowOf(galleryScreen).getNextStartedActivity();
			// The gallery's parent must be the same class the launcher resolved.
			assertEquals(launcher.activityInfo.name, up.getComponent().getClassName());
			assertTrue(galleryScreen.isFinishing());
		}
	}

	private static void saveScreen(Activity activity, File png) throws Exception
	{
		View root=activity.getWindow().getDecorView();
		// createBitmap throws on a zero size, so the decor view must already be measured and laid
		// out.
		Bitmap bitmap=Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Creates target when it does not exist.
		png.getParentFile().mkdirs();
		try (FileOutputStream out=new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
