/*
 * Shows a grid of photo thumbnails, taken from a string-array resource of asset file names, and
 * lets the user open a photo, share it or set it as wallpaper from a long-press menu. onCreate
 * sizes the thumbnails from the display and hands them to ThumbnailAdapter. Its holders route taps
 * to openPhoto through PhotoClickListener, and route menu choices to onContextItemSelected through
 * menu group ids. A wallpaper choice first passes a storage-permission check that can resume in
 * onRequestPermissionsResult using the stored selectedPosition. A receiver registered in onCreate
 * and unregistered in onDestroy shows a success toast when the wallpaper-changed broadcast arrives
 * while wallpaperSetPending is set.
 */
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
import android.content.res.AssetManager;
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

public class Gallery208673 extends AndromoActivity implements PhotoClickListener {
	
    /**
     * Computed once when the class loads. It is static so the static nested ThumbnailHolder can
     * read it, and it gates both the wallpaper menu entry and setWallpaper.
     */
    private static boolean allowWallpaper = !BuildFlags.isWallpaperDisabled();
    /**
     * Always true here. Together with allowWallpaper it decides whether each holder registers a
     * context menu listener at all.
     */
    private static boolean allowShare = true;
    
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}


	// Handles the refresh of all ad-related elements
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}
	
	
	private ThumbnailAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * -1 means the color has not been loaded yet; onCreate reads it from AppConfig only while it
	 * still holds -1.
	 */
	int windowColor = -1;
	private int selectedIndex = -1;
    private static ThemeChecker themeChecker = new ThemeChecker();
    /**
     * Set to 2 before a storage permission request; onRequestPermissionsResult only acts on that
     * same code.
     */
    int pendingRequestCode;
    /**
     * Adapter position of the photo chosen for wallpaper, kept in a field because the permission
     * request answers asynchronously in onRequestPermissionsResult.
     */
    private int selectedPosition;
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on failure or by the
     * receiver. Only wallpaper changes started here therefore produce the success toast.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value falls through to a vertical
     * list.
     */
    private int layoutType = 1;

	
	// Implement the contents of the custom photo index
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    // Registered before anything else so a wallpaper change started from this screen is seen.
	    // It is paired with unregisterReceiver in onDestroy.
	    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	    registerReceiver(wallpaperChangeReceiver, intentFilter);
		
		if (windowColor == -1) {
			windowColor = AppConfig.getWindowColor(this);
		}
		
        setToolbarTitle(R.string.Gallery208673_activity_title);
        
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			// Thumbnails start at a third of the shorter side, the column count is rounded up, and
			// the width is then split evenly. Example for 1920x1080: min(640,360)=360, 1920/360=5,
			// 5.33 > 5 so 6 columns, final size 1920/6=320. For 1080x1920: 360, exactly 3 columns,
			// size stays 360.
			thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnCount = display.getWidth()/thumbnailSize;
			// The integer quotient is compared with the exact quotient to detect a remainder,
			// which gives a ceiling division.
			if (columnCount < (display.getWidth() / (double) thumbnailSize)) {
				columnCount++;
			}
			// Integer division can leave a few pixels unused at the right edge, for example 1000/3
			// = 333 with 1 pixel left over.
			thumbnailSize = display.getWidth() / columnCount;
			
	    	recyclerView.setHasFixedSize(true);
	    	// The default label sits before case 0, so any unexpected layoutType uses the linear
	    	// layout manager.
	    	switch (layoutType) {
	    	default:
	    	case 0:
		        layoutManager = new LinearLayoutManager(this);
	    		break;
	    	case 1:
		        layoutManager = new GridLayoutManager(this, columnCount);
	    		break;
	    	}
	        recyclerView.setLayoutManager(layoutManager);
	        
	        // The activity is passed as the click listener, so holder taps end up in openPhoto.
	        adapter = new ThumbnailAdapter(this, thumbnailSize, this);
	        if (layoutType == 1) {
	        	// Spacing is added only for the grid; the list layout gets no decoration.
	        	recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
	        }
	        recyclerView.setAdapter(adapter);
		}
        
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}
	
	
	/**
	 * Static nested adapter that reads the thumbnail file names once, at construction, from the
	 * photo_index_files array; the item count is that array's length. Positions it hands out are
	 * also used by getPhotoPath as indices into the separate photo_files array.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {
	
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		Resources resources;
		String[] photoFiles;
		int arrayResId = R.array.Gallery208673_photo_index_files;
		private int thumbnailSize;
		private PhotoClickListener clickListener;
		
		public ThumbnailAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
	        resources = context.getResources();
	        photoFiles = resources.getStringArray(arrayResId);
	        this.thumbnailSize = thumbnailSize;
	        this.clickListener = clickListener;
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// create a new view
		    View v = LayoutInflater.from(parent.getContext())
		                           .inflate(R.layout.index_grid_entry, parent, false);
		                           
		    ThumbnailHolder vh = new ThumbnailHolder(v, thumbnailSize, clickListener);
		    return vh;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
		    // Skips binding when the inflated entry layout has no thumbnail view.
		    if (thumbnailHolder == null || thumbnailHolder.thumbnail == null) {
		    	return;
		    }

		    String assetPath = "Gallery208673/gallery_1002489_796455_208673/" + photoFiles[position];
		    ImageLoadTask loadTask = new ImageLoadTask(thumbnailHolder.thumbnail, assetPath);
	        // The tag records which asset path the view is currently bound to. It is cleared below
	        // when a cached drawable is applied at once.
	        thumbnailHolder.thumbnail.setTag(assetPath);
	    	// The cache either returns a drawable right away or null. On null, this method leaves
	    	// the drawable and the path tag as they are, and loadTask has already been handed to
	    	// the cache.
	    	BitmapDrawable cachedImage = imageCache.loadBitmap(assetPath, loadTask);
	        if (cachedImage != null) {
	        	thumbnailHolder.thumbnail.setImageDrawable(cachedImage);
	        	thumbnailHolder.thumbnail.setTag(null);
	        }
		}
		
		
		/**
		 * Static holder that reads the outer static allowWallpaper and allowShare flags, so it
		 * needs no activity reference beyond the listener.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;
			
			public ThumbnailHolder(View view, int thumbnailSize, PhotoClickListener clickListener) {
		        super(view);
		        this.clickListener = clickListener;
		        view.setOnClickListener(this);
		        // Without any enabled action no listener is set, so a long press opens no menu.
		        if (allowWallpaper || allowShare) {
		        	view.setOnCreateContextMenuListener(this);
		        }
		        
		        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
		        if (thumbnail != null) {
		        	// Forces a square of the size computed in onCreate, so every grid cell has the
		        	// same height.
		        	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
		        }
			}

			@Override
			public void onClick(View v) {
				if (this.clickListener != null) {
					// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is
					// not bound to a position, and that value is passed on unchanged.
					int index = this.getAdapterPosition();
					this.clickListener.openPhoto(index);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position becomes the menu item id. onContextItemSelected reads it
				// back as the photo index and ignores -1.
				int id = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (allowWallpaper) {
					// Group 1 is wallpaper and group 3 is share; onContextItemSelected switches on
					// these group ids.
					menu.add(1, id, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (allowShare) {
					menu.add(3, id, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		
		}
	}


	@Override
	public final void openPhoto(int position) {
		try {
			// The detail activity is looked up by name at run time; if the class cannot be found,
			// the catch does nothing and the tap has no visible effect.
			Class<?> contentClass = Class.forName("com.dalraro.animewallpapers.Gallery208673_Content");
			Intent intent = new Intent(this, contentClass);
			// Clears any activities above an existing instance of the detail activity in the task
			// and passes the tapped position under index_position.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			
			// launch the activity
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
			
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
    
	@Override
	public String[] getParentClassNamesArray() {
		// Parent activity class names come from the activity_000_classes array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		// The parent is reachable only when the theme checker reports the "material" theme for
		// this activity.
		return themeChecker.hasTheme(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}


	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Gallery208673_activity_title);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	/**
	 * Copies the asset to Pictures/Anime Wallpapers HD under a name not yet used, asks the media
	 * scanner to index it, and returns its file URI. Returns null for an empty asset path or a
	 * failed copy.
	 */
	private Uri getPhotoUri(int position, boolean forWallpaper) {
		Uri photoUri = null;
		Uri returnUri = null;
		File photoFile = null;
		String photoPath = getPhotoPath(position);
		String baseFilename = "image";
		String baseFileExt = ".jpg";
		
		// An empty path, meaning an empty entry in photo_files, makes the method skip all work and
		// return null.
		if (photoPath != "") {
			photoUri = Uri.parse(photoPath);
			if (photoUri != null) {
				String fileName = photoUri.getLastPathSegment();
				// Takes the extension including its dot from the last dot, for example "cat.png"
				// gives ".png"; it is empty when there is no dot.
				String fileExt = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
				
				// Wallpaper copies are always named "wallpaper" plus the asset's extension, or
				// ".jpg" when it has none. Repeated sets therefore yield wallpaper.jpg,
				// wallpaper1.jpg, wallpaper2.jpg and so on via uniqueFileUri.
				if (forWallpaper) {
					baseFilename = "wallpaper";
					if (fileName != null && fileName.contains(".")) {
						baseFilename = "wallpaper";
						baseFileExt = fileName.substring(fileName.lastIndexOf("."));
					}
				} else {
					baseFilename = "image";
					if (fileName != null && !"".equals(fileName)) {
						baseFilename = fileName;
						baseFileExt = fileExt;
					}
				}
				
				File path;
				// From API 8 the public Pictures directory is asked for; older releases build the
				// same Pictures path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpapers HD");
				}
				else {
					path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpapers HD");
				}
				
				if (!path.exists()) {
					path.mkdirs();
				}
				
				String pathString = path.getAbsolutePath();
				if (pathString != null) {
					pathString = uniqueFileUri(pathString, baseFilename, baseFileExt);
				}
				
				if (pathString != null) {
					returnUri = Uri.parse(pathString);
					if (returnUri != null) {
						photoFile = new File(returnUri.getPath());
					}
				}
				
				if (photoFile != null) {
			        AssetManager assetManager = getResources().getAssets();

			        try {
			            // openFd throws an IOException for assets stored compressed in the
			            // package. That, like any copy failure, makes this method return null, and
			            // setWallpaper then shows the failure toast.
			            copyAsset(assetManager.openFd(photoPath), photoFile);
			            
				    	// Ask the media scanner to scan the new file to make it appear in the gallery
				    	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri));
			        } catch (IOException e) {
			            e.printStackTrace();
			            return null;
			        }
				}
				
			}
		}
		
		return returnUri;
	}

	
	// Builds a file URI in the directory, appending a counter to the name until no such file exists
	private static String uniqueFileUri(String directory, String baseName, String extension) {
		String fileName = baseName + extension;
		File file = new File(directory, fileName);
		int fileIndex = 0;
		
		while (file.exists()) {
			fileIndex++;
			fileName = baseName + fileIndex + extension;
			file = new File(directory, fileName);
		}
		
		return "file://" + directory + File.separator + fileName;
	}
	
    /**
     * Copies the {@code assetFd} resource to the destination file.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File destination) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            // Reads in 8 KB chunks until -1 and writes only the count bytes actually read, since
            // the last chunk usually fills the buffer only partly.
            byte[] buffer = new byte[8192];
            int count;

            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // Logs and rethrows so getPhotoUri still sees the failure and returns null.
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the output stream flushes its buffered bytes to the file, so a failure there
            // is rethrown as a failed copy.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    private String getPhotoPath(int position) {
		String photoPath = "";
		// Full-size names come from photo_files, indexed by the same position as the thumbnail
		// array. An empty entry yields "", which every caller treats as "no photo".
		String[] arrayFiles = getResources().getStringArray(R.array.Gallery208673_photo_files);
		
		if (!"".equals(arrayFiles[position])) {
			photoPath = "Gallery208673/gallery_1002489_796455_208673/" + arrayFiles[position];
		}
		
		return photoPath;
	}


	private void setWallpaper(int position) {
		if (allowWallpaper) {
			// Two routes: before Gingerbread, and without chooser support, the asset is streamed
			// straight into WallpaperManager. Otherwise it is copied to public storage and offered
			// to other apps through an ACTION_ATTACH_DATA chooser.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					try {
						// Set before setStream so the wallpaper-changed broadcast, handled by the
						// receiver on the main thread afterwards, finds it true and shows the
						// toast.
						wallpaperSetPending = true;
					    try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
				        	WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
							wallpaperManager.setStream(inputStream);
					    }
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (allowWallpaper) {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					// allowWallpaper is true on this branch, so the copy is written under the
					// "wallpaper" base name.
					Uri destinationUri = getPhotoUri(position, allowWallpaper);
					if (destinationUri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					final String destinationPath = destinationUri.getPath();
					File destFile = new File(destinationPath);
					String file = destFile.getAbsolutePath();
					// Looks up the copied file's MediaStore row by its DATA path, so other apps
					// get a content URI instead of a file path.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] {MediaStore.Images.ImageColumns._ID},
							MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[] {file}, null);
					Uri uri = null;
					// The row exists if the scanner broadcast from getPhotoUri has already been
					// processed; otherwise a row holding only the path is inserted, and only if
					// the copy exists.
					if (cursor != null && cursor.moveToFirst()) {
						// Already exists in media store
						int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
						uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
					} else {
						// Doesn't exist - insert
						if (destFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.ImageColumns.DATA, file);
							uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
					}
					if (cursor != null) {
						cursor.close();
					}
					
					if (uri != null) {
						final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						attachIntent.setDataAndType(uri, "image/*");
						attachIntent.putExtra("mimeType", "image/*");
						// The grant flags let the chosen app open the content URI it receives.
						attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						
						Intent wallpaperIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
						wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						getActivityTitleForAnalytics();
						
						try {
		        			startActivity(wallpaperIntent);
						} catch (ActivityNotFoundException e) {
				            if (WallpaperHelper.hasFallback()) {
				                WallpaperHelper.applyFallback(this);
				            } else {
			    				try {
			    					if (photoPath != "") {
			    						try {
			    							wallpaperSetPending = true;
			    							try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
			    					        	WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			    								wallpaperManager.setStream(inputStream);
			    							}
			    							getActivityTitleForAnalytics();
			    						} catch (IOException e2) {
			    							wallpaperSetPending = false;
			    							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			    						}
			    					}
			    				} catch (NullPointerException e3) {
			    					
			    				}
				            }
						}
					}
				}
			}
		}
	}
	
	
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	Intent intent;
    	int id = item.getItemId();
    	// The item id is the adapter position set in onCreateContextMenu; -1 means no bound item,
    	// so the choice is passed to the superclass.
    	if (id != -1){
    		switch (item.getGroupId()) {
    		case 1: // Wallpaper
	        	if (allowWallpaper) {
	        		// The request code and position are stored before the permission flow because
	        		// its answer arrives later in onRequestPermissionsResult.
	        		pendingRequestCode = 2;
	        		selectedPosition = id;
	        		// Check storage write permission
	            	// check to see if our activity has already been granted this permission
	            	if (ContextCompat.checkSelfPermission(this,
	            	        Manifest.permission.WRITE_EXTERNAL_STORAGE)
	            	        != PackageManager.PERMISSION_GRANTED) {
	            		
		                // When a rationale is due, a dialog explains it: OK requests the
		                // permission with the same code, and Cancel just closes it.
		                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
		                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		
		                    // Show an explanation to the user *asynchronously* -- don't block
		                    // this thread waiting for the user's response! After the user
		                    // sees the explanation, try again to request the permission.
		                    String permissionExplanation = this.getString(R.string.file_save_permission_request);
		                	DialogInterface.OnClickListener confirmListener =
		        					new DialogInterface.OnClickListener() {
		                                @Override
		        						public void onClick(DialogInterface dialog, int which) {
                                            switch (which){
	                                        case DialogInterface.BUTTON_POSITIVE:
	                                            ActivityCompat.requestPermissions(Gallery208673.this,
	                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                                                    pendingRequestCode);
	                                        	return;
	
	                                        case DialogInterface.BUTTON_NEGATIVE:
	                                        	return;
	                                        	
                                            }
	                                    }
	                                };
		        			
		        			final AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this)
				        		.setMessage(permissionExplanation)
				        		.setPositiveButton(android.R.string.ok, confirmListener)
				        		.setNegativeButton(android.R.string.cancel, confirmListener);
		        			
		                    confirmDialog.create().show();
		                } else {

		                    // No explanation needed, we can request the permission.
		            		ActivityCompat.requestPermissions(this,
	                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                                pendingRequestCode);
		                }
	            	} else {
	            		// Permission already granted, so the wallpaper is set immediately without
	            		// a round trip through onRequestPermissionsResult.
	            		setWallpaper(selectedPosition);
	
	            	}
	        	}
	    		return true;
    		// Group 2 has no action but is still reported as handled.
    		case 2:
    			return true;
    		case 3: // Share
	        	if (allowShare) {
	        		String photoPath;
			        String type;
			        Intent shareIntent;
			        Uri uri;
			        
		        	if (allowShare) {
		        		// Sharing writes no copy. It sends a content URI built from the asset
		        		// provider authority plus the asset path, and the MIME type is always
		        		// image/jpeg whatever the file extension.
		        		intent = new Intent(Intent.ACTION_SEND);
		        		type = "image/jpeg";
		        		intent.setType(type);
		        		
		        		photoPath = getPhotoPath(id);
		        		if (photoPath != "") {
	                        uri = Uri.parse("content://com.dalraro.animewallpapers.provider.FileAssetProvider/" + photoPath);
		        			intent.putExtra(Intent.EXTRA_STREAM, uri);
		        			shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
		        		} else {
		        			shareIntent = null;
		        		}
		        	} else {
		        		shareIntent = null;
		        	}
		        	
			        if (shareIntent != null) {
			    		startActivity(shareIntent);
			        }
	        	}
	    		return true;
    		}
    		// Any group other than 1, 2 or 3 goes to the superclass.
    		return super.onContextItemSelected(item);
     	} else {
	    	return super.onContextItemSelected(item);
     	}
    }
    
	/**
	 * Inner, non-static receiver, so it reads and clears the activity's wallpaperSetPending flag
	 * directly.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
	    public void onReceive(Context context, Intent intent) {
	    	if (wallpaperSetPending) {
		    	Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
		    	wallpaperSetPending = false;
	    	}
	    }
	}


    // Handle the result from permission requests
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	switch (requestCode) {
    	case 2:
    		// If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        		// Uses the position stored in onContextItemSelected, since the permission callback
        		// carries no photo index.
        		setWallpaper(selectedPosition);
            }
            return;
    	}
    	
    	// Request codes other than 2 go to the superclass.
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


	@Override
	public void onDestroy() {
		super.onDestroy();

	    // Pairs with registerReceiver in onCreate; it is done here so the receiver does not
	    // outlive the activity.
	    unregisterReceiver(wallpaperChangeReceiver);
	}

    
}
