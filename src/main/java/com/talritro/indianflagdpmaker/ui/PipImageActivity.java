/*
 * Shows a picked photo inside a chosen mask and frame, runs it through a GPU sharpen filter, and
 * lets the user add text and image stickers on top before saving. onCreate resets preferences and
 * binds the views, then calls setupEditor. setupEditor loads the image, applies the filter, fills
 * the frame list and schedules a background capture of the filtered bitmap. The main menu either
 * opens the text or sticker dialogs, or sends the image to ImageEditingActivity; onResume reads
 * that result back through preferences and selectedMenuPos. Image stickers arrive as local
 * broadcasts with the IMOGIES action, which are received only between onResume and onPause.
 */
package com.talritro.indianflagdpmaker.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talritro.indianflagdpmaker.R;
import com.stickers.StickerView;
import com.stickers.ZoomIcon;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import adapters.FrameAdapter;
import adapters.MainMenuAdapter;

import app.emoji.AddTextDialog;
import app.emoji.EmojiPickerDialog;

import helpers.EmojiData;
import util.FilterAdjuster;
import helpers.ImageViewHelper;

import imageeffects.SharpenFilter;

import imagefilter.BaseFilter;

import sticker.DeleteIcon;
import sticker.DrawableSticker;
import sticker.FlipIcon;
import sticker.Sticker;
import sticker.StickerIcon;
import sticker.TextSticker;

public class PipImageActivity extends FlagEditorActivity {

    /**
     * sourceBitmap is read from leftImage after it loads the picked URI; filteredBitmap is filled
     * by CaptureBitmapTask with the GPU view's filtered output.
     */
    Bitmap sourceBitmap, filteredBitmap;
    MainMenuAdapter mainMenuAdapter;
    FrameAdapter frameAdapter;
    RecyclerView effectRecycler, mainMenuRecycler;
    GPUImageView gpuImageView;

    RelativeLayout finalLayout;
    Uri imageUri;
    Animation scaleDownAnimation, scaleUpAnimation;

    SeekBar effectSeekBar;

    private StickerView stickerView;

    /**
     * Indexed in parallel with maskResIds: position N pairs frame overlay N with mask N. Both
     * arrays must keep the same length and order, or a frame will be shown with the wrong mask or
     * the index will run past the end.
     */
    private int[] frameResIds = {R.drawable.nf1, R.drawable.nf2, R.drawable.nf3, R.drawable.nf4,
            R.drawable.nf5, R.drawable.nf6, R.drawable.nf7, R.drawable.nf8, R.drawable.frms51,
            R.drawable.frms52, R.drawable.frms53, R.drawable.frms54, R.drawable.frms55,
            R.drawable.frms1, R.drawable.frms2, R.drawable.frms3, R.drawable.frms4,
            R.drawable.frms5, R.drawable.frms56, R.drawable.frms57, R.drawable.frms58,
            R.drawable.frms59, R.drawable.frms60, R.drawable.frms6, R.drawable.frms7,
            R.drawable.frms8, R.drawable.frms9, R.drawable.frms10, R.drawable.frms61,
            R.drawable.frms62, R.drawable.frms63, R.drawable.frms64, R.drawable.frms65,
            R.drawable.frms11, R.drawable.frms12, R.drawable.frms13, R.drawable.frms14,
            R.drawable.frms15, R.drawable.frms66, R.drawable.frms67, R.drawable.frms68,
            R.drawable.frms69, R.drawable.frms70, R.drawable.frms16, R.drawable.frms17,
            R.drawable.frms18, R.drawable.frms19, R.drawable.frms20, R.drawable.frms45,
            R.drawable.frms81, R.drawable.frms76, R.drawable.frms77, R.drawable.frms78,
            R.drawable.frms79, R.drawable.frms80, R.drawable.frms21, R.drawable.frms41,
            R.drawable.frms42, R.drawable.frms43, R.drawable.frms44, R.drawable.frms71,
            R.drawable.frms72, R.drawable.frms73, R.drawable.frms74, R.drawable.frms75

    };

    private int[] maskResIds = {
            R.drawable.nm1, R.drawable.nm2, R.drawable.nm3, R.drawable.nm4,
            R.drawable.nm5, R.drawable.nm6, R.drawable.nm7, R.drawable.nm8, R.drawable.msk51,
            R.drawable.msk52, R.drawable.msk53, R.drawable.msk54, R.drawable.msk55,
            R.drawable.msk1, R.drawable.msk2, R.drawable.msk3, R.drawable.msk4,
            R.drawable.msk5, R.drawable.msk56, R.drawable.msk57, R.drawable.msk58,
            R.drawable.msk59, R.drawable.msk60, R.drawable.msk6, R.drawable.msk7,
            R.drawable.msk8, R.drawable.msk9, R.drawable.msk10, R.drawable.msk61,
            R.drawable.msk62, R.drawable.msk63, R.drawable.msk64, R.drawable.msk65,
            R.drawable.msk11, R.drawable.msk12, R.drawable.msk13, R.drawable.msk14,
            R.drawable.msk15, R.drawable.msk66, R.drawable.msk67, R.drawable.msk68,
            R.drawable.msk69, R.drawable.msk70, R.drawable.msk16, R.drawable.msk17,
            R.drawable.msk18, R.drawable.msk19, R.drawable.msk20, R.drawable.msk45,
            R.drawable.msk81, R.drawable.msk76, R.drawable.msk77, R.drawable.msk78,
            R.drawable.msk79, R.drawable.msk80, R.drawable.msk21, R.drawable.msk41,
            R.drawable.msk42, R.drawable.msk43, R.drawable.msk44, R.drawable.msk71,
            R.drawable.msk72, R.drawable.msk73, R.drawable.msk74, R.drawable.msk75

    };

    /**
     * Matched by position with menuIds. onItemClick relies on this order: 0 opens the text dialog,
     * 1 the sticker picker, and 2 and 3 open ImageEditingActivity.
     */
    private String[] menuLabels = {"Text", "Stickers", "Background", "Front"};
    private String[] menuIds = {"7", "6", "1", "2"};

    /**
     * Indexed by the font position that AddTextDialog returns. Only the first entry sits under
     * fonts/; the rest are at the assets root, so a new font must use its exact asset path and
     * file-name case.
     */
    String[] fontAssets = {"fonts/Roboto-Regular.ttf",
            "a.ttf",
            "b.ttf",
            "c.ttf",
            "d.ttf",
            "e.TTF",
            "f.ttf",
            "g.TTF",
            "h.TTF",
            "i.ttf",
            "j.ttf",
            "k.ttf",
            "l.TTF",
            "m.TTF",
            "n.ttf",
            "o.otf",
            "p.ttf",
            "q.TTF",
            "r.otf",
            "s.ttf",
            "t.ttf",
            "u.ttf",
            "v.ttf"};


    /**
     * filterCaptured lets CaptureBitmapTask read the filtered bitmap only once until it is reset.
     * That happens in onCreate and when menu position 2 is chosen.
     */
    boolean filterCaptured = false, pendingRefresh = false;
    boolean clickLocked = false;
    /**
     * Last colour chosen in the text dialog, passed into the next dialog; it is empty until the
     * first text is added.
     */
    String selectedColor = "";
    /**
     * Remembers which menu entry launched ImageEditingActivity, so onResume knows whether the
     * result goes to previewImage (2) or leftImage (3).
     */
    int selectedMenuPos = 0;
    String pendingTag = "";

    /**
     * Both start at index 0, matching applyFrame(0) in setupEditor, and are updated together on
     * each frame tap.
     */
    int selectedMaskRes = maskResIds[0];
    int selectedFrameRes = frameResIds[0];

    BaseFilter currentFilter = null;
    FilterAdjuster filterAdjuster = null;
    String initialTab = "Stickers";
    /**
     * Acts only when both extras are present. "main" picks the row and "pos" the column of
     * EmojiData.stickerResIds.
     */
    BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("main") && intent.hasExtra("pos"))
                addDrawableSticker(intent.getIntExtra("main", 0), intent.getIntExtra("pos", 0));
        }
    };

    /**
     * Shows the progress dialog, renders the current filter into a bitmap off the UI thread, then
     * puts that bitmap back into gpuImageView and dismisses the dialog.
     */
    private class CaptureBitmapTask extends AsyncTask<Void, Void, Void> {
        private Bitmap beforeBitmap = null, afterBitmap = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setupEditor already shows the dialog before starting this task, so the check keeps
            // it from being shown twice.
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Once filterCaptured is set, later runs skip the GPU read and display the
            // filteredBitmap from the earlier run.
            if (!filterCaptured) {
                filterCaptured = true;
                filteredBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Replaces the displayed image with the captured filtered bitmap while the
                    // filter stays set on the view.
                    gpuImageView.setImage(filteredBitmap);
                }
            });
        }
    }

    /**
     * Both indexes go straight into EmojiData.stickerResIds, so values outside that table throw.
     * The resulting drawable is added as a new sticker on stickerView.
     */
    private void addDrawableSticker(final int main, final int sub) {


        Drawable drawable = ContextCompat.getDrawable(this,
                EmojiData.stickerResIds[main][sub]);

        stickerView.addSticker(new DrawableSticker(drawable));

    }

    /**
     * Keeps filterAdjuster pointing at the latest filter. requestRender makes the new filter show
     * right away.
     */
    private void applyFilter(GPUImageView view, BaseFilter filter) {
        view.setFilter(filter);
        filterAdjuster = new FilterAdjuster(filter);
        view.requestRender();
    }

    /**
     * Used by both the back button and the toolbar's navigation icon, so neither closes the screen
     * without this dialog.
     */
    public void confirmDiscard() {
        showCustomDialog(activity, activity.getResources().getString(R.string.discard_msg), activity.getResources().getString(R.string.discard_now));
    }

    /**
     * pos selects the mask for maskFrame and the frame image that Glide loads into rightImage. It
     * must be a valid index into both arrays.
     */
    public void applyFrame(int pos) {
        maskFrame.setMask(maskResIds[pos]);
        Glide.with(activity)
                .load(frameResIds[pos]).into(rightImage);
    }

    /**
     * The listener reports the chosen font index, the text and a colour string. These go to
     * addTextSticker, and the colour is stored so the next dialog opens with it.
     */
    public void showTextDialog(String color) {
        FragmentManager ft = getSupportFragmentManager();
        // Create and show the dialog.
        AddTextDialog addTextDialog = AddTextDialog.newInstance(color);
        addTextDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        addTextDialog.show(ft, "");
        addTextDialog.setListener(new AddTextDialog.AddTextListener() {
            @Override
            public void onTextDone(int pos, String text, String color) {
                selectedColor = color;
                addTextSticker(text, pos, color);
            }
        });
    }

    /**
     * No result listener is set here. Image stickers are added to this screen only through
     * imageBroadcastReceiver.
     */
    public void showEmojiDialog(String tag) {
        FragmentManager ft = getSupportFragmentManager();
// Create and show the dialog.
        DialogFragment stickerDialog = EmojiPickerDialog.newInstance(tag);
        stickerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        stickerDialog.show(ft, "");
    }


    /**
     * Puts delete, zoom and flip controls on three corners of the selected sticker, paints the
     * canvas white and keeps stickers constrained. It must run after stickerView is found in
     * onCreate.
     */
    public void setupStickerView() {
        StickerIcon iconClose = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), StickerIcon.LEFT_TOP);
        iconClose.setIconEvent(new DeleteIcon());

        StickerIcon iconZoom = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), StickerIcon.RIGHT_BOTTOM);
        iconZoom.setIconEvent(new ZoomIcon());

        StickerIcon iconFlipHorizontally = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), StickerIcon.RIGHT_TOP);
        iconFlipHorizontally.setIconEvent(new FlipIcon());

        stickerView.setIcons(Arrays.asList(iconClose, iconZoom, iconFlipHorizontally));

        stickerView.setBackgroundColor(Color.WHITE);

        stickerView.setLocked(false);

        stickerView.setConstrained(true);

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerClicked(Sticker sticker) {


                // Only text stickers respond to a click: the sticker is passed to replace and the
                // view is redrawn. Other sticker types are left unchanged.
                if (sticker instanceof TextSticker) {
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {

            }
        });

    }


    /**
     * A click on the position already stored in preferences is ignored, so re-tapping the current
     * frame does not reload it.
     */
    public void setupFrameList(int[] arr, String from) {
        // from is passed to the adapter as "frame" by setupEditor. Each call builds a new adapter
        // and listener, replacing the previous ones.
        frameAdapter = new FrameAdapter(activity, arr, from);
        effectRecycler.setAdapter(frameAdapter);

        frameAdapter.setOnItemClickListener(new FrameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (preferences.getFramePosition() != position) {
                    preferences.setFramePosition(position);
                    // Kept in step with the stored position so later code reads the same frame and
                    // mask that applyFrame shows.
                    selectedFrameRes = frameResIds[position];
                    selectedMaskRes = maskResIds[position];
                    applyFrame(position);
                }
            }
        });
    }

    /**
     * Needs leftImage, gpuImageView, effectRecycler and mainMenuRecycler already bound. imageUri
     * must load into leftImage as a bitmap drawable, or the BitmapDrawable cast and getBitmap
     * cannot run.
     */
    public void setupEditor() {
        leftImage.setBackgroundResource(R.drawable.backdrop);
        leftImage.setImageURI(imageUri);
        leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        sourceBitmap = ((BitmapDrawable) leftImage.getDrawable()).getBitmap();

        adsHelper = new ImageViewHelper(leftImage);

        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        gpuImageView.setImage(sourceBitmap);
        // The same sharpen filter is rebuilt in onResume when an edited background returns, so
        // both paths render alike.
        currentFilter = new SharpenFilter(3.0F);
        applyFilter(gpuImageView, currentFilter);

        setupFrameList(frameResIds, "frame");

        // Four columns hold the four menu entries in a single row.
        mainMenuRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
        // The adapter is created here, but its click listener is attached in onCreate after this
        // method returns, so this method must run first.
        mainMenuAdapter = new MainMenuAdapter(activity, menuIds, menuLabels);

        sourceBitmap = ((BitmapDrawable) leftImage.getDrawable()).getBitmap();

        adsHelper = new ImageViewHelper(leftImage);

        // Matches the frame position of 0 stored in onCreate, so a first tap on frame 0 is ignored
        // as already shown.
        applyFrame(0);


        // Dismissed by CaptureBitmapTask.onPostExecute once the filtered bitmap is set.
        progressDialog.show();

        // Capture the filtered image once the view has had time to render
        final Handler handler = new Handler();
        // Running on THREAD_POOL_EXECUTOR keeps the capture from waiting behind other AsyncTasks
        // on the default serial executor.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CaptureBitmapTask captureBitmapTask = new CaptureBitmapTask();
                captureBitmapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, 500);
    }


    /**
     * pos must be a valid index into fontAssets. color must be a string Color.parseColor accepts,
     * such as "#FF0000"; otherwise that call throws IllegalArgumentException.
     */
    public void addTextSticker(String text, int pos, String color) {
        Typeface typeface = Typeface.createFromAsset(getAssets(), fontAssets[pos]);
        TextSticker sticker = new TextSticker(this);
        sticker.setText(text);
        sticker.setTypeface(typeface);
        sticker.setTextColor(Color.parseColor(color));
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        // Runs after the text and typeface are set, so the sticker is sized for the final text and
        // font.
        sticker.resizeText();

        stickerView.addSticker(sticker);
    }

    /**
     * Back goes through the discard confirmation instead of closing the activity directly.
     */
    @Override
    public void onBackPressed() {
        confirmDiscard();
    }


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before setupStickerView and setupEditor use them, and
        // setupEditor runs before its adapter gets a listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_image);
        initToolbar(this);

        createProgressDialog();

        // Clears positions and the edited flag left over from an earlier session. The frame
        // position of 0 matches applyFrame(0) in setupEditor.
        preferences.setEffectPosition(0);
        preferences.setStartTime(System.currentTimeMillis());
        preferences.setFramePosition(0);
        preferences.setFilterPosition(0);
        preferences.setImageEdited(false);

        // A "uri" string extra takes precedence over the intent's data URI.
        imageUri = getIntent().hasExtra("uri") ? Uri.parse(getIntent().getStringExtra("uri")) : getIntent().getData();

        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDiscard();
            }
        });


        headerText.setText(getString(R.string.cr_title));
        nextIcon.setVisibility(View.VISIBLE);
        // Debounces saving. A tap at 0 ms saves and locks; a tap at 600 ms is ignored but posts
        // another unlock. The unlock from the first tap clears the lock at 1000 ms, so a tap at
        // 1100 ms saves again.
        nextIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignore repeated taps for one second
                        if (!clickLocked)
                            saveStickerImage(stickerView, finalLayout, gpuImageView);
                        clickLocked = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickLocked = false;
                            }
                        }, 1000);
                    }
                }
        );


        stickerView = findViewById(R.id.sticker_view);

        // Makes the first CaptureBitmapTask read a fresh filtered bitmap.
        filterCaptured = false;
        pendingTag = "";

        scaleDownAnimation =
                AnimationUtils.loadAnimation(activity, R.anim.fab_scale_down);

        scaleUpAnimation =
                AnimationUtils.loadAnimation(activity, R.anim.fab_scale_up);


        // These views are read by setupEditor, applyFrame and onResume, so they must be bound
        // before setupEditor runs.
        finalLayout = findViewById(R.id.fl_finalPIP);
        maskFrame = findViewById(R.id.mMaskableFrameLayout);
        leftImage = findViewById(R.id.iv_selectedImg);
        previewImage = findViewById(R.id.iv_maskImg);
        rightImage = findViewById(R.id.iv_frameImg);
        gpuImageView = findViewById(R.id.gpuimage);

        setupStickerView();

        effectRecycler = findViewById(R.id.com_rec);
        // Horizontal strip for frame thumbnails; it stays hidden until the main menu is wired up
        // at the end of onCreate.
        effectRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        effectRecycler.setVisibility(View.GONE);

        mainMenuRecycler = findViewById(R.id.com_rec_main);
        effectSeekBar = findViewById(R.id.com_sb_seekEffect);

        effectSeekBar.setVisibility(View.GONE);

        // Creates mainMenuAdapter, which the next statement dereferences.
        setupEditor();

        mainMenuAdapter.setOnItemClickListener(new MainMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {

                selectedMenuPos = pos;
                // Positions 2 and 3 hand the image to ImageEditingActivity. onResume picks up the
                // result through preferences.isImageEdited and selectedMenuPos.
                if (pos == 2 || pos == 3) {

                    // Only the background path clears filterCaptured, so the capture that onResume
                    // starts reads the new filtered bitmap instead of reusing the old one.
                    if (pos == 2)
                        filterCaptured = false;

                    Intent intent = new Intent(activity, ImageEditingActivity.class);
                    // Passes the absolute path of SampleCropImage.png in the cache directory along
                    // with the menu position. The result comes back through preferences, not an
                    // activity result.
                    intent.putExtra("uri", new java.io.File(getCacheDir(), "SampleCropImage.png").getAbsolutePath());
                    intent.putExtra("from", "edit");
                    intent.putExtra("pos", pos);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.hold);
                } else {
                    if (pos == 0) {
                        showTextDialog(selectedColor);
                    } else if (pos == 1) {
                        showEmojiDialog("smiley");
                    }
                }
            }


        });

        mainMenuRecycler.setAdapter(mainMenuAdapter);
        effectRecycler.setVisibility(View.VISIBLE);
        loadInterstitial();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When request 102 is granted, the grant is recorded and the save that needed it is
        // retried. A denial or an empty result does nothing.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                preferences.setStoragePermissionGranted(true);
                saveStickerImage(stickerView, finalLayout, gpuImageView);

            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the interstitial ad before the base class tears down the activity.
        releaseInterstitialAd();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so sticker broadcasts are handled only while
        // this screen is in the foreground.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(imageBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        pendingRefresh = false;
        if (preferences.isImageEdited()) {

            // Position 2 loads the edited image into previewImage, moves its bitmap into the GPU
            // view with a fresh sharpen filter, and captures it again. Position 3 only replaces
            // leftImage.
            if (selectedMenuPos == 2) {
                // Setting a resource first makes setImageURI reload even when the edited path is
                // the same as on the previous return.
                previewImage.setImageResource(R.drawable.ic_launcher);
                previewImage.setImageURI(Uri.parse(preferences.getEditedImagePath()));

                gpuImageView.setImage(((BitmapDrawable) previewImage.getDrawable()).getBitmap());
                currentFilter = new SharpenFilter(3.0F);
                applyFilter(gpuImageView, currentFilter);
                gpuImageView.setVisibility(View.VISIBLE);
                CaptureBitmapTask captureBitmapTask = new CaptureBitmapTask();
                captureBitmapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (selectedMenuPos == 3) {
                leftImage.setImageResource(R.mipmap.ic_launcher);
                leftImage.setImageURI(Uri.parse(preferences.getEditedImagePath()));
            }

            // Clearing the flag applies each edit result once, so later resumes without an edit
            // leave the images alone.
            preferences.setImageEdited(false);
        }
        // Receives IMOGIES broadcasts carrying sticker indexes and adds them through
        // addDrawableSticker.
        LocalBroadcastManager.getInstance(activity).registerReceiver(imageBroadcastReceiver, new IntentFilter("IMOGIES"));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
