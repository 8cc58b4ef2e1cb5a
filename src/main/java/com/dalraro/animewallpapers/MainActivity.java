/*
 * Start screen that lists the gallery titles in a ListView and, on a tap, starts the gallery class
 * at the same index through ActivityLauncher. It has no parent and no Up arrow, and it uses the
 * app name as its toolbar title.
 */
package com.dalraro.animewallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen: lists the galleries by title, and a tap opens that gallery. Every gallery
 * names this class as its parent through R.array.activity_000_classes.
 */
public class MainActivity extends AndromoActivity
{
	/**
	 * Parallel to galleryTitles: index i of both arrays belongs to the same gallery, so the two
	 * must keep the same length and order. The tests expect the order of Screens.GALLERY_IDS.
	 */
	private static final Class<?>[] galleries={Gallery208670.class, Gallery208672.class,
			Gallery208673.class, Gallery208676.class, Gallery208683.class, Gallery208684.class,
			Gallery208687.class, Gallery208688.class};
	private static final int[] galleryTitles={R.string.Gallery208670_activity_title,
			R.string.Gallery208672_activity_title, R.string.Gallery208673_activity_title,
			R.string.Gallery208676_activity_title, R.string.Gallery208683_activity_title,
			R.string.Gallery208684_activity_title, R.string.Gallery208687_activity_title,
			R.string.Gallery208688_activity_title};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.app_name);

		// Titles are resolved once here, and the list shows them in array order, so a list
		// position equals an array index.
		String[] titles=new String[galleryTitles.length];
		for (int i=0; i < titles.length; i++)
			titles[i]=getString(galleryTitles[i]);

		ListView list=(ListView)findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Position i starts galleries[i]; for example, the first row starts Gallery208670.
				ActivityLauncher.launch(MainActivity.this, new Intent(MainActivity.this, galleries[position]));
			}
		});
	}

	// Overridable
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return(getString(R.string.app_name));
	}
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return("Main");
	}
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return(false);
	}
	@Override
	public String[] getParentClassNamesArray()
	{
		// Empty, and Up is never offered here because isParentReachable returns false;
		// onOptionsItemSelected needs at least one entry to navigate.
		return(new String[0]);
	}
	@Override
	protected boolean isDetailActivity()
	{
		return(false);
	}
	@Override
	protected boolean isParentReachable()
	{
		return(false);
	}
	@Override
	protected boolean isToolbarEnabled()
	{
		return(true);
	}
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.main);
	}
}
