/*
 * Shows a grid of thumbnails from a bundled asset folder; tapping one opens a detail activity, and
 * long-pressing offers to set it as wallpaper or to share it. onCreate sizes square columns from
 * the display and attaches ThumbnailAdapter, whose view holders route taps back through openPhoto
 * and build the context menu handled in onContextItemSelected. Setting a wallpaper may first pass
 * through a storage permission request; selectedPosition and pendingPermissionRequest carry the
 * choice until onRequestPermissionsResult resumes it. setAsWallpaper copies the asset to public
 * storage through prepareImageUri and offers it to other apps, or falls back to WallpaperManager,
 * setting wallpaperPending so the wallpaper-change receiver can confirm success. Sharing sends a
 * content URI whose path is the asset path.
 */
package com.dalraro.animewallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public
class Gallery208670 extends AndromoActivity implements PhotoClickListener
{
	// Configuration
	private static boolean wallpaperEnabled=!BuildFlags.isWallpaperDisabled();
	/**
	 * Read both when building the context menu and in createShareIntent; with true the share entry
	 * is offered.
	 */
	private static boolean shareEnabled=true;

	// Cached values
	private static AndromoActivity.ThemeChecker featureChecker = new AndromoActivity.ThemeChecker();
	/**
	 * Looked up in onCreate; if the layout has no R.id.recycler it stays null and no grid is set
	 * up.
	 */
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	ThumbnailAdapter thumbnailAdapter;
	/**
	 * -1 marks the colour as not yet loaded; onCreate fills it once.
	 */
	int windowColor=-1;
	/**
	 * Set to 2 before asking for storage permission; onRequestPermissionsResult handles code 2,
	 * and PermissionRationaleListener reads this field as its request code.
	 */
	int pendingPermissionRequest;
	/**
	 * Holds the chosen photo index across the asynchronous permission request, so the result
	 * callback sets the right image.
	 */
	private int selectedPosition;
	private int selectedIndex=-1;
	/**
	 * True only while a direct WallpaperManager set is in progress; the receiver shows the success
	 * toast and clears it, so changes made through the chooser show no toast here.
	 */
	private boolean wallpaperPending=false;
	/**
	 * Final so the same instance is registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver=new WallpaperChangeReceiver();

	/**
	 * Both computed in onCreate from the display size; the width also becomes each thumbnail's
	 * side length.
	 */
	private int columnWidth=0;
	private int columnCount=0;
	/**
	 * 1 selects a spaced grid, any other value a vertical list.
	 */
	private int layoutMode=1;

	private Uri prepareImageUri(int index, boolean wallpaper)
	{
		// Get path to source asset
		String path=getPhotoPath(index);
		if (path == "")
			return(null);

		// Get file name (not full path) of source asset
		Uri originalUri=Uri.parse(path);
		if (originalUri == null)
			return(null);

		String baseName="";
		String extension="";

		String lastPathSegment=originalUri.getLastPathSegment();
		// The extension starts at the last dot, e.g. "cat.png" gives ".png"; a name without one has none.
		if (lastPathSegment != null && lastPathSegment.contains("."))
			extension=lastPathSegment.substring(lastPathSegment.lastIndexOf("."));

		// Determine basic naming info for path
		if (wallpaper)
		{
			// uniqueFileName then numbers repeated copies, e.g. wallpaper.jpg, wallpaper1.jpg; a
			// source without a dot gets .jpg.
			baseName="wallpaper";
			if (lastPathSegment != null && lastPathSegment.contains("."))
			{
				extension=lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
			} else
			{
				extension=".jpg";
			}
		} else
		{
			if (lastPathSegment != null && !"".equals(lastPathSegment))
			{
				baseName=lastPathSegment;
			} else
			{
				// A source with no last segment is saved as image.jpg.
				baseName="image";
				extension=".jpg";
			}
		}

		// Destination file and its Uri
		File imageFile = null;
		Uri imageUri=null;

		// Create containing folder if necessary
		File parentDir;
		// Builds from Froyo (API 8) on get the public Pictures folder from the platform; older
		// builds assemble the same path from the storage root by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			parentDir=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator+"Anime Wallpapers HD");
		} else
		{
			parentDir=new File(Environment.getExternalStorageDirectory()+File.separator+
					"Pictures"+File.separator+"Anime Wallpapers HD");
		}

		// The mkdirs result is not checked; if the folder cannot be made, opening the output file
		// below throws IOException and null is returned.
		if (!parentDir.exists())
			parentDir.mkdirs();
		String filePath = parentDir.getAbsolutePath();

		// Create unique file name if necessary
		if (filePath != null)
		{
			filePath=uniqueFileName(filePath, baseName, extension);
		}

		if (filePath != null)
		{
			imageUri=Uri.parse(filePath);

			// Use path from returned Uri to create the corresponding file handle
			if (imageUri != null)
				imageFile=new File(imageUri.getPath());
		}

		if (imageFile != null)
		{
			try
			{
				// copyAssetToFile reads the asset's bytes through this descriptor.
				AssetFileDescriptor assetFd = getResources().getAssets().openFd(path);
				copyAssetToFile(assetFd, imageFile);
				// Asks the media scanner to index the new file so it appears in galleries and the
				// media store lookup in setAsWallpaper can find it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
			} catch (IOException e)
			{
				e.printStackTrace();
				return(null);
			}
		}

		return(imageUri);
	}

	private static String uniqueFileName(String rootPath, String name, String extension)
	{
		String fileName = name + extension;

		File file = new File(rootPath, fileName);

		int counter = 0;
		while (file.exists())
		{
			counter++;
			fileName = name + counter + extension;
			file = new File(rootPath, fileName);
		}

		return "file://" + rootPath + File.separator + fileName;
	}

	/**
	 * Streams the asset into destination in 8 KiB chunks; FileOutputStream truncates an existing
	 * file. IOExceptions are logged and rethrown, and both streams are closed in finally.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File destination) throws IOException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try
		{
			byte[] buffer = new byte[8192];
			int bytesRead;

			inputStream = new BufferedInputStream(assetFd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destination));

			// read returns -1 at end of stream; each pass writes only the bytesRead bytes actually
			// filled.
			while ((bytesRead = inputStream.read(buffer)) != -1)
			{
				outputStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		} finally
		{
			try
			{
				if (inputStream != null)
					inputStream.close();
				if (outputStream != null) outputStream.close();
			} catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps an index in photo_files to an asset path inside the gallery folder, e.g. a.jpg becomes
	 * Gallery208670/gallery_1002489_796455_208670/a.jpg; an empty entry gives an empty string, and
	 * an index outside the array throws.
	 */
	private String getPhotoPath(int entryIndex)
	{
		String[] photoFiles=getResources().getStringArray(R.array.Gallery208670_photo_files);

		if (!"".equals(photoFiles[entryIndex]))
			return("Gallery208670/gallery_1002489_796455_208670" + "/"+photoFiles[entryIndex]);
		else
			return("");
	}

	/**
	 * On builds before Gingerbread without chooser support, streams the asset straight into
	 * WallpaperManager. Otherwise copies it to storage, resolves a media store URI and offers it
	 * through an attach-data chooser; if no app can handle it, uses WallpaperHelper's fallback or
	 * WallpaperManager directly.
	 */
	private void setAsWallpaper(int photoIndex)
	{
		// Legacy wallpaper support for older platforms
		if (wallpaperEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
			// Set wallpaper using WallpaperManager
			String resourcePath = getPhotoPath(photoIndex);
			if (resourcePath != "") {
				try {
					// Set before setStream so the wallpaper-change broadcast it causes finds the
					// flag and shows the success toast; cleared again if the stream fails.
					wallpaperPending = true;
					try (InputStream inputStream = getResources().getAssets().open(resourcePath)) {
						WallpaperManager.getInstance(this).setStream(inputStream);
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			// The legacy branch ends here even when the path was empty.
			return;
		}

		// Not using legacy wallpaper support
		if (wallpaperEnabled)
		{
			// Verify that we can actually get an image path for this index
			String resourcePath=getPhotoPath(photoIndex);
			if (resourcePath == "")
			{
				return;
			}

			// Get image URI for index
			Uri photoUri = prepareImageUri(photoIndex, wallpaperEnabled);
			if (photoUri == null)
			{
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				return;
			}

			// Look up or insert the media store entry for the saved image
			String finalPath=(new File(photoUri.getPath())).getAbsolutePath();
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media._ID},
					MediaStore.Images.Media.DATA + "=? ",
					new String[]{finalPath}, null);
			// An existing row gives a content URI ending in its id, e.g. id 42 gives
			// .../images/media/42.
			if (cursor != null && cursor.moveToFirst())
			{
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (new File(photoUri.getPath()).exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, finalPath);
				photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else
			{
				// No row and no file leaves nothing to offer, so no chooser is shown.
				photoUri=null;
			}
			if (cursor != null)
				cursor.close();

			if (photoUri != null)
			{
				Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				wallpaperIntent.setDataAndType(photoUri, "image/*");
				wallpaperIntent.putExtra("mimeType", "image/*");
				// The grant flags let whichever app is chosen open the media store URI.
				wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
				// NEW_TASK lets the chooser be started with flags that do not depend on this
				// activity's task.
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityTitleForAnalytics();
				try
				{
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException e)
				{
					// Reached when no installed app handles the chooser intent.
					if (WallpaperHelper.hasFallback())
					{
						WallpaperHelper.applyFallback(this);
						return;
					}

					try
					{
						// Set wallpaper using WallpaperManager
						if (resourcePath != "") {
							try {
								wallpaperPending = true;
								try (InputStream inputStream = getResources().getAssets().open(resourcePath)) {
									WallpaperManager.getInstance(this).setStream(inputStream);
								}
								getActivityTitleForAnalytics();
							} catch (IOException e2) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
						return;
					} catch (NullPointerException npe)
					{
						// Unable to set the image; ignore
					}
				}
			}
		}
	}

	/**
	 * Returns null when sharing is off or the entry has no file name. Otherwise the URI's path is
	 * the asset path, e.g. /Gallery208670/.../a.jpg, which FileAssetProvider turns into an asset
	 * name by dropping the leading slash; its image/jpeg type matches that provider's getType.
	 */
	private Intent createShareIntent(int entryIndex)
	{
		if (!shareEnabled)
			return(null);

		Intent sendIntent=new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/jpeg");
		String path=getPhotoPath(entryIndex);
		if (path == "")
			return(null);

		sendIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("content://com.dalraro.animewallpapers.provider.FileAssetProvider/"+path));
		return(Intent.createChooser(sendIntent, getString(R.string.share_using)));
	}

	// Global implementation
	@Override
	public final void openPhoto(int photoIndex)
	{
		// Open photo view activity for the specified item
		try {
			// The detail activity is found by name at run time; if that class does not exist, the
			// catch below leaves the tap with no effect.
			Class imageViewActivity=Class.forName("com.dalraro.animewallpapers.Gallery208670"+"_Content");
			Intent imageIntent=new Intent(this, imageViewActivity);
			// CLEAR_TOP reuses a detail screen already in the task and closes anything above it,
			// so repeated taps do not stack copies.
			imageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			imageIntent.putExtra("index_position", photoIndex);
			ActivityLauncher.launch(this, imageIntent);
		} catch (ClassNotFoundException e) {
		}
	}
	
	// Overridable
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return(getString(R.string.Gallery208670_activity_title));
	}
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return("Photo Index");
	}
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return(false);
	}
	@Override
	public String[] getParentClassNamesArray()
	{
		return(this.getResources().getStringArray(R.array.activity_000_classes));
	}
	@Override
	protected boolean isDetailActivity()
	{
		return(false);
	}
	@Override
	protected boolean isParentReachable()
	{
		// Up navigation is offered only when the theme checker finds the material theme.
		return(featureChecker.hasTheme(this, "material"));
	}
	@Override
	protected boolean isToolbarEnabled()
	{
		return(true);
	}
	
	
	// Lifecycle
	@Override
	public
	void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Registered for ACTION_WALLPAPER_CHANGED in onCreate; toasts only while a direct set is
	 * pending, so each direct set gives at most one toast.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{

		// Implementation
		@Override public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	@Override
	public 
	boolean onContextItemSelected(MenuItem item)
	{
		// Item id holds the position of the selected photo
		final int entryIndex=item.getItemId();

		// Item ids come from getAdapterPosition, which gives -1 when the cell has lost its
		// position; such items go to the superclass.
		if (entryIndex == -1)
		{
			return(super.onContextItemSelected(item));
		}
		// Group ids match onCreateContextMenu: 1 for wallpaper, 3 for share; group 2 is consumed
		// with no action.
		switch (item.getGroupId())
		{
			case 1:
				if (wallpaperEnabled)
				{
					pendingPermissionRequest=2;
					selectedPosition=entryIndex;
					if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED)
					{
						// True after the user has refused once; the dialog's positive button then
						// asks again with the same request code.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							String msg=getString(R.string.file_save_permission_request);
							android.content.DialogInterface.OnClickListener rationaleListener=new PermissionRationaleListener(this);
							new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg)
								.setPositiveButton(android.R.string.ok, rationaleListener)
								.setNegativeButton(android.R.string.cancel, rationaleListener)
								.create().show();
						} else
						{
							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									pendingPermissionRequest);
						}
					} else
					{
						// Permission is already held, so the wallpaper is set right away.
						setAsWallpaper(selectedPosition);
					}
				}
				break;
			case 3:
			{
				// Share selected photo
				if (shareEnabled)
				{
					Intent shareIntent = createShareIntent(entryIndex);
					if (shareIntent != null)
					{
						startActivity(shareIntent);
					}
				}
				break;
			}
			case 2:
				break;
			default:
				return(super.onContextItemSelected(item));
		}
		return true;
	}

	/**
	 * Creates one square cell per entry in photo_index_files and loads its thumbnail through
	 * ImageCache. The position a cell reports is used by the activity as an index into
	 * photo_files, so both arrays are read by the same index.
	 */
	public static
	final class ThumbnailAdapter extends RecyclerView.Adapter
	{
		// Cached values
		String[] photoFiles;
		Resources resources;
		private final LayoutInflater inflater;
		private ImageCache imageCache=null;
		/**
		 * Read only once, in the constructor.
		 */
		int fileArrayId=R.array.Gallery208670_photo_index_files;
		private int thumbnailSize;

		// Callbacks
		private PhotoClickListener clickListener;

		public ThumbnailAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener)
		{
			inflater=LayoutInflater.from(context);
			imageCache=ImageCache.getInstance(context);
			resources=context.getResources();
			photoFiles=resources.getStringArray(fileArrayId);
			this.thumbnailSize=thumbnailSize;
			this.clickListener=clickListener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			ThumbnailViewHolder imageCell = (ThumbnailViewHolder) holder;
			if (imageCell != null && imageCell.thumbnail != null)
			{
				// Thumbnails sit in the same asset folder as the full-size photos but are named by
				// photo_index_files.
				final String thumbnailName = "Gallery208670" + "/" + "gallery_1002489_796455_208670" + "/" +
							photoFiles[position];
				final ImageLoadTask newimage = new ImageLoadTask(imageCell.thumbnail, thumbnailName);
				// When the cache returns a drawable at once it is applied and the tag cleared; a
				// null result leaves the view and its tag as they are, with newimage handed to
				// loadBitmap.
				imageCell.thumbnail.setTag(thumbnailName);
				BitmapDrawable drawable = imageCache.loadBitmap(thumbnailName, newimage);
				if (drawable != null)
				{
					imageCell.thumbnail.setImageDrawable(drawable);
					imageCell.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			// Every holder gets the same square size and the same click listener.
			return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
		}

		public static
		final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener
		{
			ImageView thumbnail=null;
			private PhotoClickListener clickListener;

			public ThumbnailViewHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener)
			{
				super(itemView);

				this.clickListener=clickListener;
				itemView.setOnClickListener(this);
				// A context menu is attached only when at least one of the two actions is enabled.
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail=(ImageView)itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Square cells sized to the column width from onCreate, so a row of cells
					// spans the display width.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							thumbnailSize, thumbnailSize));
				}

			}

			@Override public final void onClick(View v)
			{
				if (clickListener!=null)
				{
					// The position can be -1 if the item moved or went away during an update; it
					// is passed on unchanged.
					int adapterPosition = getAdapterPosition();
					clickListener.openPhoto(adapterPosition);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// This position becomes every menu item's id, which onContextItemSelected reads as
				// the photo index.
				int index=getAdapterPosition();

				// Context menu items
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					menu.add(1, index, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add(3, index, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override protected void onPause()
	{
		super.onPause();
	}

	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// An interrupted request yields empty results, which are treated as a refusal.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(selectedPosition);
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override protected void onStart()
	{
		super.onStart();
	}

	@Override protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public
	void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperChanged=new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Unregistered in onDestroy, so the receiver is active for the whole life of the activity.
		registerReceiver(wallpaperReceiver, wallpaperChanged);
	
		//Cache values
		if (windowColor == -1)
			windowColor= AppConfig.getWindowColor(this);
	
		// Set toolbar title
		setToolbarTitle(R.string.Gallery208670_activity_title);

		// Setup grid of thumbnails
		recyclerView=(RecyclerView)findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Example: a 1000x1920 display gives min(333, 640) = 333; 1000/333 = 3 but 3 < 3.003,
			// so 4 columns of 1000/4 = 250 pixels. A 1080-wide portrait display gives 3 columns of
			// 360.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / columnWidth;
			if (columnCount < (double)display.getWidth() / columnWidth) {
				columnCount++;
			}
			columnWidth = display.getWidth() / columnCount;

			// Changes to the items do not change the RecyclerView's own size, so it can skip
			// re-measuring itself.
			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				case 0:
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			thumbnailAdapter = new ThumbnailAdapter(this, columnWidth, this);
			if (layoutMode==1)
			{
				// The 4.0f spacing decoration is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(thumbnailAdapter);
		}

	 	// Setup ads
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}


	@Override
	public
	boolean onCreateOptionsMenu(Menu menu)
	{
		return(super.onCreateOptionsMenu(menu));
	}
	
	@Override
	public
	void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public
	void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public
	boolean onOptionsItemSelected(MenuItem item)
	{
		return(super.onOptionsItemSelected(item));
	}

}
