/*
 * Shows bundled images as a grid of thumbnails and lets the user open one, set it as wallpaper or
 * share it. The adapter reads thumbnail names from one string array and loads them from assets
 * through a shared image cache. Taps call back into openPhoto, and long-presses build a context
 * menu whose group id picks the action in onContextItemSelected. The wallpaper action first checks
 * storage write permission under request code 2. It then either streams the asset straight to
 * WallpaperManager or exports it to the Pictures folder and offers a "set as" chooser. A flag that
 * is set before each direct set and cleared by a wallpaper-changed receiver decides whether a
 * success toast is shown.
 */
package com.dalraro.animewallpapers;

import android.Manifest;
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

/**
 * Implements PhotoClickListener so each thumbnail holder can call openPhoto on this activity
 * without holding the activity itself.
 */
public class Gallery208676 extends AndromoActivity implements
        PhotoClickListener {

    /**
     * Created only when the layout contains the recycler view; otherwise it stays null.
     */
    PhotoIndexAdapter adapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Starts as white, and onCreate replaces it from AppConfig only while it still holds white.
     */
    int windowColor = android.graphics.Color.WHITE;

    /**
     * Static because the static ThumbnailViewHolder reads it to decide whether to offer a context
     * menu and a share entry.
     */
    private static boolean shareEnabled = true;

    /**
     * Evaluated once, when the class is loaded, from the build flag.
     */
    private static boolean wallpaperEnabled =
            ! BuildFlags.isWallpaperDisabled();

    private int selectedIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and back to false if that
     * call fails. The receiver consumes it, so wallpaper changes made by other apps do not produce
     * the success toast.
     */
    private boolean wallpaperChangePending = false;

    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new
            WallpaperChangeReceiver();

    private static AndromoActivity.ThemeChecker helper = new AndromoActivity.ThemeChecker();

    /**
     * Derived in onCreate from the display size and passed to the adapter as the square thumbnail
     * edge.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * A value of 1 selects a grid with spacing; 0 or any other value selects a vertical list.
     */
    private int layoutType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperChangeFilter =
                new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Registered for the whole lifetime of the activity and paired with unregisterReceiver in
        // onDestroy.
        this.registerReceiver(wallpaperChangedReceiver,
                wallpaperChangeFilter);

        if (windowColor == android.graphics.Color.WHITE) {
            windowColor = AppConfig.getWindowColor(this);
        }

        setToolbarTitle(R.string.Gallery208676_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService
                    (WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side, then rounds the column count up. For
            // 1080x1920 this gives min(360, 640) = 360 and 1080/360 = 3.0, so 3 columns. For
            // 1920x1080 it gives 360, and 1920/360 = 5.33 is truncated to 5 and then raised to 6.
            columnWidth = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);
            double columnCountF = (double) display.getWidth() /
                    columnWidth;
            columnCount = (int) columnCountF;

            if (columnCount < columnCountF) {
                columnCount++;
            }

            // Recomputed so that the columns fill the width: the landscape case above gives 1920/6
            // = 320 pixels, slightly under the first estimate.
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // The grid uses the computed column count; the list ignores it, but thumbnails are
            // still sized to columnWidth.
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoIndexAdapter(this, columnWidth, this);

            // Spacing is added only in grid mode, so the list layout has no gaps between rows.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // The ad container is filled here and again whenever the base class signals a delayed ad
        // load.
        LinearLayout ad = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, ad);
    }

    @Override
    public void onDelayedAdLoad() {
        // Runs when the base class triggers a delayed load and refills the same contentAdLayout
        // container.
        super.onDelayedAdLoad();

        LinearLayout ad = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, ad);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery208676_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; a receiver left registered after the activity
        // is destroyed would leak.
        this.unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent screen counts as reachable only when the theme check reports the "material"
        // theme.
        return helper.hasTheme(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return(super.onCreateOptionsMenu(menu));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return(super.onOptionsItemSelected(item));
    }

    /**
     * Keeps the tapped position across the asynchronous permission request so that
     * onRequestPermissionsResult can finish the wallpaper action.
     */
    private int selectedPosition;
    int permissionRequestCode;

    /**
     * The menu item id carries the adapter position and the group id carries the action, as set in
     * onCreateContextMenu. An id of -1, which is RecyclerView.NO_POSITION, is passed straight to
     * the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int selectedIndex = item.getItemId();

        if (selectedIndex != -1) {
            boolean ret = true;

            switch (item.getGroupId()) {
            case 1: // wallpaper
                if (wallpaperEnabled) {
                    // Both values are stored before the permission flow because the grant result
                    // arrives later in a separate callback.
                    permissionRequestCode = 2;
                    selectedPosition = selectedIndex;

                    int results = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (results != PackageManager.PERMISSION_GRANTED) {
                        // The rationale dialog appears only when the platform reports that the
                        // user should see an explanation, typically after an earlier denial.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogInterface.OnClickListener listener = new
                                    DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface
                                                dialog, final int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // OK re-requests the permission with the stored code
                                                    // 2; Cancel does nothing, and the wallpaper is not
                                                    // set.
                                                    ActivityCompat.requestPermissions(
                                                            Gallery208676.this,
                                                            new String[] {
                                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                            },
                                                            permissionRequestCode);
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    break;
                                            }
                                        }
                                    };

                            AlertDialog.Builder
                                    builder =
                                new AlertDialog
                                        .Builder(this);

                            builder.setMessage(getString(
                                    R.string.file_save_permission_request))
                                    .setPositiveButton(android.R.string.ok, listener)
                                  .setNegativeButton(android.R.string.cancel, listener);
                            AlertDialog
                                    dialog = builder.create();

                            dialog.show();
                        } else
                            ActivityCompat.requestPermissions(this,
                                    new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    },
                                    2);

                        // Leaves without setting the wallpaper; onRequestPermissionsResult resumes
                        // with selectedPosition if the user grants access.
                        break;
                    }

                    // Reached only when the permission is already granted.
                    setWallpaper(selectedIndex);
                }
                break;

            // Group 2 is never added by the context menu and does nothing here.
            case 2:
                break;

            case 3: // share
                if (shareEnabled) {
                    Intent intent = null;

                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);

                        intent.setType("image/jpeg");

                        // An empty path, meaning a blank entry in the photo array, leaves intent
                        // null, so nothing is started.
                        String assetPath = getAssetPath(selectedIndex);

                        if (assetPath != "") {
                            // The provider URI is the authority followed by the relative asset
                            // path, so an entry "a.jpg" becomes
                            // ".../FileAssetProvider/Gallery208676/gallery_1002489_796455_208676/a.jpg".
                            Uri imageUri = Uri.parse(
                                    "content://com.dalraro.animewallpapers.provider.FileAssetProvider/" +
                                            assetPath);

                            intent.putExtra(android.content.Intent.EXTRA_STREAM,
                                    imageUri);

                            // Wrapping the intent in a chooser lets the user pick the receiving
                            // app each time.
                            intent = Intent.createChooser(intent, getString(
                                    R.string.share_using));
                        } else
                            intent = null;
                    }

                    if (intent != null)
                        startActivity(intent);
                }
                break;

            default:
                ret = super.onContextItemSelected(item);
                break;
            }

            return(ret);
        } else
            return(super.onContextItemSelected(item));
    }

    /**
     * Maps a position to "folder/file" inside assets using the photo_files array, or to an empty
     * string when that entry is blank. The adapter shows thumbnails from the photo_index_files
     * array, so both arrays must list their images in the same order. An index past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index) {
        Resources res = getResources();
        String files[] = res.getStringArray(R.array.
                Gallery208676_photo_files);
        String assetPath = "";

        if (!"".equals(files[index]))
            assetPath =
                    "Gallery208676/gallery_1002489_796455_208676/" +
                            files[index];

        return(assetPath);
    }

    private static String uniqueFilePath(String dirPath, String baseName,
                                         String extension) {
        String full;
        int counter = 0;
        File file = new File(dirPath, baseName + extension);

        full = baseName + extension;

        while (file.exists()) {
            counter++;

            full = baseName + counter + extension;
            file = new File(dirPath, full);
        }

        return "file://" + dirPath + File.separator + full;
    }

    /**
     * Copies in 8 KB chunks through buffered streams and closes both streams in the finally block.
     * Any IOException is printed and then rethrown so that exportImage can report failure.
     */
    private static void copyAsset(AssetFileDescriptor sourceFd, File destFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        byte[] buf = new byte[8192];
        int len;

        try {
            in = new BufferedInputStream(sourceFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            while ((len = in.read(buf)) != -1)
                out.write(buf, 0, len);
        } catch (IOException e) {
            e.printStackTrace();

            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();

                throw e;
            }
        }
    }

    /**
     * Exports a bundled asset into the public Pictures folder and returns its file URI, or null
     * when the copy fails with an IOException.
     */
    private Uri exportImage(int selectedIndex, boolean wallpaper) {
        String assetPath = getAssetPath(selectedIndex);
        String filePath = null;
        File file = null;
        Uri fileUri = null;

        if (assetPath != "") {
            // Parsing the relative asset path as a Uri is done only to get its last segment, the
            // file name.
            Uri assetUri = Uri.parse(assetPath);

            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot: "a.png" gives ".png"; a name without one has none.
                String fileExt = fileName != null && fileName.contains(".") ?
                        fileName.substring(fileName.lastIndexOf(".")) : "";

                // In wallpaper mode the base name is replaced and the extension is kept, so
                // "b.png" becomes wallpaper.png. A name without a dot becomes wallpaper.jpg.
                if (wallpaper) {
                    if (fileName != null && fileName.contains(".")) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    // Outside wallpaper mode the asset's own name is kept; only a missing or empty
                    // name falls back to image.jpg.
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File dir;

                // On Froyo and later the public Pictures directory comes from the platform; older
                // builds assemble the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    dir = new File(Environment.
                            getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            File.separator + "Anime Wallpapers HD");
                else
                    dir = new File(Environment.
                            getExternalStorageDirectory() +
                            File.separator + "Pictures" +
                            File.separator + "Anime Wallpapers HD");

                // Creates the folder and any missing parents on first export.
                if (!dir.exists())
                    dir.mkdirs();

                filePath = dir.getAbsolutePath();

                if (filePath != null)
                    filePath = uniqueFilePath(filePath, fileName, fileExt);

                if (filePath != null) {
                    fileUri = Uri.parse(filePath);

                    if (fileUri != null)
                        file = new File(fileUri.getPath());
                }

                if (file != null) {
                    try {
                        copyAsset(getResources().getAssets().
                        openFd(assetPath), file);

                        // Asks the media scanner to index the new file so that gallery apps and
                        // MediaStore can see it.
                        Intent scanIntent =
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        fileUri);

                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return(null);
                    }
                }
            }
        }

        return(fileUri);
    }

    /**
     * Before Gingerbread, and only when WallpaperHelper offers no chooser, the asset is streamed
     * straight to WallpaperManager. In every other case it is exported and handed to a "set as"
     * chooser, with a fallback helper or the direct stream used if no app handles the chooser.
     */
    private void setWallpaper(int selectedIndex) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                    ! WallpaperHelper.supportsChooser()) {
                String assetPath = getAssetPath(selectedIndex);

                if (assetPath != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast finds the
                        // flag already raised.
                        wallpaperChangePending = true;

                        try (InputStream stream =
                                getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).
                                    setStream(stream);
                        }

                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e) {
                        wallpaperChangePending = false;

                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String assetPath = getAssetPath(selectedIndex);

                    if (assetPath != "") {
                        // wallpaperEnabled is true on this path, so the exported file is named
                        // "wallpaper" with the asset's extension.
                        Uri fileUri = exportImage(selectedIndex,
                                wallpaperEnabled);
                        if (fileUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        File file = new File(fileUri.getPath());
                        Uri contentUri = null;
                        String filePath = file.getAbsolutePath();
                        ContentResolver resolver = getContentResolver();
                        // Looks for an existing MediaStore row whose DATA column equals the
                        // exported file path, so that a known image is reused instead of inserted
                        // again.
                        Cursor cursor = resolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] {
                                        MediaStore.Images.Media._ID },
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] { filePath }, null);

                        // A matching row gives a content URI built from its id. Otherwise, if the
                        // file exists, a new row holding just its path is inserted.
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.
                                    getInt(cursor.getColumnIndex(MediaStore.
                                    MediaColumns._ID));

                            contentUri = Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();

                            values.put(MediaStore.Images.Media.DATA, filePath);

                            contentUri = resolver.insert(
                                    MediaStore.Images.Media.
                                            EXTERNAL_CONTENT_URI,
                                    values);
                        }

                        // Closed after both branches because the cursor may be non-null even when
                        // it has no rows.
                        if (cursor != null)
                            cursor.close();

                        if (contentUri != null) {
                            Intent intent =
                                    new Intent(Intent.ACTION_ATTACH_DATA);

                            // ATTACH_DATA with an image type is what "set as" handlers respond to,
                            // and the grant flags let the chosen app open the content URI.
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooserIntent =
                                    Intent.createChooser(intent,
                                            getString(R.string.
                                    set_as_chooser_title));

                            // Starting in a new task keeps the chooser independent of this
                            // activity's task stack.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // Without a chooser handler, the helper's fallback is preferred;
                                // otherwise the same direct stream path used on older devices is
                                // tried.
                                if (WallpaperHelper.hasFallback())
                                    WallpaperHelper.applyFallback(this);
                                else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                wallpaperChangePending = true;

                                                try (InputStream stream =
                                                        getResources().getAssets().
                                                                open(assetPath)) {
                                                    WallpaperManager.getInstance(this).
                                                            setStream(stream);
                                                }

                                                getActivityTitleForAnalytics();
                                            }
                                            catch (IOException ex) {
                                                wallpaperChangePending = false;

                                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException nullPointerException) {

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * An inner, non-static class so that it can read and clear the activity's
     * wallpaperChangePending flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a change started by this activity's direct stream path produces the toast, and
            // the flag is cleared so that later broadcasts stay silent.
            if (wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();

                wallpaperChangePending = false;
            }
        }
    }

    /**
     * Loads the content activity by name and passes the position as "index_position". CLEAR_TOP
     * reuses an instance already on the stack, and a missing class is ignored, so the tap does
     * nothing.
     */
    @Override
    public void openPhoto(int selectedIndex) {
        try {
            Class cls = Class.
                    forName("com.dalraro.animewallpapers.Gallery208676_Content");

            Intent intent = new Intent(this, cls);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position",
                    selectedIndex);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                              String permissions[],
                                              int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here; a grant resumes with the position
        // stored before the request.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Binds one square thumbnail per entry of the photo_index_files array, loading images through
     * the shared ImageCache.
     */
    public final static class PhotoIndexAdapter extends
            RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private int thumbnailWidth;
        private ImageCache imageLoader = null;
        private PhotoClickListener listener;

        int fileArrayId = R.array.
                Gallery208676_photo_index_files;

        Resources resources;
        String [] fileNames;

        public PhotoIndexAdapter(final Context context, int thumbnailWidth,
                final PhotoClickListener inListener) {
            super();

            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            // The names are read once, so getItemCount is the array length at construction time.
            fileNames = resources.getStringArray(fileArrayId);
            this.thumbnailWidth = thumbnailWidth;
            this.listener = inListener;
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        @Override
        public void onBindViewHolder(android.support.v7.widget.RecyclerView.
                ViewHolder holder, int position) {
            // The view's tag is set to the asset path before the cache lookup. When the cache
            // already has the bitmap, it is applied at once and the tag is cleared; otherwise the
            // ImageLoadTask handed to loadBitmap receives the view and path.
            ThumbnailViewHolder thumbHolder = (ThumbnailViewHolder) holder;

            if (thumbHolder != null && thumbHolder.thumbnail != null) {
                String assetPath = "Gallery208676/gallery_1002489_796455_208676/" +
                        fileNames[position];
                ImageLoadTask task = new
                        ImageLoadTask(thumbHolder.thumbnail, assetPath);

                thumbHolder.thumbnail.setTag(assetPath);

                BitmapDrawable cachedImage = imageLoader.loadBitmap(assetPath, task);

                if (cachedImage != null) {
                    thumbHolder.thumbnail.setImageDrawable(cachedImage);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {

            // Inflating with the parent gives the entry its layout params, and attachToRoot is
            // false because RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view,
                    thumbnailWidth, listener);
        }

        public final static class ThumbnailViewHolder extends
                RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public ThumbnailViewHolder(final View itemView,
                                       int thumbnailWidth,
                                    final PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;

                itemView.setOnClickListener(this);

                // The long-press menu is registered only when at least one of its two actions is
                // enabled.
                if(wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Both sides are set to the column width, giving square thumbnails.
                    thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(thumbnailWidth,
                                    thumbnailWidth));
                }
            }

            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    // Can be NO_POSITION (-1) during a pending layout, and it is passed to
                    // openPhoto unchanged.
                    int index = getAdapterPosition();

                    listener.openPhoto(index);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu,
                    View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is used as the menu item id. Group 1 means wallpaper and group 3
                // means share, matching the switch in onContextItemSelected.
                int index = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled)
                    menu.add(1, index, Menu.NONE,
                            R.string
                    .photo_context_menu_wallpaper);

                if (shareEnabled)
                    menu.add(3, index, Menu.NONE,
                            R.string
                    .photo_context_menu_share);
            }
        }
    }
}
