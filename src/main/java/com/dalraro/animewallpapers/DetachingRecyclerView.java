/*
 * A RecyclerView that lets go of its adapter when it is removed from its window.
 */
package com.dalraro.animewallpapers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView
{
	// Constructors
	public DetachingRecyclerView(Context context)
	{
		super(context);
	}
	
	public DetachingRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	// Implementation
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Runs after the normal detach handling; a null adapter with true removes and recycles the
		// current item views, so the detached view keeps neither the adapter nor its bound cells.
		swapAdapter(null, true);
	}
}
