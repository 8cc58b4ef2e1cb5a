/*
 * Shows the photos bundled as assets in a grid of square thumbnails and lets the user open one,
 * share it, or set it as wallpaper. onCreate sizes the thumbnails from the display and wires a
 * ThumbnailAdapter whose view holders report taps through openPhoto and build a context menu keyed
 * by group id. Choosing the wallpaper item first checks storage permission, saving the position in
 * pendingPosition so onRequestPermissionsResult can resume the job. setAsWallpaper then copies the
 * asset into the public Pictures folder, finds its media store URI and opens a "set as" chooser,
 * or writes the asset straight to WallpaperManager. The wallpaperPending flag links those direct
 * writes to a receiver that lives from onCreate to onDestroy and shows a success toast.
 */
package com.dalraro.animewallpapers;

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

public class Gallery208688 extends AndromoActivity implements PhotoClickListener {

  /**
   * Static so the static ThumbnailViewHolder can read these flags when deciding whether to attach
   * a context menu and which items to add; wallpaperEnabled is fixed once, when the class loads.
   */
  private static boolean shareEnabled = true;
  private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();

  private static AndromoActivity.ThemeChecker parentChecker = new AndromoActivity.ThemeChecker();
  /**
   * Position of the photo whose wallpaper job waits on the storage permission;
   * onRequestPermissionsResult reads it back when the grant arrives.
   */
  private int pendingPosition;

  /**
   * Set to 2 before the rationale dialog so the dialog's requestPermissions call uses the same
   * code that onRequestPermissionsResult matches.
   */
  int permissionRequestCode = 0;

  /**
   * -1 marks the color as not loaded yet; onCreate fills it from AppConfig.
   */
  int windowColor = -1;
  private int selectedIndex = -1;

  private boolean wallpaperPending = false; // true if we've kicked off a new wallpaper set job; otherwise false
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  ThumbnailAdapter adapter;

  /**
   * Both sizes are computed in onCreate from the display; thumbnailSize is the side of each square
   * thumbnail in pixels.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * Fixed at 1, so onCreate always builds a GridLayoutManager and adds grid spacing.
   */
  private int layoutType = 1; // 0 = list, 1 = grid

  // copies the asset at the given position into the public Pictures folder and returns its file URI,
  // or null when the copy fails
  private Uri exportToPictures(final int position, boolean forWallpaper) {

    // Empty when the photo's entry in the file array is empty, in which case nothing is copied and
    // the method returns null.
    String assetPath = getAssetPath(position);

    if (assetPath != "") {
      // asset path
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null) {
        String lastSegment = assetUri.getLastPathSegment();
        // The extension keeps its dot, so a last segment of "sakura.png" gives ".png"; with no dot
        // it is empty.
        String extension = lastSegment != null && lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : "";
        String baseName = lastSegment;

        // Example for a wallpaper: "sakura.png" becomes base "wallpaper" with ".png", and a
        // dotless segment gets ".jpg", so the copy is saved as wallpaper.png or wallpaper.jpg
        // before uniqueness numbering.
        if (forWallpaper) {
          // wallpapers get the "wallpaper" base name, though the extension still needs
          // to correspond to the type of the file rather than the fact that it's a wallpaper
          if (lastSegment == null || lastSegment.equals("")) {
            baseName = "wallpaper";
            extension = ".jpg";
          } else {
            extension = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : ".jpg";
            baseName = "wallpaper";
          }
        } else {
          if (lastSegment == null || lastSegment.equals("")) {
            baseName = "image";
            extension = ".jpg";
          }
        }

        File targetDir = null;
        // getExternalStoragePublicDirectory exists only from Froyo on; older releases build the
        // same Pictures path by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          targetDir = new File(
              Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
              File.separator + "Anime Wallpapers HD");
        } else {
          targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator +
              "Anime Wallpapers HD");
        }

        if (!targetDir.exists()) {
          targetDir.mkdirs();
        }

        String uri = targetDir.getAbsolutePath();
        if (uri != null) {
          uri = uniqueFileUri(uri, baseName, extension);
        }

        Uri fileUri = null;
        if (uri != null) {

          // uri is a string representation of the location. have to convert it into a java file object for writing

          fileUri = Uri.parse(uri);
          if (fileUri != null) {

            File dstFile = new File(fileUri.getPath());

            // exists in assets, but not yet on external storage
            if (dstFile != null) {
              try {
                // openFd throws an IOException for an asset that is stored compressed, so such
                // assets also end in a null return here.
                copyAssetToFile(getResources().getAssets().openFd(assetPath), dstFile);

                // while we're at it, hand this to the media scanner so it shows up in the gallery

                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                // The scan runs asynchronously; that is why setAsWallpaper inserts a media store
                // row itself when its query does not find the file yet.
                this.sendBroadcast(scanIntent);

              } catch (IOException e) {
                e.printStackTrace();
                return null;
              }
            }
          }
        }
        return fileUri;
      }
    }
    return null;
  }

  private static String uniqueFileUri(String baseDir, String baseFileName, String extension) {
    String fileName = baseFileName + extension;
    File destFile = new File(baseDir, fileName);
    int index = 0;
    while (destFile.exists()) {
      index += 1;
      fileName = baseFileName + index + extension;
      destFile = new File(baseDir, fileName);
    }
    return "file://" + baseDir + File.separator + fileName;
  }

  /**
   * Copies through an 8 KiB buffer until read returns -1; any IOException is logged and rethrown
   * so exportToPictures can return null, and both streams are closed in the finally block.
   */
  private static void copyAssetToFile(final AssetFileDescriptor fd, final File destFile ) throws IOException {
    InputStream stream = null;
    OutputStream out = null;

    byte[] buffer = new byte[0x2000];
    try {
      stream = new BufferedInputStream(fd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(destFile));
      int n = 0;
      while (-1 != (n = stream.read(buffer))) {
        out.write(buffer, 0, n);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (null != stream) {
          stream.close();
        }
        if (null != out) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * The position must lie inside the photo_files array, which is read by the same index the
   * adapter uses on its own index array; a valid entry is prefixed with the asset folder that the
   * adapter also uses.
   */
  private String getAssetPath(final int position) {
    final String[] filenames = getResources().getStringArray(R.array.Gallery208688_photo_files);
    if (!"".equals(filenames[position])) {
      return "Gallery208688/gallery_1002489_796455_208688/" + filenames[position];
    } else {
      return "";
    }
  }

  // sets the photo at the given position as wallpaper, either directly or through a "set as" chooser
  private void setAsWallpaper(final int position) {
    // Every path below depends on this flag; when it is false, calls do nothing.
    if (wallpaperEnabled) {
      final String assetFile = getAssetPath(position);

      // Devices from Gingerbread on, or where WallpaperHelper reports chooser support, export the
      // file and offer a chooser; the rest write the asset straight to WallpaperManager in the
      // else branch.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsChooser()) {
        if (wallpaperEnabled) {

          if (assetFile != "") {

            // wallpaperEnabled is true here, so the copy is named "wallpaper" plus its extension.
            final Uri wallpaperUri = exportToPictures(position, wallpaperEnabled);
            if (wallpaperUri == null) {
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              return;
            }

            // look up the exported file in the media store, registering it if it isn't there yet
            File srcFile = new File(wallpaperUri.getPath());
            final String path = srcFile.getAbsolutePath();

            // Looks up the image row whose DATA column equals the exported file's absolute path;
            // only its _ID column is needed to build a content URI.
            final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{path}, null);

            Uri wallpaperMediaStoreUri = null;
            if (cursor != null && cursor.moveToFirst()) {
              final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
              // For example an _ID of 42 gives the images content URI with "/42" appended.
              wallpaperMediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (srcFile.exists()) { // fallback if needed
              final ContentValues values = new ContentValues();
              values.put(MediaStore.Images.Media.DATA, path);
              // The scan started by exportToPictures may not have finished, so a row holding only
              // the path is inserted to get a URI.
              wallpaperMediaStoreUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null) {
              cursor.close();
            }

            if (wallpaperMediaStoreUri != null) {
              final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
              wallpaperIntent.setDataAndType(wallpaperMediaStoreUri, "image/*");
              wallpaperIntent.putExtra("mimeType", "image/*");
              // The grant flags let the app picked in the chooser read the image through the
              // content URI.
              wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

              Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));

              chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              getActivityTitleForAnalytics();
              try {
                this.startActivity(chooser);

              } catch (ActivityNotFoundException e) {
                if (WallpaperHelper.hasFallback()) {
                  WallpaperHelper.applyFallback(this);
                } else {
                  try {
                    if (assetFile != "") {
                      try {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast that follows is
                        // shown as a success; the catch clears it so a failure gives no success
                        // toast.
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream whether or not setStream
                        // succeeds.
                        try (InputStream stream = getResources().getAssets().open(assetFile)) {
                          WallpaperManager wpMgr = WallpaperManager.getInstance(Gallery208688.this);
                          wpMgr.setStream(stream);
                        }
                        getActivityTitleForAnalytics();
                      } catch (IOException ex) {
                        // send the user a toast
                        wallpaperPending = false;
                        Toast.makeText(Gallery208688.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                      }
                    }
                  } catch (NullPointerException npe) {
                    // ignored
                  }
                }
              }
            }
          }
        }
      } else {
        if (assetFile != "") {
          try {
            // Same direct write as the chooser fallback: the flag arms the receiver's success
            // toast and is cleared again on failure.
            wallpaperPending = true;
            try (InputStream stream = getResources().getAssets().open(assetFile)) {
              WallpaperManager wpMgr = WallpaperManager.getInstance(Gallery208688.this);
              wpMgr.setStream(stream);
            }
            getActivityTitleForAnalytics();
          } catch (IOException e) {
            // send the user a toast
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  @Override
  public final void openPhoto(final int position) {
    // On click of a specific photo, open the Gallery*_Content activity and show the photo (and allow the user to swipe
    // to other content)

    try {
      // The detail activity is loaded by name; if the class cannot be found the exception is
      // swallowed and the tap does nothing.
      Class targetActivity = Class.forName("com.dalraro.animewallpapers.Gallery208688_Content");
      Intent detailIntent = new Intent(Gallery208688.this, targetActivity);
      // CLEAR_TOP removes activities above an existing detail screen in the task, and
      // "index_position" tells it which photo to show first.
      detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      detailIntent.putExtra("index_position", position);
      ActivityLauncher.launch(this, detailIntent);

    } catch (ClassNotFoundException cnfe) {
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery208688_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isParentReachable() {
    return parentChecker.hasTheme(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id holds the adapter position and the group id the action, as set in
    // ThumbnailViewHolder.onCreateContextMenu; -1 is RecyclerView.NO_POSITION for a holder that is
    // not bound.
    final int position = item.getItemId();
    if (position != -1) {

      switch (item.getGroupId()) {
        // Group 1 must match the wallpaper item added in onCreateContextMenu, and group 3 the
        // share item.
        case 1: { // wallpaper

          if (wallpaperEnabled) {
            // storage permission check
            permissionRequestCode = 2;
            // Saved before any permission request so the wallpaper can be set after the
            // asynchronous grant.
            pendingPosition = position;
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              // When a rationale is due, a dialog explains why; only its OK button requests the
              // permission, and Cancel leaves the job dropped.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(final DialogInterface dialog, final int which) {
                    switch (which) {
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery208688.this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequestCode);
                        break;
                    }
                  }
                };

                AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, listener)
                    .create();
                dialog.show();

                return true;
              }

              // Request code 2 matches the case handled in onRequestPermissionsResult.
              ActivityCompat.requestPermissions(this,
                  new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                  2);

              return true;
            }

            // Permission already granted, so the wallpaper is set at once.
            setAsWallpaper(position);
          }
          return true;
        }
        // Group 2 is consumed without any action; onCreateContextMenu never adds it.
        case 2: {
          return true;
        }
        case 3: {
          if (shareEnabled) {
            Intent shareIntent = null;
            if (shareEnabled) {
              shareIntent = new Intent(Intent.ACTION_SEND);
              shareIntent.setType("image/jpeg");

              final String assetPath = getAssetPath(position);
              if (assetPath != "") {
                // The photo is shared as a content URI that appends the asset path to the provider
                // authority, so nothing is copied to storage for sharing.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dalraro.animewallpapers.provider.FileAssetProvider/" + assetPath));
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
              } else {
                shareIntent = null;
              }
            }

            if (shareIntent != null) {
              startActivity(shareIntent);
            }
          }
          return true;
        }
      }
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    //Register for wallpaper change updates
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered first so any wallpaper change during this activity's life reaches the receiver;
    // onDestroy unregisters it.
    this.registerReceiver(wallpaperReceiver, filter);

    if (windowColor == -1) {
      windowColor = AppConfig.getWindowColor(Gallery208688.this);
    }

    setToolbarTitle(R.string.Gallery208688_activity_title);

    this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (recyclerView != null) {
      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

      // by default, the thumbnail size will be 1/3 wide or 1/3 tall, depending on which is smaller
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

      // columnCount is at least 1, thumbnailSize is either 1/3 width or 1/3 height, whichever is less

      columnCount = display.getWidth() / thumbnailSize;
      // Rounds the column count up when the width is not a whole multiple; a 1920x1080 display
      // gives size 360, 1920 / 360 = 5 and 5 < 5.33, so 6 columns.
      if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
        columnCount += 1;
      }

      // because the thumbnailSize was originally obtained by doing integer division (and rounding down)
      // use the columnCount that's equal to (or more or less) the rough estimate for the number of entries
      // we'd actually need to cover the screen, but recalculate the actual individual height of the thumbnail
      // so that they can fill up the space
      thumbnailSize = display.getWidth() / columnCount;

      recyclerView.setHasFixedSize(true);

      switch (layoutType) {
        case 0: {
          // list layout
          this.layoutManager = new LinearLayoutManager(this);
          break;
        }
        case 1: {
          // grid
          this.layoutManager = new GridLayoutManager(this, columnCount);
          break;
        }
        default: {
          this.layoutManager = new LinearLayoutManager(this);
          break;
        }
      }
      recyclerView.setLayoutManager(layoutManager);

      // The activity passes itself as the PhotoClickListener, so thumbnail taps come back to
      // openPhoto.
      this.adapter = new ThumbnailAdapter(this, thumbnailSize, this);

      if (layoutType == 1) { // grid layout
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
      }

      recyclerView.setAdapter(adapter);
    }

    // load the ad
    final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adLayout);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();

    // load the ad
    final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    // Loads the ad into the same container that onCreate used.
    AdLoader.loadAd(this, adLayout);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registerReceiver call in onCreate.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        // An empty result array means the request was interrupted; then, as on denial, the pending
        // wallpaper is not set.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          // Uses the position saved before the request, since the callback carries none.
          setAsWallpaper(pendingPosition);
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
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
    // Supplies the layout resource for this screen through the base class's no-argument hook.
    setContentView(R.layout.photo_index_main);
  }

  /**
   * Runs on the main thread for every wallpaper change, but only toasts when a direct write from
   * setAsWallpaper armed the flag; a change made through the chooser or from outside leaves it
   * silent.
   */
  private final class WallpaperChangedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        // Cleared so later wallpaper changes do not repeat the toast.
        wallpaperPending = false;
      }
    }
  }

  /**
   * Supplies one square thumbnail per entry of the photo index array; the item count is that
   * array's length, so its positions must line up with those of the photo_files array used by
   * getAssetPath.
   */
  public static final class ThumbnailAdapter extends RecyclerView.Adapter {
    String[] photoFiles;
    Resources resources;
    private final LayoutInflater inflater;

    private ImageCache imageLoader = null;
    int photoIndexArrayRes = R.array.Gallery208688_photo_index_files;

    private int thumbnailWidth;
    private PhotoClickListener listener;

    public ThumbnailAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
      this.inflater = LayoutInflater.from(context);
      imageLoader = ImageCache.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(photoIndexArrayRes);
      thumbnailWidth = thumbnailSize;
      this.listener = listener;
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
      ThumbnailViewHolder vh = (ThumbnailViewHolder) holder;

      if (vh != null && vh.thumbnail != null) {
        // The thumbnail path uses the same asset folder as getAssetPath, but its file name comes
        // from the index array.
        String thumbnailFilename = "Gallery208688/gallery_1002489_796455_208688/" + photoFiles[position];
        ImageLoadTask task = new ImageLoadTask(vh.thumbnail, thumbnailFilename);
        // The tag records which file this view expects; a cached bitmap returned at once is shown
        // and the tag cleared, otherwise the view keeps the tag and the ImageLoadTask created for
        // it.
        vh.thumbnail.setTag(thumbnailFilename);
        BitmapDrawable bmp = imageLoader.loadBitmap(thumbnailFilename, task);
        if (bmp != null) {
          vh.thumbnail.setImageDrawable(bmp);
          vh.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new ThumbnailViewHolder(v, thumbnailWidth, listener);
    }

    /**
     * Square thumbnail cells that forward taps to openPhoto and build the wallpaper and share
     * context menu.
     */
    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private PhotoClickListener listener;
      public ThumbnailViewHolder(View view, int thumbnailSize, PhotoClickListener listener) {
        super(view);
        this.listener = listener;

        view.setOnClickListener(this);

        // if wallpaper support or share support is enabled, then pop the context menu
        if (wallpaperEnabled || shareEnabled) {
          view.setOnCreateContextMenuListener(this);
        }

        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Forces every thumbnail to a thumbnailSize square so the grid cells line up.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public final void onClick(View view) {
        if (listener != null) {
          // May be -1 when the holder is not bound; the value is passed on to openPhoto unchanged.
          final int adapterPosition = getAdapterPosition();
          listener.openPhoto(adapterPosition);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        final int adapterPosition = getAdapterPosition();
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
          // The adapter position becomes the item id, which onContextItemSelected reads back as
          // the photo position; groups 1 and 3 select wallpaper and share there.
          contextMenu.add(1, adapterPosition, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          contextMenu.add(3, adapterPosition, Menu.NONE, R.string.photo_context_menu_share);
        }
      }
    }
  }
}
