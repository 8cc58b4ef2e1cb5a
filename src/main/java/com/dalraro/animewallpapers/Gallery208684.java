package com.dalraro.animewallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Gallery208684 extends AndromoActivity implements PhotoClickListener
{
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = (!BuildFlags.isWallpaperDisabled());

	private static AndromoActivity.ThemeChecker navigationHelper = new AndromoActivity.ThemeChecker();

	// Window color from AppConfig; -1 until onCreate reads it
	int windowColor = -1;
	private int selectedIndex = -1;

	// Set while a wallpaper change started from this screen is pending
	private boolean wallpaperSetPending = false;
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	GridAdapter adapter;

	private int columnWidth = 0;
	private int columnCount = 0;
	private int layoutType = 1;

	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Only wallpaper changes started from this screen produce a toast. Changes from
			// elsewhere are ignored.
			if (wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Used to proxy photo click events up from the view itself.
	 */
	@Override
	public final void openPhoto(int position)
	{
		Intent i;
		try
		{
			// The detail screen is looked up by name. If the class is absent, the tap does
			// nothing.
			Class detailClass = Class.forName("com.dalraro.animewallpapers.Gallery208684_Content");
			i = new Intent(this, detailClass);
			// CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
			// one.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("index_position", position);
			ActivityLauncher.launch(this, i);
		}
		catch (ClassNotFoundException e)
		{
		}
	}

	/**
	 * Adapter wrapping the above images grid view.
	 */
	public static final class GridAdapter extends RecyclerView.Adapter
	{

		/**
		 * Loader/cacher for thumbnail images.
		 */
		private ImageCache imageLoader = null;

		/**
		 * Used to inflate photo thumbnail layouts from XML.
		 */
		private final LayoutInflater inflater;

		/**
		 * Target (requested) thumbnail size.
		 */
		private int thumbnailSize;

		String[] photoFiles;
		Resources resources;
		int fileArrayId = R.array.Gallery208684_photo_index_files;

		/**
		 * Target click listener for image tap events.
		 */
		private PhotoClickListener clickListener;

		/**
		 * Initializes a new adapter with the specified thumbnail size, in pixels.
		 */
		public GridAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener)
		{
			inflater = LayoutInflater.from(context);

			imageLoader = ImageCache.getInstance(context);

			// Load in photo filenames
			resources = context.getResources();
			photoFiles = resources.getStringArray(fileArrayId);

			// set member vars
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		/**
		 * Returns number of items in the adapter (photo count)
		 */
		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		/**
		 * Method overridden to recycle views.
		 */
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position)
		{
			// Recycle ViewHolder's items

			ThumbnailHolder holder = (ThumbnailHolder) viewholder;
			if ((holder == null) || (holder.thumbnail == null))
			{
				return;
			}

			String filename = "Gallery208684/gallery_1002489_796455_208684/" + photoFiles[position];

			ImageLoadTask task = new ImageLoadTask(holder.thumbnail, filename);
			// The tag records which file this recycled view is waiting for. It is cleared below
			// when the cache fills the view at once.
			holder.thumbnail.setTag(filename);

			BitmapDrawable cachedThumbnail = imageLoader.loadBitmap(filename, task);
			// On a cache miss the view keeps its tag and whatever image it showed before.
			if (cachedThumbnail != null)
			{
				holder.thumbnail.setImageDrawable(cachedThumbnail);
				holder.thumbnail.setTag(null);
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View itemLayoutView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			return new ThumbnailHolder(itemLayoutView, thumbnailSize, clickListener);
		}


		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			private PhotoClickListener clickListener;
			ImageView thumbnail = null;

			public ThumbnailHolder(View itemLayoutView, int targetThumbnailSize, PhotoClickListener clickListener)
			{
				super(itemLayoutView);
				this.clickListener = clickListener;

				itemLayoutView.setOnClickListener(this);

				// The long-press menu is attached only when at least one menu action exists.
				if (wallpaperEnabled || shareEnabled)
				{
					itemLayoutView.setOnCreateContextMenuListener(this);
				}

				// Get reference to thumbnail ImageView
				// Scale to square the size of our target thumbnail
				thumbnail = (ImageView) itemLayoutView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Forces a square thumbnail of the column width passed in by the activity.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(targetThumbnailSize, targetThumbnailSize));
				}
			}

			/**
			 * Handle the click on an image thumbnail, and propagate it up to
			 * the click handler.
			 */
			@Override
			public final void onClick(View view)
			{
				if (clickListener != null)
				{
					// May be -1 when the holder is no longer bound. The listener receives it
					// unchanged.
					int position = getAdapterPosition();
					clickListener.openPhoto(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled)
				{
					menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled)
				{
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The menu item id carries the adapter position and the group id carries the action: 1 for
		// wallpaper, 3 for share.
		final int position = item.getItemId();
		// -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns when the holder was no
		// longer bound as the menu was built.
		if (position != -1)
		{
			Intent shareIntent;
			switch (item.getGroupId())
			{
				case 1:
					// Wallpaper setting
					if (wallpaperEnabled)
					{
						// Remember the request and item here, because the permission result
						// arrives later in onRequestPermissionsResult, which resumes with
						// pendingItemId.
						pendingRequestCode = 2;
						pendingItemId = position;
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String message = getString(R.string.file_save_permission_request);
								// Request the permission once the user confirms
								DialogInterface.OnClickListener applyBtn = new DialogInterface.OnClickListener()
								{
									@Override
									public final void onClick(DialogInterface dialog, int which)
									{
										// Cancel shares this listener, so any button other than OK
										// dismisses without asking for the permission.
										if (which != DialogInterface.BUTTON_POSITIVE)
										{
											return;
										}
										ActivityCompat.requestPermissions(Gallery208684.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
									}
								};
								AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
								alertDialog
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, applyBtn)
										.setNegativeButton(android.R.string.cancel, applyBtn)
										.create()
										.show();
								return true;
							}
							// Request code 2 must match the case handled in
							// onRequestPermissionsResult.
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							return true;
						}
						setAsWallpaper(pendingItemId);
					}
					break;

				case 2:
					// Photo editing
					break;

				case 3:
					// Share
					if (shareEnabled)
					{
						if (shareEnabled)
						{
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String path = photoPath(position);
							if (path != "")
							{
								// The content URI path is the asset path under the app's
								// FileAssetProvider authority.
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dalraro.animewallpapers.provider.FileAssetProvider/" + path));
								shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}
							else
							{
								shareIntent = null;
							}
						}
						else
						{
							shareIntent = null;
						}

						if (shareIntent != null)
						{
							startActivity(shareIntent);
							return true;
						}
					}
					break;

				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
				// An empty grantResults array means the request was interrupted. In that case, and
				// on denial, nothing is set.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
				{
					setAsWallpaper(pendingItemId);
				}

				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);

				break;
		}
	}

	int pendingRequestCode;
	private int pendingItemId;

	private void setAsWallpaper(int position)
	{
		if (!wallpaperEnabled)
		{
			return;
		}

		// Below API 9 the asset stream goes straight to WallpaperManager, unless WallpaperHelper
		// asks for the attach-data path.
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.supportsChooser())
		{
			// Older devices: just load it and hand it to the WallpaperManager
			String filename = photoPath(position);
			if (filename != "")
			{
				try
				{
					// Set before setStream so the WALLPAPER_CHANGED broadcast shows the success
					// toast. It is cleared on failure so an unrelated later change shows no toast.
					wallpaperSetPending = true;
					try (InputStream imageIn = this.getResources().getAssets().open(filename))
					{
						WallpaperManager.getInstance(this).setStream(imageIn);
					}
					getActivityTitleForAnalytics();
				}
				catch (IOException e)
				{
					wallpaperSetPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}

		if (wallpaperEnabled)
		{
			String filename = photoPath(position);
			if (filename != "")
			{
				// Copy the file to the pictures directory and invoke ACTION_ATTACH_DATA on it
				Uri wallpaperTempUri = copyAssetToPictures(position, wallpaperEnabled);
				if (wallpaperTempUri == null)
				{
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}

				File wallpaperFile = new File(wallpaperTempUri.getPath());
				String filePath = wallpaperFile.getAbsolutePath();

				// Look up an existing media store row for the copied file by its path. This reuses
				// its content URI instead of inserting a second row for the same file.
				Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePath}, null);

				Uri uri;
				if ((cur != null) && cur.moveToFirst())
				{
					// The image is already in the media store
					int idx = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
					int photoId = cur.getInt(idx);
					uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photoId));
				}
				else if (wallpaperFile.exists())
				{
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.ImageColumns.DATA, filePath);
					uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				else
				{
					uri = null;
				}
				if (cur != null)
				{
					cur.close();
				}

				if (uri != null)
				{
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Lets the chosen app read the media store image without holding storage
					// permission itself.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try
					{
						startActivity(chooserIntent);
						return;
					}
					catch (ActivityNotFoundException ex)
					{
						// Fallback order when no app handles the chooser: the helper's fallback
						// first, then setting the stream directly.
						if (WallpaperHelper.hasFallback())
						{
							WallpaperHelper.applyFallback(this);
							return;
						}

						// No activity handles the chooser, so set the wallpaper directly
						try
						{
							if (filename != "")
							{
								try
								{
									wallpaperSetPending = true;
									try (InputStream imageIn = this.getResources().getAssets().open(filename))
									{
										WallpaperManager.getInstance(this).setStream(imageIn);
									}
									getActivityTitleForAnalytics();
								}
								catch (IOException e)
								{
									wallpaperSetPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
							return;
						}
						catch (NullPointerException npe)
						{
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Copies the specified asset to the SD card in the directory assigned to public pictures.
	 *
	 * @param itemId            - The item ID for the photo - used to lookup the asset path
	 * @param forWallpaper - If true, the copy is named "wallpaper" instead of after the asset
	 * @return Uri or null - The function returns a Uri to the SD card copy of the asset, or null when the copy fails
	 */
	private Uri copyAssetToPictures(int itemId, boolean forWallpaper)
	{
		Uri imageUri = null; // The return value
		File imageFile = null; // Reference to the copy on disk

		// Get the asset's path
		String assetUrl = photoPath(itemId);

		// If the asset URL is valid, use it
		if (assetUrl != "")
		{
			Uri assetUri;

			// Verify the asset URI
			assetUri = Uri.parse(assetUrl);
			if (assetUri != null)
			{
				// Attempt to get the filename from the resource string
				String assetFilename = assetUri.getLastPathSegment();
				String assetExtension = (assetFilename != null) && assetFilename.contains(".") ? assetFilename.substring(assetFilename.lastIndexOf(".")) : "";

				String prefix;
				String suffix;
				// With forWallpaper the base name is "wallpaper" plus the asset's extension.
				// uniqueFileUrl still appends a counter when that name is taken.
				if (forWallpaper)
				{
					if ((assetFilename != null) && assetFilename.contains("."))
					{
						prefix = "wallpaper";
						suffix = assetFilename.substring(assetFilename.lastIndexOf("."));
					}
					else
					{
						prefix = "wallpaper";
						suffix = ".jpg";
					}
				}
				else if ((assetFilename != null) && !assetFilename.equals(""))
				{
					prefix = assetFilename;
					suffix = assetExtension;
				}
				else
				{
					prefix = "image";
					suffix = ".jpg";
				}

				File dataDirectory = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					// The copy goes into an "Anime Wallpapers HD" folder under the public pictures
					// directory.
					dataDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpapers HD");
				}
				else
				{
					dataDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpapers HD");
				}
				if (!dataDirectory.exists())
				{
					dataDirectory.mkdirs();
				}

				// Create a valid path for a unique file
				String directoryPath = dataDirectory.getAbsolutePath();
				if (directoryPath != null)
				{
					String imageUrl = uniqueFileUrl(directoryPath, prefix, suffix);
					if (imageUrl != null)
					{
						imageUri = Uri.parse(imageUrl);
						if (imageUri != null)
						{
							imageFile = new File(imageUri.getPath());
						}
					}
				}

				if (imageFile != null)
				{
					try
					{
						AssetFileDescriptor assetAFD = this.getResources().getAssets().openFd(assetUrl);

						// Perform the copy
						copyStream(assetAFD, imageFile);

						// Asks the media scanner to index the new file so it appears to gallery
						// apps and the media store.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
						sendBroadcast(mediaScanIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						return null;
					}
				}
			}
		}

		return imageUri;
	}

	/**
	 * Helper method that generates a unique filename. If filename exists, then
	 * a counter is appended.
	 *
	 * @param path      - Path the file will reside in
	 * @param prefix    - Prefix for the filename
	 * @param extension - Typical 3 or 4 character extension (ie. .mp3)
	 * @return a file:// URL for the unique file
	 */
	private static String uniqueFileUrl(String path, String prefix, String extension)
	{
		// Worked example: with prefix "wallpaper" and extension ".jpg" it tries wallpaper.jpg,
		// then wallpaper1.jpg, wallpaper2.jpg and so on, returning the first name not on disk.
		String uniqueFile = prefix + extension;
		File file = new File(path, uniqueFile);
		int lastIndex = 0;

		while (file.exists())
		{
			lastIndex++;
			uniqueFile = prefix + lastIndex + extension;
			file = new File(path, uniqueFile);
		}

		return "file://" + path + File.separator + uniqueFile;
	}

	/**
	 * Copies the contents of an asset file descriptor to a file.
	 *
	 * @param fd   - AssetFileDescriptor of the source asset
	 * @param file - Destination file
	 * @throws IOException if reading, writing or closing fails
	 */
	private static void copyStream(AssetFileDescriptor fd, File file) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			final int BUFFER_SIZE = 8192;
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			in = new BufferedInputStream(fd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			// read returns -1 only at end of stream, and only len bytes are written because any
			// read may fill the buffer partly.
			while ((len = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}


	private String photoPath(int position)
	{
		// The position indexes this array while the grid adapter indexes
		// Gallery208684_photo_index_files, so both arrays must list the same photos in the same
		// order. A position past the end throws ArrayIndexOutOfBoundsException.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery208684_photo_files);
		String path = "";
		if (!"".equals(photoFiles[position]))
		{
			path = "Gallery208684/gallery_1002489_796455_208684/" + photoFiles[position];
		}

		return path;
	}

	@Override
	protected boolean isParentReachable()
	{
		return navigationHelper.hasTheme(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery208684_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Register broadcast receivers
		IntentFilter filter;
		filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, or the
		// receiver leaks or unregistering throws.
		registerReceiver(wallpaperChangedReceiver, filter);

		// Keeps a window color already set on the field and looks it up only when unset.
		if (windowColor == -1)
		{
			windowColor = AppConfig.getWindowColor(this);
		}
		setToolbarTitle(R.string.Gallery208684_activity_title);

		// Recycler content
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Thumbnails take a third of the smaller screen dimension, then fill the width evenly
			int dimen = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / dimen;
			// Rounds the column count up whenever the width is not an exact multiple, so no column
			// is wider than dimen.
			if (columnCount < (double) display.getWidth() / dimen)
			{
				columnCount++;
			}
			columnWidth = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			// Assign a layout manager based on the type selected
			switch (layoutType)
			{
				case 0:
					// Linear ListView
					layoutManager = new LinearLayoutManager(this);
					break;

				case 1:
					// Grid
					layoutManager = new GridLayoutManager(this, columnCount);
					break;

				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// The column width doubles as the thumbnail size, so thumbnails fill their columns.
			adapter = new GridAdapter(this, columnWidth, this);

			if (layoutType == 1)
			{
				// Spacing decoration is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Unregister broadcast receivers
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		// Load the content ad
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}
}
