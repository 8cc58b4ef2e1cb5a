package com.dalraro.animewallpapers;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * OK on the rationale dialog repeats the storage permission request with the activity's pending
 * request code. Cancel drops the pending action.
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener
{
	// Cached values
	final Gallery208670 activity;

	// Implementation
	PermissionRationaleListener(Gallery208670 activity)
	{
		this.activity=activity;
	}

	@Override public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
			case DialogInterface.BUTTON_POSITIVE:
			{
				// User allows permission request, so try again
				ActivityCompat.requestPermissions(activity,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						activity.pendingPermissionRequest);
				break;
			}
			case DialogInterface.BUTTON_NEGATIVE:
				// User denies permission, so drop the action
				break;
		}
	}
}
