/*
 * Shows a grid of photo thumbnails stored as app assets and opens a detail screen for the tapped
 * photo. A long press offers a context menu to share a photo or set it as wallpaper. onCreate
 * sizes square thumbnails from the display and builds PhotoIndexAdapter, which reads file names
 * from a string array and loads thumbnails through ImageCache. Each menu item carries the adapter
 * position as its item id and the action as its group id, and onContextItemSelected dispatches on
 * both. Setting a wallpaper first needs storage write permission, then copies the asset to the
 * public Pictures folder, registers it in the media store and offers it to a "set as" chooser.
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

public class Gallery208683 extends AndromoActivity implements PhotoClickListener {
    /**
     * Built in onCreate only when the layout contains the recycler view; otherwise it stays null.
     */
    PhotoIndexAdapter adapter;
    /**
     * -1 means not yet set; onCreate then reads the window color from AppConfig.
     */
    int windowColor = -1;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    private int selectedIndex = -1;
    /**
     * Static, so every instance and every ThumbnailViewHolder reads the same switch; it gates both
     * the share menu item and its handling.
     */
    private static boolean sShareEnabled = true;
    /**
     * Wallpaper actions are turned off when the build disables them; this also hides the context
     * menu item.
     */
    private static boolean sWallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    /**
     * Set to 2 before a wallpaper permission request. onRequestPermissionsResult only handles code
     * 2, and the direct request path passes a literal 2, so this value must stay 2.
     */
    int permissionRequestCode;
    private static AndromoActivity.ThemeChecker themeHelper = new AndromoActivity.ThemeChecker();
    /**
     * Adapter position kept across the permission request so the result callback can set the
     * wallpaper for the same photo.
     */
    private int pendingPosition;
    /**
     * True only while the wallpaper is being set directly through WallpaperManager. The "set as"
     * chooser path never sets it, so the success toast appears only after a direct set.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    /**
     * Computed in onCreate; it stays 0 until then.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 gives a grid with spacing decoration; any other value gives a vertical list. With the
     * fixed value 1, the screen always uses the grid.
     */
    private int layoutMode = 1;

    /**
     * Non-static inner class so it can read and clear the enclosing activity's wallpaperPending
     * flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Clearing the flag after the first broadcast keeps later wallpaper changes from
            // repeating the toast.
            if (Gallery208683.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery208683.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one thumbnail per entry of the photo index string array. Its positions are also passed
     * to getPhotoAssetPath, which reads a different array, Gallery208683_photo_files. That array
     * must therefore have an entry at every index this one has.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        private ImageCache thumbnailCache = null;
        private final LayoutInflater inflater;
        private PhotoClickListener clickListener;
        private int thumbnailSize;
        /**
         * Resource id of the file name list; it is read once in the constructor into photoFiles.
         */
        int photoListResId = R.array.Gallery208683_photo_index_files;
        String[] photoFiles;
        Resources resources;

        /**
         * Holds one thumbnail view, forwards taps to the listener and builds the long-press menu
         * for its position.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickHandler;

            public ThumbnailViewHolder(View view, int thumbnailSize, PhotoClickListener listener) {
                super(view);
                clickHandler = listener;
                view.setOnClickListener(this);
                // The context menu listener is attached only when at least one action is enabled,
                // so a long press never opens a menu with no items.
                if (Gallery208683.sWallpaperEnabled || Gallery208683.sShareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square with a side of thumbnailSize pixels, the column
                    // width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View callerView) {
                if (clickHandler != null) {
                    // RecyclerView reports NO_POSITION (-1) while the holder has no bound
                    // position, and that value is passed on unchanged.
                    int index = getAdapterPosition();
                    clickHandler.openPhoto(index);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The item id carries the position and the group id the action (1 wallpaper, 3
                // share). onContextItemSelected passes an id of -1 to the superclass instead of
                // handling it.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery208683.sWallpaperEnabled) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery208683.sShareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * The file name array is loaded once here, so item count and names are fixed for the
         * adapter's lifetime.
         */
        public PhotoIndexAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            thumbnailCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoListResId);
            this.thumbnailSize = thumbnailSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // The asset path is the gallery folder prefix plus the file name from the index
                // array.
                String asset = "Gallery208683/gallery_1002489_796455_208683/" + photoFiles[position];
                ImageLoadTask loadTask = new ImageLoadTask(thumbnailHolder.thumbnail, asset);
                // The tag holds the requested asset while a load may still be running. On a cache
                // hit the drawable is set at once and the tag is cleared; on a miss nothing more
                // is done here and loadTask handles the image.
                thumbnailHolder.thumbnail.setTag(asset);
                BitmapDrawable thumbImage = thumbnailCache.loadBitmap(asset, loadTask);
                if (thumbImage != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(thumbImage);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(rootView, thumbnailSize, clickListener);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position that the view holder stored when it built the menu.
        int photoIndex = item.getItemId();
        if (photoIndex != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (sWallpaperEnabled) {
                        // The request code and position are stored before any branch, because the
                        // dialog callback and the permission result both read them later.
                        this.permissionRequestCode = 2;
                        this.pendingPosition = photoIndex;
                        // With permission already granted, the wallpaper is set at once and no
                        // request is made.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            setAsWallpaper(this.pendingPosition);
                            return true;
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }
                                    ActivityCompat.requestPermissions(Gallery208683.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener).create().show();
                            return true;
                        } else {
                            // The result arrives in onRequestPermissionsResult with code 2.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            return true;
                        }
                    }
                    // With wallpaper disabled, execution breaks out and reaches "return true", so
                    // the item counts as handled without any action.
                    break;
                // Group 2 is never added by the view holder; it is consumed without action.
                case 2:
                    break;
                case 3:
                    if (sShareEnabled) {
                        Intent shareIntent = null;
                        if (sShareEnabled) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            // A blank entry in the file array gives an empty path. No intent is
                            // built, and the item is still reported as handled.
                            String assetPath = getPhotoAssetPath(photoIndex);
                            if (assetPath != "") {
                                // The stream Uri is the app's FileAssetProvider authority followed
                                // by the asset path, so the receiving app reads the image through
                                // that provider instead of a file.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dalraro.animewallpapers.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                    }
                    break;
                default:
                    // Groups other than 1, 2 and 3 go to the superclass.
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);
        
        // Reads the configured window color only when the field still holds the -1 "not set"
        // value.
        if (windowColor == -1) {
            windowColor = AppConfig.getWindowColor(this);
        }
        setToolbarTitle(R.string.Gallery208683_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example: on a 1000x1800 display, min(333, 600) gives 333. Then 1000/333 gives 3
            // columns, but 3 < 3.003, so the count becomes 4 and each thumbnail is 1000/4 = 250
            // pixels. On 1080x1920, 3 columns fit exactly and each is 360 pixels.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            // Round the column count up so the thumbnails fill the whole width
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                spanCount++;
            }
            // Recomputing the size from the final column count makes the columns span the whole
            // width, within integer rounding.
            thumbnailSize = display.getWidth() / spanCount;
            // Item changes never change the RecyclerView's own size, so it can skip some
            // relayouts.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoIndexAdapter(this, thumbnailSize, this);
            // Spacing is added only in grid mode.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        // Loads an ad into the content ad container after the list is set up.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Retries the ad load when the base activity signals a delayed load.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so it lives exactly as long as the
        // activity.
        unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Only wallpaper requests are handled here. A denial, or the empty result arrays of a
        // cancelled request, does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, results);
        } else if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pendingPosition);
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
    public final void openPhoto(int pos) {
        try {
            // The detail activity is looked up by name. If the class does not exist, the exception
            // is swallowed and the tap does nothing.
            Intent intent = new Intent(this, Class.forName("com.dalraro.animewallpapers.Gallery208683_Content"));
            // CLEAR_TOP reuses an existing detail screen instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped position under "index_position".
            intent.putExtra("index_position", pos);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names from this array identify the activity's parent screens.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery208683_activity_title);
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
    protected boolean isParentReachable() {
        // Navigation to the parent is allowed only when the "material" theme is active.
        return themeHelper.hasTheme(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    private Uri exportPhoto(int position, boolean wallpaper) {
        File exportFile = null;
        Uri exportUri = null;
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String assetName = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, taken from the last dot of the asset name.
                String extension = assetName != null && assetName.contains(".") ? assetName.substring(assetName.lastIndexOf(".")) : "";
                // A missing or empty last segment falls back to a generic name with a .jpg
                // extension.
                if (assetName == null || "".equals(assetName)) {
                    assetName = wallpaper ? "wallpaper" : "image";
                    extension = ".jpg";
                } else if (wallpaper) {
                    extension = assetName.contains(".") ? assetName.substring(assetName.lastIndexOf(".")) : ".jpg";
                    assetName = "wallpaper";
                }
                File downloadFolder;
                // API level 8 (FROYO) added getExternalStoragePublicDirectory; older systems build
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    downloadFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpapers HD");
                } else {
                    downloadFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpapers HD");
                }
                // The folder and any missing parents are created on first export.
                if (!downloadFolder.exists()) {
                    downloadFolder.mkdirs();
                }
                String targetUri = downloadFolder.getAbsolutePath();
                if (targetUri != null) {
                    // Chooses a name that does not clash with an earlier export in the same
                    // folder.
                    targetUri = uniqueFileUri(targetUri, assetName, extension);
                }
                if (targetUri != null) {
                    exportUri = Uri.parse(targetUri);
                    if (exportUri != null) {
                        exportFile = new File(exportUri.getPath());
                    }
                }
                if (exportFile != null) {
                    try {
                        // openFd throws an IOException for assets stored compressed in the
                        // package, so such an asset makes this method return null.
                        copyStream(getResources().getAssets().openFd(assetPath), exportFile);
                        // Asks the media scanner to index the new file. The scan runs
                        // asynchronously, which is why setAsWallpaper may still have to insert the
                        // row itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return exportUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String baseDir, String assetName, String extension) {
        int duplicateIndex = 0;
        String attemptedName = assetName + extension;
        File f = new File(baseDir, attemptedName);
        while (f.exists()) {
            duplicateIndex++;
            attemptedName = assetName + duplicateIndex + extension;
            f = new File(baseDir, attemptedName);
        }
        return "file://" + baseDir + File.separator + attemptedName;
    }

    /**
     * Copies the asset to the file through an 8 KiB buffer until read returns -1. On any failure
     * it closes both streams and rethrows the original error, unless closing itself throws an
     * IOException, which is rethrown instead.
     */
    private static void copyStream(AssetFileDescriptor asset, File export) throws IOException {
        byte[] buffer;
        BufferedInputStream assetIS = null;
        BufferedOutputStream exportFileOS = null;
        int bytesRead;
        try {
            buffer = new byte[8192];
            assetIS = new BufferedInputStream(asset.createInputStream());
            exportFileOS = new BufferedOutputStream(new FileOutputStream(export));
            for (bytesRead = assetIS.read(buffer); bytesRead != -1; bytesRead = assetIS.read(buffer)) {
                exportFileOS.write(buffer, 0, bytesRead);
            }
        } catch (Throwable th) {
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            try {
                if (assetIS != null) {
                    assetIS.close();
                }
                if (exportFileOS != null) {
                    exportFileOS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            throw th;
        }
        // On success both streams are closed here, and closing the output stream flushes its
        // buffer to the file.
        try {
            assetIS.close();
            exportFileOS.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Reads Gallery208683_photo_files, not the adapter's index array. An empty entry yields "",
     * which every caller treats as "no photo". The position must lie within this array.
     */
    private String getPhotoAssetPath(int position) {
        String assetPath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery208683_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Gallery208683/gallery_1002489_796455_208683/" + photoFiles[position];
        }
        return assetPath;
    }

    /**
     * Does nothing when wallpaper actions are disabled; otherwise it either sets the wallpaper
     * directly or offers the image to a chooser.
     */
    private void setAsWallpaper(int photoIndex) {
        if (sWallpaperEnabled) {
            // Old platforms without the set-as chooser set the wallpaper directly from the asset.
            // Everything else hands the image to a "set as" chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
                String assetPath = getPhotoAssetPath(photoIndex);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // finds it set and shows the success toast; it is reset if the asset
                        // cannot be read.
                        this.wallpaperPending = true;
                        try (InputStream assetStream = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(assetStream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException saveEx) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (sWallpaperEnabled) {
                String assetPath = getPhotoAssetPath(photoIndex);
                if (assetPath != "") {
                    // The photo must exist as a real file before other apps can be offered it
                    // through the media store.
                    Uri exportedUri = exportPhoto(photoIndex, true);
                    if (exportedUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File file = new File(exportedUri.getPath());
                    String exportedFilePath = file.getAbsolutePath();
                    // Looks up the media store row whose DATA column equals the exported file's
                    // absolute path.
                    Cursor fileCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{exportedFilePath}, null);
                    Uri wallpaperUri = null;
                    // A found row gives a content Uri of the form EXTERNAL_CONTENT_URI/<id>; for
                    // example, id 42 ends in "/42".
                    if (fileCursor != null && fileCursor.moveToFirst()) {
                        int columnIndex = fileCursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int id = fileCursor.getInt(columnIndex);
                        wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DATA, exportedFilePath);
                        wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    if (fileCursor != null) {
                        fileCursor.close();
                    }
                    // Without a media store Uri, nothing is offered and no message is shown.
                    if (wallpaperUri != null) {
                        // ATTACH_DATA asks apps to use the image, for example as wallpaper or a
                        // contact photo; the "mimeType" extra repeats the type for receivers that
                        // read it there.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(wallpaperUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets the receiving app open the media store Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent attachDataIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // The chooser starts in a new task.
                        attachDataIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(attachDataIntent);
                        } catch (ActivityNotFoundException anfe) {
                            // Reached when no app handles ATTACH_DATA. Either the helper's fallback
                            // is opened or the wallpaper is set directly from the asset.
                            if (WallpaperHelper.hasFallback()) {
                                // Hands over to the helper's alternative instead of setting the
                                // asset directly.
                                WallpaperHelper.applyFallback(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            try (InputStream fallbackAssetStream = getResources().getAssets().open(assetPath)) {
                                                WallpaperManager.getInstance(this).setStream(fallbackAssetStream);
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException saveEx) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
