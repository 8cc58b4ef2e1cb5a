/*
 * Lets a thumbnail grid report taps to whoever opens the photo.
 */
package com.dalraro.animewallpapers;

/**
 * Receives the adapter position of a tapped thumbnail.
 */
public interface PhotoClickListener
{
	void openPhoto(int position);
}
