/*
 * Shared base of the app's screens. onCreate first calls the subclass's setContentView(), then
 * installs the layout's toolbar when the subclass enables it, and shows Up only when the parent is
 * reachable. A press of Up reads the first parent class name, starts that screen with the screens
 * above it cleared, and finishes this one. The abstract getters are the hooks every screen must
 * fill in.
 */
package com.dalraro.animewallpapers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of every screen: the screen supplies its layout and hooks, and this sets up its Toolbar
 * and the Up button that leads to the first class in getParentClassNamesArray().
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	// Overridable
	protected abstract String getActivityTitleForAnalytics();
	protected abstract String getActivityTypeForAnalytics();
	protected abstract boolean getHandleCustomWindowColor();
	public abstract String[] getParentClassNamesArray();
	protected abstract boolean isDetailActivity();
	protected abstract boolean isParentReachable();
	protected abstract boolean isToolbarEnabled();
	protected abstract void setContentView();

	/**
	 * Hook for screens that load their ads again; the screens extend it.
	 */
	public void onDelayedAdLoad()
	{
	}

	protected void setToolbarTitle(int titleId)
	{
		setTitle(titleId);
	}

	// Lifecycle
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be in place before the toolbar lookup below, or findViewById returns
		// null.
		setContentView();

		if (isToolbarEnabled())
		{
			setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
			// The layout must contain R.id.toolbar; otherwise the support action bar is null here.
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Other items get the default handling; only home is treated as Up.
		if (item.getItemId() != android.R.id.home)
			return(super.onOptionsItemSelected(item));

		try
		{
			// Only the first parent name is used, so the array must have at least one entry
			// whenever home is pressed.
			Intent parentIntent=new Intent(this, Class.forName(getParentClassNamesArray()[0]));
			// CLEAR_TOP reuses a parent that is already on the back stack and drops the screens
			// above it, instead of stacking a new copy.
			parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(parentIntent);
			finish();
		}
		catch (ClassNotFoundException e)
		{
			//No parent to go to
		}
		// The event counts as handled even when the class is not found, so nothing else reacts to
		// home.
		return(true);
	}

	/**
	 * Tells whether the app is configured with the named theme.
	 */
	public static class ThemeChecker
	{
		public boolean hasTheme(Context context, String themeName)
		{
			// themeName must be non-null, since equals is called on it.
			return(themeName.equals(context.getString(R.string.app_theme)));
		}
	}
}
