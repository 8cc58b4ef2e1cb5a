/*
 * Shows the photo assets in a grid. Tapping a photo opens a detail screen, and a long-press menu
 * sets it as the wallpaper or shares it. onCreate sizes the columns from the display and builds
 * PhotoAdapter, whose ThumbnailHolder views send taps back through PhotoClickListener.openPhoto
 * and build menu items whose id is the adapter position and whose group picks the action.
 * onContextItemSelected sends the wallpaper action through a storage-permission check, keeping the
 * position in pendingPosition so onRequestPermissionsResult can resume it. setAsWallpaper either
 * streams the asset into WallpaperManager or copies it to Pictures and opens a "Set as" chooser.
 * The receiver registered in onCreate and unregistered in onDestroy toasts when a pending
 * wallpaper change lands.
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
import java.io.OutputStream;

public class Gallery208687 extends AndromoActivity implements PhotoClickListener {
    /**
     * Static so that the static nested ThumbnailHolder can read it without an activity instance.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once, when the class loads, and shared by every instance and holder.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private static AndromoActivity.ThemeChecker navigationHelper = new AndromoActivity.ThemeChecker();
    /**
     * -1 means the color is not loaded yet; onCreate fills it from AppConfig.
     */
    int windowColor = -1;
    private int selectedIndex = -1;
    PhotoAdapter adapter;
    /**
     * Set true just before a wallpaper stream is applied, and cleared by the receiver or on an
     * IOException, so the success toast shows only for changes this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * Kept in a final field so the same object passed to registerReceiver in onCreate is the one
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Derived in onCreate from the display size and also used as the square thumbnail size.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
     */
    private int layoutType = 1; // GRID.
    /**
     * Set to 2 before a permission request; the rationale dialog passes it on, and
     * onRequestPermissionsResult handles only case 2.
     */
    int permissionRequestCode;
    /**
     * Holds the adapter position across the asynchronous permission request, so the wallpaper step
     * can resume afterwards.
     */
    private int pendingPosition;

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED also fires for changes made by other apps; those are
            // ignored while the flag is false.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void openPhoto(int position) {
        Class<?> clazz;
        try {
            // The detail activity is looked up by name; if the class is absent the exception is
            // swallowed and the tap does nothing.
            clazz = Class.forName("com.dalraro.animewallpapers.Gallery208687_Content");
            Intent newIntent = new Intent(this, clazz);
            // With CLEAR_TOP, if the detail activity is already in this task, the activities above
            // it are closed and this intent goes to that instance.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen gets the tapped position under the "index_position" key.
            newIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, newIntent);
        } catch (ClassNotFoundException ignored) {
        }
    }

    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private int thumbnailSize; // Used for both width and height.
        private ImageCache imageCache = null;
        /**
         * Thumbnail names come from this array, while photoPath reads full-size names from a
         * second array at the same position, so the entries of both must line up.
         */
        int fileArrayId = R.array.Gallery208687_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // Read once here; getItemCount returns its length, so the grid shows one cell per
            // entry.
            photoFiles = resources.getStringArray(fileArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView attaches holder views itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v, this.thumbnailSize, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder realHolder = (ThumbnailHolder) holder;
            // A layout without an R.id.thumbnail view leaves the holder's image null, so binding
            // is skipped.
            if (realHolder == null || realHolder.thumbnail == null) {
                return;
            }
            // Turns the array entry into an asset-relative path by prefixing the gallery's asset
            // folder.
            String filePath = "Gallery208687/gallery_1002489_796455_208687/" + photoFiles[position];
            ImageLoadTask task = new ImageLoadTask(realHolder.thumbnail, filePath);

            // Tag the view with the path it is loading; cleared once the image is set.
            realHolder.thumbnail.setTag(filePath);
            // When the cache already holds a drawable, it is set at once and the tag is cleared
            // under the rule above. A null result leaves the image to the ImageLoadTask built for
            // this view and path.
            BitmapDrawable cachedImage = this.imageCache.loadBitmap(filePath, task);
            if (cachedImage != null) {
                realHolder.thumbnail.setImageDrawable(cachedImage);
                realHolder.thumbnail.setTag(null);
            }
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View v, int thumbnailSize, PhotoClickListener listener) {
                super(v);
                clickListener = listener;
                v.setOnClickListener(this);
                // The long-press menu listener is registered only if at least one action is
                // enabled; otherwise a long press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square params of thumbnailSize, which onCreate sets to columnWidth, so each
                    // image fills one grid column.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time; it is RecyclerView.NO_POSITION (-1) if
                    // the item is no longer bound.
                    int position = getAdapterPosition();

                    clickListener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Each item's id carries the position and its group id carries the action (1
                // wallpaper, 3 share); onContextItemSelected decodes both.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }
    }

    /**
     * Copies the asset in 8 KB chunks; any IOException is logged and rethrown, and both streams
     * are closed in finally.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File outFile) throws IOException {
        OutputStream out = null;
        InputStream in = null;
        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            int read = 0;
            byte[] bytes = new byte[8192];

            // read returns -1 at end of stream; only the bytes actually read are written, since
            // the last chunk is usually partial.
            while ((read = in.read(bytes)) != -1) {
                out.write(bytes, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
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

    private static String uniqueFilePath(String folderPath, String baseName, String suffix) {
        int number = 0; // Append nothing to start with.
        String fileName = baseName + suffix;
        File file = new File(folderPath, fileName);
        while(file.exists()) {
            ++number;
            fileName = baseName + number + suffix;
            file = new File(folderPath, fileName);
        }
        return "file://" + folderPath + File.separator + fileName;
    }

    /**
     * This copies an asset into the public Pictures/Anime Wallpapers HD folder and returns the new
     * file URI. It returns null when the photo has no file name in the array or the copy fails.
     */
    private Uri copyToPictures(int position, boolean isWallpaper) {
        String sourcePath = photoPath(position);
        // photoPath returns an empty string for an array entry with no file name.
        if (sourcePath == "") {
            return null;
        }
        Uri sourceUri = Uri.parse(sourcePath);
        if (sourceUri == null) {
            return null;
        }
        String fileName = sourceUri.getLastPathSegment();
        // The suffix is taken from the last dot, so "a.b.png" gives ".png"; a name without a dot
        // gives "".
        String suffix = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
        String baseName = fileName;
        if (isWallpaper) {
            // Wallpaper copies are named wallpaper, wallpaper1 and so on, and keep the asset's
            // extension or default to .jpg.
            baseName = "wallpaper";
            if (fileName != null && fileName.contains(".")) {
                suffix = fileName.substring(fileName.lastIndexOf("."));
            } else {
                suffix = ".jpg";
            }
        } else {
            // A missing or empty asset name falls back to image.jpg.
            if (fileName == null || "".equals(fileName)) {
                baseName = "image";
                suffix = ".jpg";
            }
        }
        File pictureFolder = null;
        // getExternalStoragePublicDirectory exists from API 8; older devices build the same folder
        // from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            pictureFolder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpapers HD");
        } else {
            pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator +
                    Environment.DIRECTORY_PICTURES + File.separator + "Anime Wallpapers HD");
        }
        if (!pictureFolder.exists()) {
            // Creates the whole folder chain when it is missing.
            pictureFolder.mkdirs();
        }
        String targetPath = pictureFolder.getAbsolutePath();
        if (targetPath != null) {
            targetPath = uniqueFilePath(targetPath, baseName, suffix);
        }
        Uri targetUri = null;
        if (targetPath != null) {
            targetUri = Uri.parse(targetPath);
        }
        File copyTarget = null;
        if (targetUri != null) {
            copyTarget = new File(targetUri.getPath());
        }
        if (copyTarget != null) {
            try {
                // AssetManager.openFd works only for assets stored uncompressed in the APK. For a
                // compressed asset it throws FileNotFoundException, which is caught below. The
                // copy is then skipped, and null is returned.
                copyStream(this.getResources().getAssets().openFd(sourcePath), copyTarget);
                // Asks the media scanner to index the new file so gallery apps and MediaStore can
                // see it.
                Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScannerIntent.setData(targetUri);
                this.sendBroadcast(mediaScannerIntent);
            } catch (IOException e) {
                e.printStackTrace();
                // The caller treats null as a failed copy and shows the failure toast.
                return null;
            }
        }
        return targetUri;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the activity's whole life; onDestroy unregisters it.
        registerReceiver(wallpaperReceiver, filter);
        if (windowColor == -1) {
            windowColor = AppConfig.getWindowColor(this);
        }
        setToolbarTitle(R.string.Gallery208687_activity_title);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A third of the shorter side gives the first estimate. On a 1080x1920 display that is
            // min(360, 640) = 360, and 1080/360 = 3 columns.
            columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
            spanCount = display.getWidth() / columnWidth;
            // Rounds the span count up when the width does not divide evenly. On a 1920x1080
            // display, 1920/360 = 5.33, so 5 becomes 6.
            if (spanCount < (double)display.getWidth() / columnWidth) {
                ++spanCount;
            }
            // Recomputed so the columns fill the width exactly; in the 1920-wide case, 1920/6 =
            // 320.
            columnWidth = display.getWidth()/spanCount;
            this.recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(layoutManager);
            // The activity is the click listener, so each thumbnail tap reaches openPhoto.
            this.adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Spacing decoration is added only in grid mode.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Loads an ad into the layout's ad container; onDelayedAdLoad repeats the same call.
        AdLoader.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
    }

    private String photoPath(int position) {
        String returnValue = "";
        // Re-read on every call; position must be a valid index into this array.
        String[] files = getResources().getStringArray(R.array.Gallery208687_photo_files);
        // An empty entry yields "", which every caller checks before using the path.
        if (!"".equals(files[position])) {
            returnValue = "Gallery208687/gallery_1002489_796455_208687/" + files[position];
        }
        return returnValue;
    }

    private void setAsWallpaper(final int position) {
        if (!wallpaperEnabled) {
            return;
        }
        // Before Gingerbread, unless the chooser is supported, the asset is streamed straight into
        // WallpaperManager. Otherwise the image is copied to Pictures and offered to other apps
        // through a "Set as" chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
            String path = photoPath(position);
            if (path != "") {
                try {
                    // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast caused by the
                    // change finds it true.
                    this.wallpaperPending = true;
                    try (InputStream wallpaperStream = getResources().getAssets().open(path)) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(wallpaperStream);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (wallpaperEnabled) {
            String wallpaperPath = photoPath(position);
            if (wallpaperPath != "") {
                // wallpaperEnabled is always true on this branch, so the copy gets the wallpaper*
                // name.
                Uri wallpaperUri = copyToPictures(position, wallpaperEnabled);
                if (wallpaperUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri imageUri = null;
                File wallpaperFile = new File(wallpaperUri.getPath());
                String absoluteFilePath = wallpaperFile.getAbsolutePath();
                // Looks up an existing MediaStore row by its file path (DATA column), so a content
                // URI can be handed to other apps instead of a file path.
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.ImageColumns._ID },
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[] { absoluteFilePath }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (wallpaperFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, absoluteFilePath);
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }

                if (imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the chosen app access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start as its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.applyFallback(this);
                        } else {
                            try {
                                if (wallpaperPath != "") {
                                    this.wallpaperPending = true;
                                    try (InputStream wallpaperStream = getResources().getAssets().open(wallpaperPath)) {
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(wallpaperStream);
                                    }
                                    getActivityTitleForAnalytics();
                                }
                            } catch (IOException e2) {
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e2) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // An item id of -1, which is also RecyclerView.NO_POSITION, is passed to the base
            // class.
            case -1:
                return super.onContextItemSelected(item);
            default:
                switch (item.getGroupId()) {
                    case 1:
                        if (wallpaperEnabled) {
                            permissionRequestCode = 2;
                            // The menu item's id is the adapter position set in
                            // onCreateContextMenu.
                            pendingPosition = item.getItemId();

                            // Check permission.
                            if (ContextCompat.checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // When Android says a rationale should be shown, a dialog explains
                                // it first; OK requests the permission and Cancel does nothing.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    String title = getString(R.string.file_save_permission_request);
                                    DialogInterface.OnClickListener okCancelListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    ActivityCompat.requestPermissions(Gallery208687.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            permissionRequestCode);
                                                default:
                                                    break;
                                            }
                                        }
                                    };
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setMessage(title)
                                    .setPositiveButton(android.R.string.ok, okCancelListener)
                                        .setNegativeButton(android.R.string.cancel, okCancelListener);
                                    builder.create().show();
                                } else {
                                    // Requests the permission directly with code 2, which
                                    // onRequestPermissionsResult matches.
                                    ActivityCompat.requestPermissions(this,
                                            new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                            2);
                                }
                                // The wallpaper step now waits for onRequestPermissionsResult,
                                // which reads pendingPosition.
                                return true;
                            }

                            // The permission is already granted, so the wallpaper is set straight
                            // away.
                            setAsWallpaper(pendingPosition);
                        }
                        return true;
                    // No menu item in ThumbnailHolder uses group 2; the event is consumed without
                    // action.
                    case 2:
                        return true;
                    case 3:
                        if (shareEnabled) {
                            Intent shareIntent = null;
                            if (shareEnabled) {
                                shareIntent = new Intent(Intent.ACTION_SEND);
                                // The MIME type is always image/jpeg, whatever the asset's
                                // extension.
                                shareIntent.setType("image/jpeg");
                                String path = photoPath(item.getItemId());
                                if (path != "") {
                                    // The asset path is appended to the app's asset provider URI,
                                    // so the receiving app reads the image through that provider
                                    // rather than through a file.
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dalraro.animewallpapers.provider.FileAssetProvider/" + path));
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
        // Groups other than 1, 2 or 3 go to the base class.
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Both analytics hooks report this gallery's title and the fixed type "Photo Index".
        return getString(R.string.Gallery208687_activity_title);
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
        // The parent screen counts as reachable only when the "material" theme check passes.
        return navigationHelper.hasTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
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
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the receiver is registered once per activity
        // instance.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void setContentView() {
        // This layout must provide R.id.recycler and R.id.contentAdLayout, which onCreate looks
        // up.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Repeats the ad load from onCreate when the base class triggers a delayed load.
        AdLoader.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults is empty when the request is interrupted; only a granted first
                // result resumes the wallpaper step, using the position saved before the request.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default: {
                // Request codes other than 2 go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }
}
