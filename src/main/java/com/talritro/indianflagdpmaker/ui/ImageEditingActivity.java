/*
 * Lets the user apply one of 25 GPU filters to a picture and saves the filtered result as a JPEG.
 * onCreate loads the image into a hidden ImageView to get a Bitmap and hands that to a
 * GPUImageView. It also fills a horizontal strip of effect icons whose positions index filters,
 * filterIcons and filterNames in parallel. Picking an effect swaps the filter and rebuilds the
 * FilterAdjuster that the seek bar drives, and only the first seven effects show the slider panel.
 * The next icon checks storage permission and runs SaveImageTask, which captures the filtered
 * bitmap on the UI thread, writes it in the background and routes the result according to the
 * intent extras.
 */
package com.talritro.indianflagdpmaker.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talritro.indianflagdpmaker.R;

import filter.BrightnessFilter;
import filter.ContrastFilter;
import filter.GrayscaleFilter;
import filter.HueFilter;
import filter.ImageFilter;
import filter.MonochromeFilter;
import filter.SaturationFilter;
import filter.SepiaFilter;
import filter.SharpenFilter;

import preset.AmaroFilter;
import preset.BrannanFilter;
import preset.EarlybirdFilter;
import preset.HefeFilter;
import preset.HudsonFilter;
import preset.InkwellFilter;
import preset.LomoFilter;
import preset.LordKelvinFilter;
import preset.NashvilleFilter;
import preset.RetroFilter;
import preset.RiseFilter;
import preset.SierraFilter;
import preset.SutroFilter;
import preset.ToasterFilter;
import preset.ValenciaFilter;
import preset.WaldenFilter;
import preset.XproIIFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import effect.EffectAdapter;
import util.FilterAdjuster;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ImageEditingActivity extends FlagEditorActivity implements SeekBar.OnSeekBarChangeListener {

    View stripeView;
    private SeekBar effectSeekBar;
    LinearLayout commonPanel, effectNamePanel;
    GPUImageView gpuImageView;
    ImageView tempImageView;
    EffectAdapter effectAdapter;
    RecyclerView commonRecycler, mainRecycler;
    /**
     * Holds 25 entries whose order must match filterIcons and filterNames, because an adapter
     * position indexes all three.
     */
    public ArrayList<ImageFilter> filters;
    TextView effectNameView;
    Uri imageUri;
    Bitmap originalBitmap;
    /**
     * Passed to EffectAdapter; icon position N selects filters.get(N) and filterNames[N].
     */
    private int[] filterIcons = new int[]{R.drawable.i1, R.drawable.i2,
            R.drawable.i3, R.drawable.i4,
            R.drawable.i5, R.drawable.i6,
            R.drawable.i7, R.drawable.i8,
            R.drawable.i9, R.drawable.i10,
            R.drawable.i11, R.drawable.i12,
            R.drawable.i13, R.drawable.i14,
            R.drawable.i15, R.drawable.i16,
            R.drawable.i17, R.drawable.i18,
            R.drawable.i19, R.drawable.i20,
            R.drawable.i21, R.drawable.i22,
            R.drawable.i23, R.drawable.i24,
            R.drawable.i25};

    ImageFilter currentFilter = null;
    /**
     * Rebuilt by applyFilter for each new filter, so the seek bar always adjusts the filter
     * currently on screen.
     */
    FilterAdjuster filterAdjuster = null;
    /**
     * Comes from the "pos" extra and is only used as the prefix of the saved temp file name.
     */
    int selectedPosition = 0;
    /**
     * Comes from the "from" extra. After saving, "edit" marks the image as edited, and any other
     * value broadcasts "change_image".
     */
    String source = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        initToolbar(this);
        createProgressDialog();

        selectedPosition = 0;
        if (getIntent().hasExtra("pos")) {
            selectedPosition = getIntent().getIntExtra("pos", 0);
        }
        source = "";
        if (getIntent().hasExtra("from")) {
            source = getIntent().getStringExtra("from");
        }

        filters = new ArrayList<>();
        filters.add(new BrightnessFilter());
        filters.add(new ContrastFilter());
        filters.add(new SaturationFilter());
        filters.add(new HueFilter());
        filters.add(new SepiaFilter());
        filters.add(new SharpenFilter());
        filters.add(new MonochromeFilter());
        filters.add(new RetroFilter(activity));
        filters.add(new AmaroFilter(activity));
        filters.add(new BrannanFilter(activity));
        filters.add(new EarlybirdFilter(activity));
        filters.add(new HefeFilter(activity));
        filters.add(new HudsonFilter(activity));
        filters.add(new GrayscaleFilter());
        filters.add(new InkwellFilter(activity));
        filters.add(new LomoFilter(activity));
        filters.add(new LordKelvinFilter(activity));
        filters.add(new NashvilleFilter(activity));
        filters.add(new RiseFilter(activity));
        filters.add(new SierraFilter(activity));
        filters.add(new SutroFilter(activity));
        filters.add(new ToasterFilter(activity));
        filters.add(new ValenciaFilter(activity));
        filters.add(new WaldenFilter(activity));
        filters.add(new XproIIFilter(activity));


        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        headerText.setText(getString(R.string.edt_img));
        nextIcon.setVisibility(View.VISIBLE);
        nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
        loadInterstitial();
        imageUri = getIntent().hasExtra("uri") ? Uri.parse("file://" + getIntent().getStringExtra("uri")) :
                getIntent().getData();
        commonPanel = (LinearLayout) findViewById(R.id.ll_common);
        effectNameView = (TextView) findViewById(R.id.effect_name);
        effectNamePanel = (LinearLayout) findViewById(R.id.ll_ef_nm);

        effectNameView.setVisibility(View.VISIBLE);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuimage_edit);
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        tempImageView = (ImageView) findViewById(R.id.img_temp);
        // The image is decoded through the ImageView to obtain a Bitmap, which relies on the
        // drawable being a BitmapDrawable. The view is hidden again once the Bitmap is handed to
        // the GPU view.
        tempImageView.setImageURI(imageUri);
        originalBitmap = ((BitmapDrawable) tempImageView.getDrawable()).getBitmap();
        gpuImageView.setImage(originalBitmap);
        tempImageView.setVisibility(View.GONE);

        stripeView = findViewById(R.id.view_stripe);
        commonRecycler = (RecyclerView) findViewById(R.id.com_rec);
        commonRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        commonRecycler.setVisibility(View.GONE);
        mainRecycler = (RecyclerView) findViewById(R.id.com_rec_main);
        mainRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        effectSeekBar = (SeekBar) findViewById(R.id.com_sb_seekEffect);
        // The seek bar's 0–100 progress is passed unchanged to FilterAdjuster.adjust.
        effectSeekBar.setMax(100);
        effectSeekBar.setOnSeekBarChangeListener(this);

        // "Brightness" matches the BrightnessFilter applied at the end of onCreate.
        effectNameView.setText(filterNames[0]);
        effectAdapter = new EffectAdapter(activity, filterIcons, "edit");
        effectAdapter.setOnEffectClickListener(new EffectAdapter.OnEffectClickListener() {
            @Override
            public void onEffectClick(int position) {
                // Only the first seven filters are adjusted with the seek bar
                if (position >= 0 && position <= 6) {
                    showPanels();
                } else {
                    hidePanels();
                }
                effectNameView.setText(filterNames[position]);
                currentFilter = filters.get(position);
                applyFilter(gpuImageView, currentFilter);
            }

        });

        mainRecycler.setAdapter(effectAdapter);
        // A separate BrightnessFilter instance is applied at start, so the one in filters is not
        // touched until its icon is picked.
        currentFilter = new BrightnessFilter();
        applyFilter(gpuImageView, currentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        // The bitmap is recycled and its reference dropped after the superclass teardown.
        originalBitmap.recycle();
        originalBitmap = null;
        releaseInterstitialAd();
    }

    /**
     * Slides both panels down by the common panel's height plus its bottom margin so they leave
     * the screen entirely; a height of 200 px with a 16 px margin gives a 216 px shift.
     */
    private void hidePanels() {
        int offset = ((LinearLayout.LayoutParams) commonPanel.getLayoutParams()).bottomMargin;
        commonPanel.animate().translationY(commonPanel.getHeight() + offset)
                .setInterpolator(new AccelerateInterpolator(2)).start();
        effectNamePanel.animate().translationY(commonPanel.getHeight() + offset).setInterpolator(new AccelerateInterpolator(2))
                .start();
        effectSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves both panels back to their laid-out position and makes the slider usable again.
     */
    private void showPanels() {
        commonPanel.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator(2)).start();
        effectNamePanel.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2))
                .start();
        effectSeekBar.setVisibility(View.VISIBLE);
    }

    /**
     * Re-renders on every progress change, whether or not it comes from the user.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (filterAdjuster != null) {
            filterAdjuster.adjust(progress);
        }
        gpuImageView.requestRender();
    }

    /**
     * Shows the unfiltered image in the temp view while saving; the view is hidden again when
     * permission has to be requested or when saving fails.
     */
    private void saveImage() {
        progressDialog.show();
        tempImageView.setImageURI(imageUri);
        tempImageView.setVisibility(View.VISIBLE);
        // From API 23 on, write permission is checked at run time; request code 102 ties the
        // answer back to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                progressDialog.dismiss();
                tempImageView.setVisibility(View.GONE);
                requestPermissionWithRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_write_storage_rationale),
                        102);
            } else {
                new SaveImageTask(gpuImageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            new SaveImageTask(gpuImageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant, the flag is stored in preferences and saving is retried; a denial does
        // nothing further.
        if (requestCode == 102 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            preferences.setStoragePermissionGranted(true);
            saveImage();
        }
    }

    /**
     * Sets the filter first, then wraps that same filter in a new adjuster, then requests a frame
     * so the change shows at once.
     */
    private void applyFilter(GPUImageView gpuImageView, ImageFilter currentFilter) {
        gpuImageView.setFilter(currentFilter);
        filterAdjuster = new FilterAdjuster(currentFilter);
        gpuImageView.requestRender();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Runs in three stages: onPreExecute grabs the filtered bitmap, doInBackground scales and
     * writes it, and onPostExecute decides where to go next.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {

        GPUImageView gpuImageView;
        File tempFile;

        public SaveImageTask(GPUImageView gpuImageView) {
            this.gpuImageView = gpuImageView;
        }

        /**
         * Filled in onPreExecute, which runs before doInBackground, so it is already set when the
         * background work reads it.
         */
        Bitmap srcBitmap = null;

        @Override
        protected Void doInBackground(Void... param) {
            final Bitmap bitmap = srcBitmap;
            int currentWidth = bitmap.getWidth();
            int currentHeight = bitmap.getHeight();
            // Both aspect ratios go to scaleIfSmaller with a 1080 cap. For example, 4000×3000 gives
            // a height ratio of 0.75 and a width ratio of about 1.333.
            double originalHeightPercent = 1.0 * currentHeight / currentWidth;
            double originalWidthPercent = 1.0 * currentWidth / currentHeight;
            int maxWidth = 1080;
            int maxHeight = 1080;
            // The source size, both ratios and the 1080×1080 limit are all passed to
            // scaleIfSmaller.
            Bitmap selectedImage = scaleIfSmaller(bitmap, currentWidth, currentHeight,
                    originalWidthPercent, originalHeightPercent, maxWidth, maxHeight);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The image is encoded as JPEG at quality 100 into memory first, so the file write is
            // a single byte-array copy.
            selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String fileName = "temp" + selectedPosition;
            try {
                // The file goes into the app's own Pictures/temp folder. createTempFile adds a
                // unique part to the "temp<pos>" prefix, so repeated saves do not overwrite each
                // other.
                File storageLoc = getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/temp/");
                tempFile = File.createTempFile(fileName, ".jpg", storageLoc);

                // savedPath is set before the bytes are written, and cleared if the write fails.
                savedPath = tempFile.getAbsolutePath();

                tempFile.setReadable(true);
                tempFile.setWritable(true);
                try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                    outputStream.write(bytes.toByteArray());
                }
            } catch (IOException ignored) {
                // A null savedPath is what onPostExecute checks to show the error toast.
                savedPath = null;
            } finally {
                // In finally, the media scanner is notified of every file written.
                if (savedPath != null) scanMediaFile();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showInterstitial();
            progressDialog.show();
            gpuImageView.setDrawingCacheEnabled(true);
            srcBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (savedPath == null) {
                tempImageView.setVisibility(View.GONE);
                Toast.makeText(activity, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // With a "uri" extra, the activity returns to its caller. It stores the saved path
            // with preferences and either marks it edited (source "edit") or broadcasts
            // "change_image". Otherwise it opens PipImageActivity with the plain path.
            if (getIntent().hasExtra("uri")) {
                // finish() only schedules the close, so the preference updates and broadcast below
                // still run.
                finish();
                preferences.setEditedImagePath("file://" + savedPath);
                if (source.equals("edit")) {
                    preferences.setImageEdited(true);
                } else {
                    Intent intent = new Intent("change_image");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            } else {
                Intent intent = new Intent(activity, PipImageActivity.class);
                intent.putExtra("uri", savedPath);
                startActivity(intent);
            }
            overridePendingTransition(R.anim.hold, R.anim.push_out_to_bottom);
        }
    }

    /**
     * Broadcasts a media-scan request for savedPath so the new file appears in media queries such
     * as the gallery's MediaStore lookup.
     */
    private void scanMediaFile() {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(savedPath));
        scanFileIntent.setData(contentUri);
        sendBroadcast(scanFileIntent);
    }

    /**
     * Uses the same hold/push_out_to_bottom transition as the one after saving.
     */
    public void closeActivity() {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_bottom);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Display names in filter order; the seek bar panel shows for the first seven, "Brightness"
     * through "Monochrome".
     */
    String[] filterNames = new String[]{"Brightness", "Contrast", "Saturation", "HUE", "Sepia",
            "Sharpen", "Monochrome", "Retro", "Amaaro",
            "Brannan", "Earlybird", "Hefe", "Hudson", "Grayscale", "Inkwell",
            "Lomo", "LordKelvin", "Nashville",
            "Rise", "Sierra",
            "Sutro", "Toaster",
            "Valencia", "Walden", "Xproll"};
}
