/*
 * Shows a grid of the media store's pictures for the user to tick, or captures one picture with
 * the camera app, and returns the chosen file paths to the caller. onCreate reads the options the
 * album wrappers put into the intent. In album mode it asks for storage permission, then
 * loadImages queries on a worker thread and posts the list back to the main thread for
 * ImageAdapter. Ticks live in checkedImages, whose order gives the numbers on the cells and whose
 * size is capped by selectCount. takePicture stores the output path in cameraFilePath, which
 * survives recreation so that onActivityResult can check the file and finish with the result.
 */
package com.ralnolor.home.support.album;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolor.home.R;
import com.ralnolor.home.ui.view.AlbumBottomBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 相册页面：列出媒体库里的图片供选择，或者直接调用相机拍一张。
 * Finishes with RESULT_OK and the chosen paths (read them with Album.parseResult), or
 * RESULT_CANCELED.
 */
public class AlbumActivity extends Activity {

    /**
     * Request codes for the camera app and the two permission prompts; onActivityResult and
     * onRequestPermissionsResult tell them apart.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION_STORAGE = 2;
    private static final int REQUEST_PERMISSION_CAMERA = 3;
    /**
     * Bundle key for cameraFilePath, so the path survives if this activity is destroyed while the
     * camera app is in front.
     */
    private static final String STATE_CAMERA_FILE = "camera_file";

    private int mode;
    private int selectCount;
    private int columnCount;
    private boolean allowCamera;

    private final List<String> images = new ArrayList<>();
    /**
     * Ticked paths in the order they were ticked. A path's index plus one is the number shown on
     * its cell, and this list is what the bottom button returns.
     */
    private final ArrayList<String> checkedImages = new ArrayList<>();
    private ImageAdapter adapter;
    private AlbumBottomBar bottomBar;
    private String cameraFilePath;
    /**
     * Brings the loaded list from the loader thread back to the main thread, where the adapter and
     * views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the config's locale applies to every resource this activity
        // loads. With a null locale, or before API 17, the system language stays.
        Locale locale = Album.getAlbumConfig().getLocale();
        if (locale != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.setLocale(locale);
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mode = intent.getIntExtra(Album.KEY_MODE, Album.MODE_ALBUM);
        // Values below one are raised to one, so a zero or negative extra still allows one pick
        // and one column.
        selectCount = Math.max(1, intent.getIntExtra(Album.KEY_SELECT_COUNT, 1));
        columnCount = Math.max(1, intent.getIntExtra(Album.KEY_COLUMN_COUNT, 3));
        allowCamera = intent.getBooleanExtra(Album.KEY_ALLOW_CAMERA, true);
        // On recreation after the camera app, the path of the pending photo comes back here.
        if (savedInstanceState != null) {
            cameraFilePath = savedInstanceState.getString(STATE_CAMERA_FILE);
        }

        if (mode == Album.MODE_CAMERA) {
            // Camera only: no screen of its own, the camera app's result ends it.
            if (savedInstanceState == null) {
                // Runs only on first creation. After recreation the capture result still arrives
                // in onActivityResult, and calling again would launch a second capture.
                takePicture();
            }
            return;
        }

        setContentView(R.layout.activity_album);
        initViews(intent);
        // Without read permission the list loads only once the prompt is granted, in
        // onRequestPermissionsResult.
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_STORAGE);
        }
    }

    private void initViews(Intent intent) {
        View toolbar = findViewById(R.id.layout_album_toolbar);
        // Zero means the option was not set, so the layout's colour stays; a fully transparent
        // colour therefore cannot be chosen.
        int toolbarColor = intent.getIntExtra(Album.KEY_TOOLBAR_COLOR, 0);
        if (toolbarColor != 0) {
            toolbar.setBackgroundColor(toolbarColor);
        }
        // Window bar colours can only be set from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarColor = intent.getIntExtra(Album.KEY_STATUS_BAR_COLOR, 0);
            if (statusBarColor != 0) {
                getWindow().setStatusBarColor(statusBarColor);
            }
            int navigationBarColor = intent.getIntExtra(Album.KEY_NAVIGATION_BAR_COLOR, 0);
            if (navigationBarColor != 0) {
                getWindow().setNavigationBarColor(navigationBarColor);
            }
        }
        findViewById(R.id.iv_album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.album_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);

        bottomBar = (AlbumBottomBar) findViewById(R.id.album_bottom_bar);
        bottomBar.setDarkMode(false);
        bottomBar.setImageCount(0);
        bottomBar.setOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the ticked paths as they stand, with RESULT_OK even when the list is
                // empty.
                finishWithResult(checkedImages);
            }
        });
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The camera permission must be granted only when the app declares it.
     */
    private boolean cameraPermissionNeeded() {
        // True only when the manifest lists CAMERA and it is not yet granted; otherwise the
        // capture intent is sent without a prompt.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null
                    && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.CAMERA)
                    && !hasPermission(Manifest.permission.CAMERA);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, no prompt is requested.
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the prompt is interrupted, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (granted) {
                loadImages();
            } else {
                Toast.makeText(this, R.string.album_permission_storage, Toast.LENGTH_SHORT).show();
                // The grid cannot be filled without storage access, so the screen closes as
                // cancelled.
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (granted) {
                takePicture();
            } else {
                Toast.makeText(this, R.string.album_permission_camera, Toast.LENGTH_SHORT).show();
                // In album mode the grid stays open; only camera mode closes.
                cameraCancelled();
            }
        }
    }

    /**
     * Reads the media store's pictures, newest first, off the main thread.
     */
    private void loadImages() {
        // The application context keeps the worker thread from holding on to this activity.
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = queryImages(context);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while the query ran, in which case its
                        // views are left alone.
                        if (isFinishing()) {
                            return;
                        }
                        images.clear();
                        images.addAll(paths);
                        adapter.notifyDataSetChanged();
                        // The empty text shows whenever nothing was found, including when the
                        // query failed or returned no cursor.
                        if (paths.isEmpty()) {
                            findViewById(R.id.tv_album_empty).setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }, "album-loader").start();
    }

    private static List<String> queryImages(Context context) {
        List<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            // Newest first by date added; only the file path column is read.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Rows whose files no longer exist on disk are skipped, so the grid only
                    // offers files that can be returned.
                    if (path != null && new File(path).exists()) {
                        paths.add(path);
                    }
                }
            }
        } catch (SecurityException e) {
            // No storage permission: nothing to list.
        } finally {
            // The cursor is closed on every path, including after a security error.
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    private void takePicture() {
        // Returns at once; a granted prompt calls this method again from
        // onRequestPermissionsResult.
        if (cameraPermissionNeeded()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
            return;
        }
        // The app's pictures folder on external storage, or a folder under internal files when
        // external storage is not available.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), "pictures");
        }
        // If the folder cannot be created, the capture is abandoned.
        if (!dir.exists() && !dir.mkdirs()) {
            cameraCancelled();
            return;
        }
        // The name carries the time to the millisecond, so two captures in the same second still
        // get separate files; Locale.US keeps the digits the same whatever the user's language.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        cameraFilePath = file.getAbsolutePath();

        Uri uri;
        // From API 24 a file URI may not be passed to another app, so a content URI from
        // AlbumFileProvider is used; older versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = AlbumFileProvider.getUriForFile(this, AlbumFileProvider.getAuthority(this), file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the photo through the URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the capture, a message is shown and the capture is abandoned.
            Toast.makeText(this, R.string.album_no_camera, Toast.LENGTH_SHORT).show();
            cameraCancelled();
        }
    }

    private void cameraCancelled() {
        // Only camera mode has nothing left to show; in album mode the grid remains.
        if (mode == Album.MODE_CAMERA) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the capture result is handled here.
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        File file = cameraFilePath == null ? null : new File(cameraFilePath);
        // The photo counts only if the camera app reported success and the file has content; a
        // cancelled capture can leave an empty file behind.
        if (resultCode == RESULT_OK && file != null && file.exists() && file.length() > 0) {
            // Lets the media store list the new picture too.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // In the album the photo joins the pictures already ticked.
            ArrayList<String> result = new ArrayList<>(checkedImages);
            // In album mode the photo is appended after the ticked pictures.
            result.add(cameraFilePath);
            finishWithResult(result);
        } else {
            // An empty file left by a failed capture is removed.
            if (file != null && file.exists() && file.length() == 0) {
                file.delete();
            }
            cameraCancelled();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null, which simply restores as null.
        outState.putString(STATE_CAMERA_FILE, cameraFilePath);
    }

    /**
     * Every successful finish goes through here, so callers can read the list under
     * KEY_OUTPUT_IMAGE_LIST with Album.parseResult.
     */
    private void finishWithResult(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(Album.KEY_OUTPUT_IMAGE_LIST, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private void toggleChecked(String path) {
        // A second tap unticks. Later ticks then drop by one in number, because numbers come from
        // list order.
        if (checkedImages.contains(path)) {
            checkedImages.remove(path);
        } else if (checkedImages.size() >= selectCount) {
            Toast.makeText(this, getString(R.string.album_check_limit, selectCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            checkedImages.add(path);
        }
        bottomBar.setImageCount(checkedImages.size());
        // All cells are rebound because removing a tick can renumber any other ticked cell.
        adapter.notifyDataSetChanged();
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_CAMERA = 1;
        private static final int TYPE_IMAGE = 2;

        /**
         * With the camera allowed, position 0 is the camera cell and every picture moves down one
         * position.
         */
        private int offset() {
            return allowCamera ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position < offset() ? TYPE_CAMERA : TYPE_IMAGE;
        }

        @Override
        public int getItemCount() {
            return images.size() + offset();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(viewType == TYPE_CAMERA ? R.layout.item_album_camera : R.layout.item_album_image,
                    parent, false);
            // Square cells.
            int size = parent.getWidth() > 0 ? parent.getWidth() / columnCount
                    : getResources().getDisplayMetrics().widthPixels / columnCount;
            // Cells are made square at the column width. Before the grid is laid out its width is
            // 0, so the screen width is used instead; a 1080-pixel grid with 3 columns gives
            // 360-pixel cells.
            view.getLayoutParams().height = size;
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_CAMERA) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The photo is added to the ticked pictures, so the camera is refused when
                        // the limit is already reached.
                        if (checkedImages.size() >= selectCount) {
                            Toast.makeText(AlbumActivity.this, getString(R.string.album_check_limit, selectCount),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            takePicture();
                        }
                    }
                });
                return;
            }
            // Removes the camera cell's offset to get the index into images.
            final String path = images.get(position - offset());
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_album_image);
            TextView checkView = (TextView) holder.itemView.findViewById(R.id.tv_album_check);
            // The loader is asked for a picture decoded at the cell's size.
            int size = holder.itemView.getLayoutParams().height;
            Album.getAlbumConfig().getImageLoader().loadImage(imageView, path, size, size);
            int index = checkedImages.indexOf(path);
            checkView.setSelected(index >= 0);
            // A ticked cell shows its order, starting at 1; other cells show nothing.
            checkView.setText(index >= 0 ? String.valueOf(index + 1) : "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleChecked(path);
                }
            });
        }
    }
}
