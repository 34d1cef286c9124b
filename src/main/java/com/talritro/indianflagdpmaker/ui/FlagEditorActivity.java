/*
 * Provides shared screen logic for picking a photo, compositing it with stickers into a saved
 * JPEG, sharing it, showing dialogs and loading Google or Facebook ads. Images come from the
 * gallery picker or the camera, each gated by runtime permission checks, and results return under
 * galleryRequestCode. Saving runs through SaveImageTask. Its onPreExecute captures the canvas
 * drawing cache and sticker layer on the UI thread, doInBackground scales, merges and writes the
 * file, and onPostExecute opens the share dialog. initToolbar must run first because it sets
 * activity and preferences, which the ad, share, camera-URI and gallery-insert code read.
 * createProgressDialog must run before any save.
 */
package com.talritro.indianflagdpmaker.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talritro.indianflagdpmaker.R;
import com.talritro.indianflagdpmaker.progress.ProgressHud;
import com.talritro.indianflagdpmaker.utils.MaskableFrameLayout;
import com.stickers.StickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import app.emoji.ImageDisplayDialog;

import ads.AdHelper;
import ads.AdsHelper;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class FlagEditorActivity extends AppCompatActivity {
    /**
     * Content URI handed to the camera app as EXTRA_OUTPUT, so the captured photo is written to
     * the file made by createImageFile.
     */
    Uri cameraImageUri;
    ImageView previewImage;
    ImageView leftImage,rightImage;
    MaskableFrameLayout maskFrame;
    public int galleryRequestCode=1;
    Activity activity;
    TextView headerText;
    ImageView nextIcon;
    /**
     * The Indian_flag folder on shared external storage, the same folder SaveImageTask builds for
     * itself below Android Q.
     */
    File flagDirectory = new File(Environment.getExternalStorageDirectory(), "/Indian_flag/");
    /**
     * Shared by two writers: createImageFile stores the camera file's full path here, while a
     * finished save overwrites it with the save directory, not the file.
     */
    String savedPath;
    /**
     * Must be built by createProgressDialog before SaveImageTask runs, since the task shows and
     * dismisses it.
     */
    ProgressHud progressDialog;
    /**
     * Holds only the most recent dialog from showAlertDialog, so onStop can close that one.
     */
    private AlertDialog alertDialog;
    /**
     * Host view for banners; it must refer to a container before showBannerAd or either banner
     * loader runs.
     */
    LinearLayout adContainer;
    /**
     * Supplies the provider strings that choose between Google and Facebook for banners and
     * interstitials.
     */
    AdHelper preferences;
    AdView googleBannerAd;
    com.facebook.ads.AdView facebookBannerAd;

    /**
     * Non-null only between a successful load and the moment the ad is shown or fails to load, so
     * each load serves at most one display.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd googleInterstitialAd;
    com.facebook.ads.InterstitialAd facebookInterstitialAd;
    Toolbar toolbar;

    AdsHelper adsHelper;

    /**
     * Fixes the height first and derives the width from the aspect ratio. For example, with a
     * 720x900 source, maxWidth 1080 and maxHeight 900, the height is max(1080, 495) = 1080 and the
     * width is 1080 * 0.8 = 864.
     */
    private Bitmap scaleBitmap(Bitmap bm, int maxWidth, int maxHeight, double scaleFactor) {
        // resize the bit map
        int height = (int) Math.max(maxWidth, maxHeight * 0.55);
        int width = (int) (height * scaleFactor);
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    /**
     * Creates a uniquely named empty .jpg in the app's private Pictures/CAM folder for the camera
     * to fill. It records the path in savedPath before the scan broadcast, because scanMediaFile
     * reads that field.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File image = File.createTempFile(timeStamp, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/CAM/"));
        savedPath = image.getAbsolutePath();
        scanMediaFile();
        return image;
    }
    /**
     * Asks the media scanner to index whatever file savedPath names at that moment.
     */
    private void scanMediaFile() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(savedPath));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }
    /**
     * Derives the adaptive banner size from the screen width in dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp. For example, 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);
        return  AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Reports whether there is an active network that can carry traffic. A null context or missing
     * ConnectivityManager yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if(context == null){
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // On Q and above only cellular, Wi-Fi and Ethernet transports count; an active network
            // with any other transport returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return true;
                    }
                }
            } else {
                try {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"image/jpeg", "image/png"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), galleryRequestCode);
    }
    /**
     * On Marshmallow and above without read permission, it only requests the permission with
     * request code 101 and returns without opening the picker.
     */
    public void pickImageFromGallery(String mode) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_read_storage_rationale),101);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }
    /**
     * The HUD is non-cancellable, so it stays up until SaveImageTask dismisses it in
     * onPostExecute.
     */
    public void createProgressDialog() {
        progressDialog = ProgressHud.create(this)
                .setStyle(ProgressHud.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        progressDialog.setCancellable(false);
    }
    /**
     * Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted. Otherwise both are requested
     * together with code 103 and the camera is not launched.
     */
    public void openCamera() {
        if (hasCameraPermissions()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraImageUri = createCameraUri(1);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(intent,galleryRequestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
        }
    }
//    check Permissions
    protected void requestPermissionWithRationale(final String permission, final String rationale, final int requestCode) {
        // When the system says a rationale is due, it shows an explanation dialog whose OK button
        // then requests the permission. Cancel has a null listener, so it just closes the dialog.
        // Otherwise it requests the permission directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showAlertDialog(getString(R.string.permission_title_rationale), rationale, (dialog, which) -> ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode), getString(R.string.label_ok), null, getString(R.string.label_cancel));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }
    /**
     * Keeps the shown dialog in alertDialog, replacing any earlier reference.
     */
    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener onPositiveButtonClickListener, String positiveButtonText, DialogInterface.OnClickListener onNegativeButtonClickListener, String negativeButtonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeButtonText, onNegativeButtonClickListener);
        alertDialog = builder.show();
    }
//    assign Ads
    public void releaseInterstitialAd() {
        // The Facebook ad is destroyed before its reference is dropped; the Google ad only has its
        // reference cleared.
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
            facebookInterstitialAd = null;
        }
        if (googleInterstitialAd != null) {
            googleInterstitialAd = null;
        }
    }
    /**
     * The value "g" selects Google; any other value selects Facebook.
     */
    public void loadInterstitial() {
        if (preferences.getInterstitialProvider().equals("g")) {
            loadGoogleInterstitial();
        } else {
            loadFacebookInterstitial();
        }
    }
    /**
     * Starts loading a fresh Facebook interstitial into the field. showInterstitial shows it only
     * after isAdLoaded reports true, and the listener callbacks take no action.
     */
    public void loadFacebookInterstitial() {
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.inter_id));
        com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
            }
        };
        facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }
    /**
     * Loads a Google interstitial asynchronously; the field is filled only in onAdLoaded. It reads
     * the activity field, so initToolbar must have run.
     */
    public void loadGoogleInterstitial() {
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this,activity.getResources().getString(R.string.google_inter_id), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                // Handle the error.
                googleInterstitialAd = null;
            }
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                googleInterstitialAd = ad;
                ad.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Set the ad reference to null so the ad is not shown a second time.
                        googleInterstitialAd = null;
                    }
                });
            }
        });
    }
//    Save Image
public void saveStickerImage(StickerView sticker, RelativeLayout relativeLayout,GPUImageView gpuImage){
    // With write permission missing on Marshmallow and above, it only requests it with code 102.
    // Otherwise it runs the task on the thread pool executor so it does not queue behind other
    // AsyncTasks.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_write_storage_rationale),102);
        } else {
            new SaveImageTask(sticker,relativeLayout,gpuImage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    } else {
        new SaveImageTask(sticker,relativeLayout,gpuImage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

    /**
     * Splits a save into UI-thread capture (onPreExecute), background scale, merge and write
     * (doInBackground), and a UI-thread result (onPostExecute). savedFile is how the background
     * step reports success to onPostExecute.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * The canvas drawing cache captured in onPreExecute, later replaced by its scaled copy.
         */
        Bitmap sourceBitmap;
        /**
         * The sticker layer rendered by StickerView, drawn over the source when present.
         */
        Bitmap stickerBitmap = null;
        /**
         * Always "pip" from the constructor, so onPreExecute always copies the filtered GPU image
         * into previewImage.
         */
        String mode;
        /**
         * Stays null when no source was captured or saving threw, which makes onPostExecute show
         * the error toast instead of the share dialog.
         */
        File savedFile;
        FrameLayout saveLayout;
        RelativeLayout canvasLayout;
        StickerView stickerView;
        GPUImageView gpuImageView;
        public SaveImageTask(StickerView stickerView, RelativeLayout canvasLayout,GPUImageView gpuImageView) {
            this.stickerView = stickerView;
            this.canvasLayout = canvasLayout;
            this.gpuImageView = gpuImageView;
            mode = "pip";
            sourceBitmap = null;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // With no captured bitmap the whole save is skipped and savedFile stays null.
            if(sourceBitmap != null) {
                int bitMapWidth = sourceBitmap.getWidth();
                int bitMapHeight = sourceBitmap.getHeight();
                double aspectWidth, aspectHeight;
                // Both ratios come from the original size. For example, 720x900 gives aspectWidth
                // 0.8 and aspectHeight 1.25.
                aspectWidth = (bitMapWidth) * 1.0 / bitMapHeight;
                aspectHeight = (bitMapHeight) * 1.0 / bitMapWidth;
                // Target size is 1080 x 1080. Since both are equal, swapping width and height in
                // scaleIfSmaller gives the same result.
                int width = (1080);
                int height = (1080);
                // The original width and height, not the scaled ones, are kept in the locals, so
                // the sticker layer gets the same scale-or-keep decision as the source.
                sourceBitmap = scaleIfSmaller(sourceBitmap, bitMapWidth, bitMapHeight, aspectWidth, aspectHeight, width, height);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try {
                    if (stickerBitmap != null) {
                        // Scaled with the source's size and aspect rather than its own, so when
                        // scaling happens it ends up with the same dimensions as the scaled
                        // source.
                        stickerBitmap = scaleIfSmaller(stickerBitmap, bitMapWidth, bitMapHeight, aspectWidth, aspectHeight, width, height);
                        // The canvas is drawn first and the sticker bitmap second at (0,0), so
                        // stickers end up on top. The sticker layer is not offset or scaled to the
                        // canvas beyond scaleIfSmaller.
                        Bitmap tempBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas tempCanvas = new Canvas(tempBitmap);
                        tempCanvas.drawBitmap(sourceBitmap, new Matrix(), null);
                        tempCanvas.drawBitmap(stickerBitmap, 0, 0, null);

                        tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    } else {
                        sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    }
                    File storageDir;
                    // On Q and above the file goes to app-private Pictures with a timestamp prefix
                    // plus createTempFile's random suffix. Below Q it goes to a public Indian_flag
                    // folder, created on demand, as millis.jpg.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        savedFile = File.createTempFile(System.currentTimeMillis() + "", ".jpg", storageDir);
                    } else {
                        storageDir = new File(Environment.getExternalStorageDirectory() + "/Indian_flag/");
                        if (!storageDir.exists()) {
                            storageDir.mkdirs();
                        }
                        savedFile = new File(storageDir, System.currentTimeMillis() + ".jpg");
                    }

                    // The JPEG bytes are already fully encoded in memory at quality 100, so the
                    // disk write is a single call.
                    savedFile.setReadable(true);
                    savedFile.setWritable(true);
                    try (FileOutputStream fo = new FileOutputStream(savedFile)) {
                        fo.write(bytes.toByteArray());
                    }
                    // Stores the directory, not the file path, overwriting any camera path held
                    // there.
                    savedPath = storageDir.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the file here both skips the gallery insert in finally and makes
                    // onPostExecute report an error.
                    savedFile = null;
                } finally {
                    // Registers the saved file with MediaStore from the background thread; this
                    // uses the activity field set by initToolbar.
                    if (savedFile != null) insertImageIntoGallery(savedFile.getAbsolutePath());
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The HUD is dismissed before either outcome, so a failed save does not leave it
            // spinning.
            progressDialog.dismiss();
            if (savedFile == null) {
                Toast.makeText(FlagEditorActivity.this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
                return;
            }
            showShareDialog(savedFile.getAbsolutePath(), mode);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // The GPUImageView is shown only long enough to read its filtered bitmap into
            // previewImage, so the drawing cache captured below includes the filter.
            if (mode.equals("pip")) {
                gpuImageView.setVisibility(View.VISIBLE);
                previewImage.setImageBitmap(gpuImageView.getGPUImage().getBitmapWithFilterApplied());
                gpuImageView.setVisibility(View.GONE);
            }

            // Drawing cache must be on before getDrawingCache. The layout is made visible so the
            // capture is not empty; without a capture, doInBackground does nothing.
            canvasLayout.setDrawingCacheEnabled(true);
            canvasLayout.setVisibility(View.VISIBLE);
            saveLayout = (FrameLayout) findViewById(R.id.fl_saveLayout);
            // Captured on the UI thread because view rendering must happen there; doInBackground
            // only handles the bitmaps.
            stickerBitmap = stickerView.createBitmap();
            sourceBitmap = canvasLayout.getDrawingCache();
            Log.e("BITMAP","" + sourceBitmap);

        }

    }

    // scale the bitmap when it is smaller than the target size
    public Bitmap scaleIfSmaller(Bitmap bitmap, int bitmapWidth, int bitmapHeight, double aspectWidth, double aspectHeight, int targetWidth,
                                int targetHeight) {
        // Keeps the bitmap only when its width reaches targetHeight and its height reaches
        // targetWidth. Otherwise it hands off to scaleBitmap with targetWidth as the base height
        // and aspectWidth as the ratio, and aspectHeight is not used.
        if (bitmapWidth >= targetHeight && bitmapHeight >= targetWidth)
            return bitmap;
        return scaleBitmap(bitmap, targetWidth, bitmapHeight, aspectWidth);
    }

    /**
     * Close opens GalleryActivity and finishes this screen. Share sends the image as image/jpeg.
     */
    public void showShareDialog(String savedPath, String mode) {
        // Opens the saved image in a full-screen dialog whose listener handles close and share.
        FragmentManager fm = getSupportFragmentManager() ;

//        Share or Edit images
        ImageDisplayDialog imgDialog = ImageDisplayDialog.newInstance(savedPath) ;
        imgDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        imgDialog.setListener(new ImageDisplayDialog.ImageDisplayListener() {
            @Override
            public void onCloseClicked() {
                startActivity(new Intent(activity, GalleryActivity.class));
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
            @Override
            public void onEditClicked() {
            }

            @Override
            public void onShareClicked() {
                Uri imageUri = FileProvider.getUriForFile(activity,
                        activity.getResources().getString(R.string.file_provider_authorities),
                        new File(savedPath.replace("file://","")));

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });
        imgDialog.show(fm,"");
    }
    /**
     * Google shows only while a loaded ad is held, which its callback clears on display. Facebook
     * shows only when isAdLoaded is true. When neither condition holds, nothing happens.
     */
    public void showInterstitial(){
        if (preferences.getInterstitialProvider().equals("g")) {
            if (googleInterstitialAd != null) {
                googleInterstitialAd.show(activity);
            }
        } else {
            if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
                facebookInterstitialAd.show();
            }
        }
    }
    /**
     * Unlike loadInterstitial, this checks "f" and falls back to Google for any other value.
     */
    public void showBannerAd(){
        if(preferences.getBannerProvider().equals("f")){
            loadFacebookBanner();
        }else{
            loadGoogleBanner();
        }
    }
    /**
     * Sets activity and preferences. It must run before the ad, share, camera-URI and
     * gallery-insert methods, which use them.
     */
    public void initToolbar(Activity activity){
        // Must come before any ad or share call, because AdHelper and the activity reference are
        // created only here.
        this.activity = activity;
        preferences = new AdHelper(activity);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The empty title leaves the custom tv_headerText view as the only visible header.
        toolbar.setTitle("");
        headerText = (TextView) toolbar.findViewById(R.id.tv_headerText);
        nextIcon = (ImageView) toolbar.findViewById(R.id.iv_next);
        MobileAds.initialize(activity, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Inserts a MediaStore row pointing at the file by its absolute path with a JPEG MIME type.
     */
    public void insertImageIntoGallery(String path){
        ContentValues values = new ContentValues();
        // DATE_TAKEN is set only on Q and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        }
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, path);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    /**
     * Returns null when createImageFile throws; otherwise a FileProvider content URI for the new
     * empty file. It reads activity, so initToolbar must have run.
     */
    public Uri createCameraUri(int requestCode) {
        Uri imageUri = null;
        File imageFile = null;
        try {
            imageFile = createImageFile();
        } catch (IOException ex) {
            // no file, so no uri is returned
        }
        if (imageFile != null) {
            imageUri = FileProvider.getUriForFile(this,
                    activity.getResources().getString(R.string.file_provider_authorities),
                    imageFile);
        }
        return imageUri;
    }
    //    Camera Support
    public boolean hasCameraPermissions() {
        // Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted for true, matching the pair that
        // openCamera requests.
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Returns an empty string when the package lookup fails.
     */
    public String getVersionName() {
        String versionName="";
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return versionName;
    }

    /**
     * Builds a borderless, cancellable dialog whose buttons act based on the title string.
     */
    public void showCustomDialog(Context context, String message, String title) {
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        final Dialog dialog = new Dialog(context);

        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.LangDialog);

        TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.dial_title);
        TextView dialogDescription = (TextView) dialogLayout.findViewById(R.id.dial_msg);
        TextView rateNow = (TextView) dialogLayout.findViewById(R.id.dial_now);
        TextView rateLater = (TextView) dialogLayout.findViewById(R.id.dial_later);

        dialogTitle.setText(title);
        dialogDescription.setText(message);

        // The discard title is matched case-insensitively. In that case dial_later reads yes and
        // dial_now reads no, so "yes" is the button that finishes the screen below.
        if (title.equalsIgnoreCase(context.getResources().getString(R.string.discard_now))) {
            rateLater.setText(context.getResources().getString(R.string.yes));
            rateNow.setText(context.getResources().getString(R.string.no));
        }

        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an exact, case-sensitive match of the update title opens the store page;
                // every other title just dismisses.
                if (title.equals(context.getResources().getString(R.string.update))) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                dialog.dismiss();
            }
        });
        rateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishes this screen with the slide-out animation only for the discard title;
                // every path still dismisses the dialog.
                if (title.equalsIgnoreCase(context.getResources().getString(R.string.discard_now))) {
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                }
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.setContentView(dialogLayout);
        dialog.show();
    }

    /**
     * Closes the tracked alert dialog, if it is showing, when the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
    /**
     * Any previous Facebook banner is destroyed before a new 50dp banner is created, added to
     * adContainer and loaded.
     */
    public void loadFacebookBanner() {
        if (facebookBannerAd != null) {
            facebookBannerAd.destroy();
            facebookBannerAd = null;
        }
        String bannerId = getResources().getString(R.string.banner_id);
        facebookBannerAd = new com.facebook.ads.AdView(this, bannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adContainer.addView(facebookBannerAd);
        facebookBannerAd.loadAd();
    }
    /**
     * Builds a new Google banner in adContainer. The ad unit and size must both be set before
     * loadAd, so the size is applied right before the request.
     */
    public void loadGoogleBanner() {
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });

        String bannerId = getResources().getString(R.string.google_banner_id);
        googleBannerAd = new AdView(this);
        googleBannerAd.setAdUnitId(bannerId);
        googleBannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        adContainer.addView(googleBannerAd);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // Sizes the banner to the full screen width in dp for the current orientation.
        AdSize adSize = getAdSize();
        googleBannerAd.setAdSize(adSize);
        googleBannerAd.loadAd(adRequest);
    }
}
