/*
 * Shows the bundled asset images as a grid of thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set an image as wallpaper or to share it. PhotoAdapter
 * reads the thumbnail names from a string array resource and asks the shared image cache for each
 * one. Its view holders pass taps to openPhoto and turn the adapter position into the id of each
 * context menu item. onContextItemSelected reads that id back as the photo index. A wallpaper
 * request first needs write access to external storage, and the index waits in pendingPhotoIndex
 * until the permission answer arrives. setAsWallpaper then either streams the asset into
 * WallpaperManager or copies it to public storage and hands it to an attach-data chooser, while a
 * receiver active from onCreate to onDestroy confirms changes this activity started.
 */
package com.dalraro.animewallpapers;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

/**
 * Index Activity loads a list of images and switches to the Image Detail Activity once a list item is selected.
 **/
public class Gallery208672 extends AndromoActivity implements PhotoClickListener {
    /**
     * Both flags are static so the static nested view holder can read them. shareEnabled is always
     * true here and wallpaperEnabled follows the build flag. If either is on, each holder
     * registers the context menu.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();

    /**
     * Navigation helper used to check whether the parent activity can be reached.
     */
    private static AndromoActivity.ThemeChecker navigationHelper = new AndromoActivity.ThemeChecker();

    /**
     * White counts as "not yet set": onCreate replaces it with the configured window color only
     * while it is still white.
     */
    int windowColor = Color.WHITE;

    /**
     * Edge length in pixels of a square thumbnail, computed in onCreate from the display and
     * passed to the adapter.
     */
    private int itemSize = 0;
    /**
     * 1 selects the grid with spacing decoration; 0 or any other value falls back to a vertical
     * list.
     */
    private int layoutMode = 1;
    /**
     * Index of the photo whose wallpaper request is waiting on the permission answer, so
     * onRequestPermissionsResult can resume it.
     */
    private int pendingPhotoIndex;
    private int selectedIndex = -1;
    PhotoAdapter adapter;

    /**
     * Set to 2 before the rationale dialog is shown, so the dialog's request uses the same code
     * that onRequestPermissionsResult accepts.
     */
    int permissionRequestCode;

    /**
     * Prefix for every asset path: it is joined with "/" and a name from one of the resource
     * arrays.
     */
    private static final String photoDir = "Gallery208672/gallery_1002489_796455_208672";

    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
     * so only changes this activity started produce the success toast.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Listens for ACTION_WALLPAPER_CHANGED between the registration in onCreate and the
     * unregistration in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Number of grid columns, chosen in onCreate so that the columns fill the display width
     * exactly.
     */
    private int spanCount = 0;


    /**
     * Adapter class for implementing the data set for the RecyclerView.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Thumbnail names from Gallery208672_photo_index_files. The wallpaper and share actions
         * use the same positions to index Gallery208672_photo_files, so both arrays have to list
         * the photos in the same order.
         */
        String[] photoFiles;
        Resources resources;
        private int thumbSize;
        private final LayoutInflater inflater;
        /**
         * Shared instance looked up in the constructor; onBindViewHolder gives it the asset uri
         * together with an ImageLoadTask bound to that thumbnail.
         */
        private ImageCache imageCache = null;

        int photoFilesArrayId = R.array.Gallery208672_photo_index_files;
        private PhotoClickListener clickListener;

        /**
         * The file list is read once here, so the item count stays fixed for the life of the
         * adapter. The listener is handed on to every holder.
         */
        public PhotoAdapter(final Context context, int thumbnailSize, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(photoFilesArrayId);
            this.thumbSize = thumbnailSize;
            clickListener = listener;
        }

        /**
         * The view holder lookup and store view references for later reuse.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener listener;

            /**
             * The click listener is always set, but the context menu listener only when wallpaper
             * or share is enabled. The thumbnail is forced to a square of thumbnailSize; a layout
             * without a thumbnail view is not sized and is later skipped when binding.
             */
            public PhotoViewHolder(View view, int thumbnailSize, PhotoClickListener photoClickedListener) {
                super(view);
                listener = photoClickedListener;
                view.setOnClickListener(this);

                if(wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    LinearLayout.LayoutParams thumbnailLayoutParams = new LinearLayout.LayoutParams(
                            thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(thumbnailLayoutParams);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu,
                                            final View view,
                                            final ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the item id, which onContextItemSelected reads back
                // as the photo index; the group id tells the actions apart.
                int photoIndex = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group Menu.FIRST is the wallpaper action.
                    menu.add(Menu.FIRST, photoIndex, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    // Group Menu.FIRST + 2 is share. Menu.FIRST + 1 is handled in
                    // onContextItemSelected but never added here.
                    menu.add(Menu.FIRST + 2, photoIndex, Menu.NONE, R.string.photo_context_menu_share);
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // The position at tap time becomes the index the detail screen opens at.
                    int i = getAdapterPosition();
                    this.listener.openPhoto(i);
                }
            }
        }

        /**
         * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
         */
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder, int)
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                           int position) {
            // The cast holds because onCreateViewHolder only creates PhotoViewHolder.
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            // Load image from cache.
            if(photoHolder != null) {
                if(photoHolder.thumbnail != null) {
                    // For a file "x.jpg" this gives photoDir + "/x.jpg". The same string serves as
                    // the cache key and as the view tag.
                    String uri = photoDir + "/" + photoFiles[position];
                    ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, uri);

                    // The tag records which image this possibly recycled view now expects, since
                    // an earlier binding of the same view may still have a load in progress.
                    photoHolder.thumbnail.setTag(uri);

                    // A non-null result is a cache hit that can be shown at once; null leaves the
                    // thumbnail to the task passed in.
                    BitmapDrawable image = imageCache.loadBitmap(uri, task);
                    // If image was returned, set Drawable and remove progress drawable.
                    if(image != null) {
                        photoHolder.thumbnail.setImageDrawable(image);
                        // The tag is cleared because the view already shows its image and no
                        // longer waits for one.
                        photoHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(itemView, this.thumbSize, this.clickListener);
        }
    }

    /**
     * Receives changes to wallpaper.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        private WallpaperChangeReceiver() {
        }

        /**
         * Shows a confirmation if the wallpaper change was requested by this activity.
         *
         * @param intent The Intent being received.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The broadcast arrives for any wallpaper change. The flag limits the toast to changes
            // this activity started, and resetting it gives one toast per request.
            if(wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Copies the image from assets to the public pictures folder under a unique file name
     * and asks the media scanner to index it.
     *
     * @return image Uri or null if unsuccessful.
     */
    private Uri prepareWallpaperUri(int position, boolean forWallpaper) {
        // Works in steps: resolve the asset path, split off the file name, choose a free name in a
        // public pictures subfolder, copy the asset there, then broadcast a media scan. An empty
        // asset path returns null.
        String path = getPhotoAssetPath(position);
        if(path != "") {
            Uri mediaUri = null;

            Uri parsedUri = Uri.parse(path);
            if(parsedUri != null) {
                String displayName = parsedUri.getLastPathSegment();
                String targetFileName = displayName;
                // The extension keeps its dot, so "a.png" gives ".png". A name without a dot has
                // none here, and a default below.
                String extension = displayName != null && displayName.contains(".") ? displayName.substring(displayName.lastIndexOf(".")) : "";

                // For a wallpaper the base name is always "wallpaper": "sunset.png" becomes
                // "wallpaper" plus ".png", and a name without a dot becomes "wallpaper" plus
                // ".jpg".
                if (forWallpaper) {
                    if (displayName != null && displayName.contains(".")) {
                        extension = displayName.substring(displayName.lastIndexOf("."));
                        targetFileName = "wallpaper";
                    } else {
                        targetFileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (displayName != null && displayName.contains(".")) {
                        extension = displayName.substring(displayName.lastIndexOf("."));
                    } else {
                        // For a non-wallpaper copy without a dot in the name, the defaults are
                        // "image" and ".jpg".
                        targetFileName = "image";
                        extension = ".jpg";
                    }
                }

                File storageDir = null;

                // FROYO is API level 8. Older versions have no public-directory call, so the
                // Pictures path is built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpapers HD");
                } else {
                    storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpapers HD");
                }

                // If the folder cannot be created, opening the target file later throws an
                // IOException and the method returns null.
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }

                String fullPath = storageDir.getAbsolutePath();

                if (fullPath != null) {
                    // Generate unique filename.
                    fullPath = buildUniqueFilePath(fullPath, targetFileName, extension);
                }

                File targetFile = null;
                if (fullPath != null) {
                    mediaUri = Uri.parse(fullPath);
                    if (mediaUri != null) {
                        targetFile = new File(mediaUri.getPath());
                    }
                }

                // Copy the asset to the destination.
                if (targetFile != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed; otherwise
                        // it throws an IOException, which lands in the catch below and returns
                        // null.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(path);

                        copyAssetToFile(afd, targetFile);

                        // Asks the media scanner to index the new file so it can appear in the
                        // media store.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                // mediaUri is set as soon as the path is chosen; a copy that throws returns null
                // above instead.
                return mediaUri;
            }
        }

        return null;
    }

    private static String buildUniqueFilePath(String destPath, String targetFileName, String extension) {
        // Generate unique filename within the folder.
        String fileName = targetFileName + extension;
        File file = new File(destPath, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = targetFileName + i + extension;
            file = new File(destPath, fileName);
        }
        return ContentResolver.SCHEME_FILE + "://" + destPath + File.separator + fileName;
    }

    /**
     * Copies the asset in 8 KB chunks. Exceptions are logged and rethrown to the caller, and both
     * streams are closed in finally, the input first.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File targetFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            final byte[] buffer = new byte[8192];
            int read;

            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));

            // read returns -1 at the end of the stream. Only the bytes actually read are written,
            // so the last short chunk carries no stale buffer bytes.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch(IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if(outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Gets the asset path of the image at the given position.
     *
     * @param position - image position.
     * @return image path.
     */
    private String getPhotoAssetPath(int position) {
        // Reads Gallery208672_photo_files, which is a different array from the adapter's list. An
        // empty entry yields "", which callers treat as "no image", and an index outside the array
        // throws ArrayIndexOutOfBoundsException.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery208672_photo_files);
        if(!"".equals(photoFiles[position])) {
            return photoDir + "/" + photoFiles[position];
        } else {
            return "";
        }
    }

    /**
     * Set a photo as a wallpaper
     *
     * @param photoIndex - photo index to set as wallpaper.
     */
    private void setAsWallpaper(int photoIndex) {
        // Has two routes. Before Gingerbread, and without chooser support, the asset is streamed
        // straight into WallpaperManager. Otherwise the asset is copied to public storage,
        // registered in the media store and offered through an ACTION_ATTACH_DATA chooser.
        if(wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) { // Android 2.2 or lower uses the Wallpaper Manager directly.
                String assetPath = getPhotoAssetPath(photoIndex);

                if (assetPath != "") {
                    try {
                        // Set before setStream so that the change broadcast which follows is
                        // recognized as this activity's own.
                        wallpaperSetPending = true;

                        // try-with-resources closes the asset stream whether or not setStream
                        // throws.
                        try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            manager.setStream(inputStream);
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if(wallpaperEnabled) {
                String assetPath = getPhotoAssetPath(photoIndex);
                if (assetPath != "") {
                    // wallpaperEnabled is true inside this branch, so the copy is always named
                    // "wallpaper" plus the extension.
                    final Uri mediaUri = prepareWallpaperUri(photoIndex, wallpaperEnabled);
                    if (mediaUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }

                    File file = new File(mediaUri.getPath());
                    String path = file.getAbsolutePath();
                    // Looks up an existing media store row by absolute path so that the same file
                    // is not registered twice.
                    Cursor cr = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
                    Uri contentUri = null;
                    if (cr != null && cr.moveToFirst()) {
                        // Reuses the row id, for example 42 becomes EXTERNAL_CONTENT_URI + "/42".
                        int id = cr.getInt(cr.getColumnIndex(MediaStore.Images.Media._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else {
                        // With no row found, a new one is inserted, but only when the copy really
                        // exists on disk; otherwise contentUri stays null and nothing is launched.
                        if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    // The cursor is closed on both branches, after the id has been read.
                    if (cr != null) {
                        cr.close();
                    }

                    if (contentUri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                        wallpaperIntent.setDataAndType(contentUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // The grant flags give the chosen app access to the media store uri
                        // without needing its own storage permission.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        final String title = getString(R.string.set_as_chooser_title);
                        Intent chooserIntent = Intent.createChooser(wallpaperIntent, title);
                        // Starting the chooser in a new task works with the flags passed from this
                        // activity's context.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();
                        // If no activity handles the chooser, the code tries WallpaperHelper's
                        // fallback first and otherwise streams the asset directly, as on the
                        // old-device route.
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException anfe) {
                            // Failed to set wallpaper using the standard way.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.applyFallback(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            wallpaperSetPending = true;

                                            try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                                manager.setStream(inputStream);
                                            }

                                            getActivityTitleForAnalytics();
                                        } catch (IOException e) {
                                            wallpaperSetPending = false;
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

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper, passing this activity and the name "material".
        return navigationHelper.hasTheme(this, "material");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery208672_activity_title);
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
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names of the parent activities come from the activity_000_classes resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final void openPhoto(int i) {
        try {
            // The detail activity is looked up by name at runtime; if the class cannot be found,
            // the tap does nothing.
            Class<?> detailActivityClass = Class.forName("com.dalraro.animewallpapers.Gallery208672_Content");
            final Intent intent = new Intent(this, detailActivityClass);

            // CLEAR_TOP removes any activities above an existing detail instance in the task.
            // "index_position" carries the tapped index to that screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", i);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the views are built; the matching unregister is in onDestroy.
        registerReceiver(wallpaperChangeReceiver, filter);

        if(this.windowColor == Color.WHITE) {
            this.windowColor = AppConfig.getWindowColor(this);
        }

        setToolbarTitle(R.string.Gallery208672_activity_title);

        recyclerView = ((RecyclerView) findViewById(R.id.recycler));
        if (recyclerView != null) {
            // Fit the thumbnail size and column count to the screen width.
            Display display = ((android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Worked example with a 1080x1000 display: min(360, 333) = 333, so 1080 / 333 = 3
            // columns. Since 3 < 3.24, the count rises to 4, and the final item size is 1080 / 4 =
            // 270. On a 1080x1920 display the result is 3 columns of 360.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;

            if(spanCount < (double) display.getWidth() / itemSize) {
                spanCount++;
            }

            itemSize = display.getWidth() / spanCount;

            // Item views have a fixed size, so adapter changes do not change the size of the
            // RecyclerView itself.
            recyclerView.setHasFixedSize(true);

            // Pick the layout manager for the layout mode.
            switch (layoutMode) {
                case 0: {
                    layoutManager =
                            new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager =
                            new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager =
                            new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);

            // Specify an adapter
            adapter = new PhotoAdapter(this, itemSize, this);

            if(layoutMode == 1) {
                // Spacing is added only in grid mode; list mode has no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // The content ad is placed into contentAdLayout, and onDelayedAdLoad repeats this load.
        final LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);

        // Load the content ad.
        AdLoader.loadAd(this, layout);
    }

    /**
     * These lifecycle and menu overrides, down to onOptionsItemSelected, only call through to the
     * base class.
     */
    @Override
    protected void onStart() {
        super.onStart();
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean consumed = false;

        // The item id is the adapter position set by the view holder, so it doubles as the photo
        // index.
        int photoIndex = item.getItemId();

        // An id of -1 is left to the base class.
        if(photoIndex != -1) {
            switch (item.getGroupId()) {
                case (Menu.FIRST): {
                    consumed = true;

                    if (wallpaperEnabled) {
                        this.permissionRequestCode = 2;
                        // The index is stored before the permission check so that the asynchronous
                        // grant path can find it.
                        this.pendingPhotoIndex = photoIndex;
                        int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        // Without the permission, the copy to public storage would fail, so the
                        // write waits for the user's answer.
                        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Provide an additional rationale to the user. This would happen if the user denied the
                                // request previously, but didn't check the "Don't ask again" checkbox.
                                String givePermission = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE: {
                                                // Request permission.
                                                ActivityCompat.requestPermissions(Gallery208672.this,
                                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            }
                                            default: {
                                            }
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(givePermission)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                // Request permission. It's possible this can be auto answered if device policy
                                // sets the permission in a given state or the user denied the permission
                                // previously and checked "Don't ask again".
                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // With the permission already granted, the wallpaper is set at once.
                            setAsWallpaper(this.pendingPhotoIndex);
                        }
                    }
                    break;
                }

                // This group is consumed but does nothing, and the holder never adds it.
                case (Menu.FIRST + 1): {
                    consumed = true;
                    break;
                }

                case (Menu.FIRST + 2): {
                    consumed = true;

                    // Share photo with other user applications.
                    if (shareEnabled) {
                        // A null intent, which happens for an empty asset path, shares nothing.
                        Intent sharePhotoIntent = getSharePhotoIntent(photoIndex);
                        if (sharePhotoIntent != null) {
                            this.startActivity(sharePhotoIntent);
                        }
                    }
                    break;
                }
                default: {
                    consumed = super.onContextItemSelected(item);
                    break;
                }
            }
        } else {
            consumed = super.onContextItemSelected(item);
        }

        return consumed;
    }

    /**
     * Always labels the content as image/jpeg. EXTRA_STREAM is a content uri under the app's
     * FileAssetProvider authority followed by the asset path, so no file is copied for sharing.
     */
    private Intent getSharePhotoIntent(int photoPosition) {
        if (shareEnabled) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String assetPath = getPhotoAssetPath(photoPosition);

            if (assetPath != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dalraro.animewallpapers.provider.FileAssetProvider/" + assetPath));
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        // Only code 2 belongs to the wallpaper flow; every other code goes to the base class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result, as when the request is cancelled, or a denial does nothing;
        // pendingPhotoIndex keeps its value until the next request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Set the photo as wallpaper.
            setAsWallpaper(this.pendingPhotoIndex);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // The same layout as in onCreate is looked up again, and the ad is reloaded into it.
        final LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);

        // Reload ads
        AdLoader.loadAd(this, layout);
    }
}
