/*
 * Shows the device's images grouped into albums by MediaStore bucket and passes a tapped image on
 * according to the "which" intent extra. onCreate queries every external image, newest first, and
 * builds one Album per bucket. It then shows the first bucket's images and wires album taps to
 * showBucketImages, which queries that bucket again and rebuilds the image grid. In "edit" mode a
 * tapped image is cropped to a square PNG and opened in PipImageActivity, and the crop result
 * returns through onActivityResult. For "replaceImage" or "change_bg" the path is broadcast
 * locally and the activity finishes; any other value ignores the tap.
 */
package com.talritro.indianflagdpmaker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talritro.indianflagdpmaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import gallery.Album;
import gallery.AlbumAdapter;
import gallery.ImageAdapter;
import util.ImageCropper;

public class GalleryActivity extends FlagEditorActivity {

    /**
     * Made visible in place of the image grid when the chosen bucket has no non-empty files.
     */
    TextView emptyView;
    RecyclerView albumRecycler, imageRecycler;
    ArrayList<Album> albums;
    /**
     * Replaced with a new list on every showBucketImages call, so it only holds the current
     * bucket's paths.
     */
    ArrayList<String> imagePaths;
    AlbumAdapter albumAdapter;
    ImageAdapter imageAdapter;
    LinearLayoutManager horizontalLayoutManager;
    /**
     * Mode taken from the "which" extra; it stays "" when the extra is absent, which makes image
     * taps do nothing.
     */
    String which = "";
    ArrayList<String> pendingPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        initToolbar(this);
        createProgressDialog();
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        headerText.setText(getString(R.string.gallery));

        imageRecycler = (RecyclerView) findViewById(R.id.rec_img_sep);
        // Images appear in a three-column grid, while albums appear in a vertical list.
        imageRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        albumRecycler = (RecyclerView) findViewById(R.id.rec_img_grp);
        albumRecycler.setLayoutManager(new LinearLayoutManager(activity));
        horizontalLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        emptyView = (TextView) findViewById(R.id.tv_no_images);
        albums = new ArrayList<>();
        pendingPaths = new ArrayList<>();


        adContainer = (LinearLayout) findViewById(R.id.banner_container_g);
        showBannerAd();

        // DATA holds the file path, which serves both as the album cover and as the path handed on
        // when an image is tapped.
        String[] projectionPhotos = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_ID
        };
        // Rows come back newest first, so the first row seen for a bucket is its newest image and
        // becomes the cover. For example, rows A (bucket 1), B (bucket 2), C (bucket 1) give two
        // albums: bucket 1 with cover A and bucket 2 with cover B.
        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projectionPhotos, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // One album per distinct bucket
        Set<String> albumSet = new HashSet<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            Album album = new Album();
            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
            album.setBucketId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID)));
            album.setBucketName(name);
            album.setCoverPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
            ));

            // Albums are keyed by bucket id, so two buckets that share a name stay apart.
            if (albumSet.add(album.getBucketId())) {
                albums.add(album);
            }
        }
        if (albums != null) {
            for (int i = 0; i < albums.size(); i++) {
                countBucketImages(albums.get(0).getBucketId());
            }
        }

        // A non-empty cursor guarantees at least one album, so albums.get(0) below cannot go out
        // of range; with no rows, the activity closes and shows a toast instead.
        if (cursor.getCount() > 0) {
            if (albumRecycler != null) {
                // albumAdapter is still null at this point, so selectGroup only sets the selected
                // flag on album 0; the post below does the scrolling.
                selectGroup(0);
                showBucketImages(albums.get(0).getBucketId());
                albumRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        albumRecycler.smoothScrollToPosition(0);
                    }
                });
            }
            albumAdapter = new AlbumAdapter(activity, albums);
            // The listener receives a bucket id string, which is used to reload the grid for that
            // bucket.
            albumAdapter.setOnAlbumClickListener(new AlbumAdapter.OnAlbumClickListener() {
                @Override
                public void onAlbumClick(String s) {
                    showBucketImages(s);
                }
            });
            albumRecycler.setAdapter(albumAdapter);
        } else {
            closeActivity();
            Toast.makeText(activity, getResources().getString(R.string.imgNotFound), Toast.LENGTH_SHORT).show();
        }
        // Closed on both branches, after the albums are built or after finish has been requested.
        cursor.close();
        // which is only read when an image is tapped, so assigning it after the adapters are built
        // still takes effect.
        which = "";
        if (getIntent().hasExtra("which")) {
            which = getIntent().getStringExtra("which");
        }
    }

    /**
     * Returns the number of images in the bucket, or -1 if the resolver returns no cursor.
     */
    private int countBucketImages(String bucketId) {
        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID},
                MediaStore.Images.ImageColumns.BUCKET_ID + " = ?",
                new String[]{bucketId},
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        int count = cursor != null ? cursor.getCount() : -1;
        if (cursor != null) cursor.close();
        return count;
    }

    /**
     * Clears the flag on every album and then sets it on one, so at most one album is selected.
     * position must be a valid index. The scroll is posted so it runs after the pending layout
     * pass.
     */
    private void selectGroup(int position) {
        if (albums != null && albums.size() > 0) {
            for (int k = 0; k < albums.size(); k++) {
                albums.get(k).setSelected(false);
            }
            albums.get(position).setSelected(true);
            if (albumAdapter != null) {
                if (albumRecycler != null) {
                    albumRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            albumRecycler.smoothScrollToPosition(position);
                        }
                    });
                }
            }
        }
    }

    /**
     * Queries one bucket newest first and swaps in a fresh ImageAdapter, or shows the empty view
     * if nothing usable is found.
     */
    private void showBucketImages(String bucketId) {
        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID},
                MediaStore.Images.ImageColumns.BUCKET_ID + "=?",
                new String[]{bucketId},
                MediaStore.Images.Media.DATE_TAKEN + " DESC");

        imagePaths = new ArrayList<>();
        for (int j = 0; j < cursor.getCount(); j++) {
            cursor.moveToPosition(j);
            File file = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
            // File.length() returns 0 both for empty files and for files that do not exist, so
            // both kinds are left out of the grid.
            if (file.length() == 0) {
                continue;
            }
            imagePaths.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
        }
        cursor.close();

        if (imagePaths == null || imagePaths.size() <= 0) {
            imageRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // A new adapter is built on each call, replacing the one from the previously shown
            // bucket.
            imageAdapter = new ImageAdapter(activity, imagePaths);
            imageAdapter.setOnImageClickListener(new ImageAdapter.OnImageClickListener() {
                @Override
                public void onImageClick(String s) {

                    if (which.equals("edit")) {
                        Uri uri = Uri.parse("file://" + s);
                        startCrop(uri);
                    } else if (which.equals("replaceImage")) {
                        Intent intent = new Intent("replaceImage");
                        intent.putExtra("new_path", s);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        finish();
                    } else if (which.equals("change_bg")) {
                        Intent intent = new Intent("change_bg");
                        intent.putExtra("new_path", "file://" + s);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        finish();
                    } else {
                        // Returning here also skips the transition animation below.
                        return;
                    }
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            });
            imageRecycler.setAdapter(imageAdapter);
            emptyView.setVisibility(View.GONE);
            imageRecycler.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The output always goes to the same cache file name, so each crop overwrites the previous
     * one. The 1:1 aspect ratio forces a square result.
     */
    public void startCrop(Uri uri) {

        String destinationFileName = "SampleCropImage.png";
        Uri cacheUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));

        ImageCropper ucrop = ImageCropper.of(uri, cacheUri);
        applyCropOptions(ucrop.withAspectRatio(1.0f, 1.0f)).start(activity);
    }

    /**
     * Results are encoded as PNG and capped at 720×720.
     */
    private ImageCropper applyCropOptions(ImageCropper uCrop) {
        ImageCropper.Options options = new ImageCropper.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setMaxResultSize(720, 720);
        return uCrop.withOptions(options);
    }

    /**
     * A successful result is handled only for the crop request code, but an error result is
     * handled whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ImageCropper.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
        if (resultCode == ImageCropper.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    /**
     * Opens PipImageActivity with the cropped image URI as intent data; a missing output URI shows
     * a toast instead.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = ImageCropper.getOutput(result);
        if (resultUri != null) {
            Intent intent = new Intent(activity, PipImageActivity.class);
            intent.setData(resultUri);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else {
            Toast.makeText(activity, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the cropper's error message when one exists, and a generic message otherwise.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = ImageCropper.getError(result);
        if (cropError != null) {
            Log.e("TAG", "handleCropError: ", cropError);
            Toast.makeText(activity, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Uses left_in/right_out, the reverse of the right_in/left_out transition used when moving
     * forward.
     */
    public void closeActivity() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * The banner ad is destroyed before the superclass tears down the activity.
     */
    @Override
    protected void onDestroy() {
        if (facebookBannerAd != null) {
            facebookBannerAd.destroy();
        }
        super.onDestroy();
    }
}
