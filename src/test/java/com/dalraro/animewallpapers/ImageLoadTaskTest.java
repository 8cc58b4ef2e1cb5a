/*
 * Checks ImageLoadTask's guard against rebound views. The task always loads PATH, while the view's
 * tag decides whether the result reaches it.
 */
package com.dalraro.animewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.AsyncTask;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadTaskTest
{
	private static final String PATH=Screens.assetPath("208684", "photo_1.jpg");

	@Test
	public void onlyAViewStillTaggedWithTheAssetGetsIt() throws Exception
	{
		// The tag equals PATH, so the view gets the image and its tag is cleared.
		ImageView waiting=load(PATH);
		assertNotNull(waiting.getDrawable());
		assertNull(waiting.getTag());

		// The tag names photo_2.jpg while the task loads photo_1.jpg, as for a recycled view, so
		// the view stays empty and keeps its tag.
		ImageView rebound=load(Screens.assetPath("208684", "photo_2.jpg"));
		assertNull(rebound.getDrawable());
		assertEquals(Screens.assetPath("208684", "photo_2.jpg"), rebound.getTag());
	}

	private static ImageView load(String tag) throws Exception
	{
		ImageView view=new ImageView(RuntimeEnvironment.getApplication());
		view.setTag(tag);
		final ImageLoadTask task=new ImageLoadTask(view, PATH);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// Waits until onPostExecute has run on the main looper.
		Screens.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		return(view);
	}
}
