/*
 * Runs the app's home screen: a left sliding menu, two entry tiles, a native ad slot and the flow
 * that turns a chosen photo into a cropped PNG for PipImageActivity. On creation it builds four
 * fixed menu entries, picks one ad fragment from a stored preference and calls fetchRemoteConfig.
 * That method's callback stores version and ad settings, appends a developer-app list through
 * loadMoreApps and then runs checkForUpdate. Picking an image goes through showImageSourceDialog,
 * then openCamera or openGallery, then onActivityResult and startCrop, and comes back to
 * onActivityResult with request code 69, which hands the result to handleCropResult. The
 * pendingAction and pendingMode fields carry the user's choice across these asynchronous steps.
 */
package com.talritro.indianflagdpmaker.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.emoji.GoogleNativeAdFragment;
import app.emoji.ImagePickerDialog;
import app.emoji.NativeAdFragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.talritro.indianflagdpmaker.R;
import com.talritro.menudrawer.MenuDrawer;
import com.talritro.menudrawer.Position;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import com.android.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.MenuAdapter;

import models.MenuItem;

import util.ImageCropper;
import com.android.volley.Request;

/**
 * Handles clicks on both home tiles itself and implements both ad fragments' ready callbacks, so
 * whichever fragment onCreate chose can reveal the ad slot.
 */
public class MainActivity extends FlagEditorActivity implements View.OnClickListener, NativeAdFragment.AdReadyListener, GoogleNativeAdFragment.AdReadyListener {

    String tag = MainActivity.class.getSimpleName();
    ImageView splashImage;
    MenuDrawer slidingMenu;

    ScrollView scrollView;
    LinearLayout albumLayout, createLayout;
    boolean backPressedOnce = false;
    /**
     * 0 until a source is picked; 1 means the image came from the camera and 2 from the gallery,
     * and onActivityResult branches on it.
     */
    int pendingAction = 0;
    /**
     * Mode string passed to openGallery again once storage permission is granted in
     * onRequestPermissionsResult; "edit" comes from the picker dialog and "alb" from the album
     * tile.
     */
    String pendingMode = "";

    // sliding menu
    ArrayList<MenuItem> menuItems;
    MenuItem menuItem;
    ImageView menuButton;
    MenuAdapter menuAdapter;
    RecyclerView menuRecycler;
    DatabaseReference databaseRef;
    /**
     * Parallel to menuIcons: onCreate reads menuIcons[i] for every index of this array, so both
     * must stay the same length. Their order fixes positions 0 to 3, which onMenuItemSelected
     * switches on.
     */
    String[] menuTitles = new String[]{"Rate Us", "Share Apps", "Privacy Policy", "My Creations"};
    int[] menuIcons = new int[]{R.drawable.ic_star_on, R.drawable.ic_share,
            R.drawable.ic_pp, R.drawable.ic_collections_menu};

    /**
     * Filled from the "pp" key in fetchRemoteConfig and passed to PolicyActivity; it stays empty
     * if that menu entry is used before the callback arrives.
     */
    String privacyPolicyUrl = "";

    NativeAdFragment nativeAdFragment;
    GoogleNativeAdFragment googleNativeAdFragment;
    FrameLayout adPlaceholder;
    /**
     * Set by a tile tap and cleared by a 2000 ms CountDownTimer, so repeated taps within two
     * seconds are ignored.
     */
    boolean albumClickLocked;

    /**
     * Builds a fresh ImageCropper.Options with PNG format and the values 720 and 720, and returns whatever
     * options.withOptions gives back; the caller keeps that returned value rather than the argument.
     */
    private ImageCropper applyCropOptions(ImageCropper options) {
        ImageCropper.Options builder = new ImageCropper.Options();
        builder.setCompressionFormat(Bitmap.CompressFormat.PNG);
        builder.setMaxResultSize(720, 720);
        return options.withOptions(builder);
    }

    /**
     * Shows the throwable's message in a long toast when ImageCropper.getError finds one in the result, otherwise
     * a short generic error toast.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = ImageCropper.getError(result);
        Toast ts = cropError != null
                ? Toast.makeText(activity, cropError.getMessage(), Toast.LENGTH_LONG)
                : Toast.makeText(activity, R.string.toast_unexpected_error, Toast.LENGTH_SHORT);
        ts.show();
    }

    /**
     * When ImageCropper.getOutput yields a non-null Uri, opens PipImageActivity with that Uri as the intent data
     * and slides it in from the right.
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
     * Item 1 sets pendingAction to 1 before openCamera; item 2 sets pendingAction to 2 and
     * pendingMode to "edit" before openGallery. Any other item leaves both fields unchanged.
     */
    public void showImageSourceDialog() {
        FragmentManager fm = getSupportFragmentManager();
        ImagePickerDialog dialog = ImagePickerDialog.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        dialog.show(fm, "");
        dialog.setListener(new ImagePickerDialog.PickListener() {
            @Override
            public void onPick(int item) {
                if (item == 1) {
                    pendingAction = 1;
                    openCamera();
                } else if (item == 2) {
                    pendingAction = 2;
                    pendingMode = "edit";
                    pickImageFromGallery("edit");
                }
            }
        });
    }


    /**
     * The dialog needs a non-empty stored latest version, an app version that differs from it and
     * a version-check flag of exactly "1". For example, stored "2.1", app "2.0" and flag "1" show
     * it, while flag "0" or app "2.1" do not. The test is string inequality, so a stored value
     * older than the app also triggers it. Any exception, such as a null preference value, is
     * caught and only printed.
     */
    public void checkForUpdate() {
        try {

            if (!(preferences.getLatestVersion().equals(""))) {
                if (!(getVersionName().equals(preferences.getLatestVersion())))
                    if (preferences.getVersionCheck().equals("1"))
                        showCustomDialog(activity, getResources().getString(R.string.update_msg), getResources().getString(R.string.update));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Issues a request with method 0 to the given URL through the queue from Volley.newRequestQueue. The
     * response is read as a JSON object with status, url and an apps array.
     */
    public void loadMoreApps(String url) {
        RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(activity);

        final Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Any other status leaves the menu as it is. On success a header item is
                    // appended; after the four fixed entries it lands at index 4, which
                    // onMenuItemSelected ignores.
                    if (object.optString("status").equals("Success")) {

                        menuItem = new MenuItem();
                        menuItem.setTitle("MORE APPS BY DEVELOPER");
                        menuItems.add(menuItem);
                        String baseUrl = object.optString("url");
                        JSONArray appItem = object.getJSONArray("apps");
                        for (int i = 0; i < appItem.length(); i++) {
                            JSONObject subObj = appItem.getJSONObject(i);
                            // Entries for this app's own package are skipped. Each kept entry's
                            // link is the base url with pack appended and nothing in between, e.g.
                            // base "p?id=" and pack "a.b" give "p?id=a.b".
                            if (!(subObj.optString("pack").equals(activity.getPackageName()))) {
                                menuItem = new MenuItem();
                                menuItem.setThumbUrl(subObj.optString("thumb"));
                                menuItem.setTitle(subObj.optString("name"));
                                menuItem.setUrl(baseUrl + subObj.optString("pack"));
                                menuItems.add(menuItem);
                            }
                        }

                        // A new adapter replaces the one made in onCreate so the recycler shows
                        // the grown list; its click handler repeats the one set there.
                        menuAdapter = new MenuAdapter(activity, menuItems);
                        menuAdapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int pos) {
                                onMenuItemSelected(pos);
                                if (slidingMenu.getDrawerState() == MenuDrawer.STATE_OPEN
                                        || slidingMenu.getDrawerState() == MenuDrawer.STATE_OPENING)
                                    slidingMenu.closeMenu();
                            }
                        });

                        menuRecycler.setAdapter(menuAdapter);
                    }
                } catch (JSONException e) {
                    // Items appended before the exception stay in menuItems, but the adapter is
                    // not rebuilt.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                1,
                1.0f));

        queue.add(stringRequest);

    }

    /**
     * Runs the query only when FlagEditorActivity.isNetworkAvailable reports a connection;
     * otherwise it just dismisses the progress dialog. The dialog shown here is dismissed inside
     * callback onChildAdded, after every setting has been stored, or when the query fails.
     */
    public void fetchRemoteConfig() {
        try {
            if (FlagEditorActivity.isNetworkAvailable(activity)) {
                if (!progressDialog.isShowing())
                    progressDialog.show();
                databaseRef = FirebaseDatabase.getInstance().getReference("indian_flag");
                databaseRef.orderByKey().addChildEventListener(new com.google.firebase.database.ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                        String appVer = dataSnapshot.child("ver").getValue(String.class);
                        preferences.setLatestVersion(appVer);
                        appVer = dataSnapshot.child("ver_chk").getValue(String.class);
                        preferences.setVersionCheck(appVer);
                        appVer = dataSnapshot.child("bnr").getValue(String.class);
                        preferences.setBannerProvider(appVer);
                        appVer = dataSnapshot.child("inter").getValue(String.class);
                        preferences.setInterstitialProvider(appVer);
                        appVer = dataSnapshot.child("ntv").getValue(String.class);
                        preferences.setAdProvider(appVer);
                        appVer = dataSnapshot.child("ads").getValue(String.class);
                        loadMoreApps(appVer);
                        privacyPolicyUrl = dataSnapshot.child("pp").getValue(String.class);

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        checkForUpdate();
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }
                });

            } else {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

        } catch (Exception e) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Positions 0 to 3 follow menuTitles: 0 opens the store page for this package, 1 offers a
     * plain-text share through a chooser, 2 opens PolicyActivity with privacyPolicyUrl and 3 opens
     * GalleryActivity. Position 4 is the header added by loadMoreApps and does nothing. Any higher
     * position opens the link built for a developer app; position 5 is the first app kept in the
     * list.
     */
    public void onMenuItemSelected(int position) {
        Intent intent;
        if (position == 0) {
            intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + activity.getPackageName()));

        } else if (position == 1) {
            Intent shareIntent = new Intent(
                    android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareBody = "Hi,\nI'm Using Indian Flag DP Maker app for making awesome DP, You must try this application.\n"
                    + Uri.parse("http://play.google.com/store/apps/details?id="
                    + activity.getPackageName());
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

            intent = Intent.createChooser(shareIntent, "Share");
        } else if (position == 3) {
            intent = new Intent(activity, GalleryActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            return;
        } else if (position == 4) {
            return;
        } else if (position == 2) {
            intent = new Intent(activity, PolicyActivity.class);
            intent.putExtra("ppUrl", privacyPolicyUrl);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            return;
        } else {
            // Only positions 5 and up reach here, since 0 to 4 are handled above.
            intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(menuItems.get(position).getUrl()));
        }

        // Reached only for positions 0, 1 and 5 upward; the other branches start their activity
        // with a slide transition and return.
        startActivity(intent);
    }

    /**
     * The output always goes to SampleCropImage.png in the cache directory, so each crop
     * overwrites the previous one. ImageCropper.of takes the source and that destination; the results of
     * applyCropOptions and of withAspectRatio(1f, 1f) then replace uCrop before start is called with this activity.
     */
    public void startCrop(Uri imageUri) {
        String destinationFileName = "SampleCropImage.png";
        ImageCropper uCrop = ImageCropper.of(imageUri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop = applyCropOptions(uCrop);
        uCrop = uCrop.withAspectRatio(1f, 1f);
        uCrop.start(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            if (resultCode == RESULT_OK) {
                if (requestCode == galleryRequestCode) {

                    if (pendingAction == 1) {
                        startCrop(cameraImageUri);
                    } else if (pendingAction == 2) {
                        Uri imgUri = data.getData();
                        if (imgUri != null)
                            startCrop(imgUri);
                    }

                } else if (requestCode == ImageCropper.REQUEST_CROP) {
                    // result of the crop screen
                    handleCropResult(data);
                }

            } else {
                // Any code other than RESULT_OK and RESULT_CANCELED lands here, including 96, so
                // an error from the crop screen shows this toast before handleCropError runs
                // below.
                Toast.makeText(activity, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
            }

            if (resultCode == ImageCropper.RESULT_ERROR) {
                handleCropError(data);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // An open or opening drawer is closed first, so back never leaves the screen while the
        // menu is showing.
        int state = slidingMenu.getDrawerState();
        if (state == MenuDrawer.STATE_OPEN
                || state == MenuDrawer.STATE_OPENING) {
            slidingMenu.closeMenu();

        } else {
            // Exiting takes two presses within 2000 ms. The first press shows an interstitial
            // unless the user is ad-free, sets the flag and posts a reset after the delay.
            if (backPressedOnce) {

                super.onBackPressed();
            } else {
                if(!preferences.isAdFree())
                    showInterstitial();
                backPressedOnce = true;
                Toast.makeText(this, "BACK again to exit", Toast.LENGTH_SHORT)
                        .show();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        backPressedOnce = false;

                    }
                }, 2000);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_create:
                if (albumClickLocked)
                    return;

                albumClickLocked = true;

                showImageSourceDialog();

                CountDownTimer timerAlbum1 = new CountDownTimer(2000, 500) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        albumClickLocked = false;
                    }
                };
                timerAlbum1.start();
                break;

            case R.id.ll_myAlb:
                if (albumClickLocked)
                    return;

                albumClickLocked = true;

                // Set before GalleryActivity starts, so a later storage permission grant reopens the
                // gallery in "alb" mode.
                pendingAction = 2;
                pendingMode = "alb";

                Intent intent = new Intent(activity, GalleryActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                CountDownTimer timerAlbum = new CountDownTimer(2000, 500) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        albumClickLocked = false;
                    }
                };
                timerAlbum.start();

                break;

            default:
                break;
        }

    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        slidingMenu = MenuDrawer.attach(this,
                MenuDrawer.Type.BEHIND, Position.LEFT,
                1);
        slidingMenu.setContentView(R.layout.activity_main);
        slidingMenu.setMenuView(R.layout.sliding_menu);

        initToolbar(this);
        createProgressDialog();

        headerText.setText(getString(R.string.app_name));

        loadInterstitial();

        splashImage = (ImageView) findViewById(R.id.img_splash);

        scrollView = (ScrollView) findViewById(R.id.scrl_view);
        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        // Stays hidden until the chosen ad fragment reports through onAdLoaded or onAdReady.
        adPlaceholder.setVisibility(View.GONE);
        menuButton = (ImageView) toolbar.findViewById(R.id.iv_menu);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slidingMenu.toggleMenu();
            }
        });

        albumLayout = (LinearLayout) findViewById(R.id.ll_myAlb);
        createLayout = (LinearLayout) findViewById(R.id.ll_create);

        albumLayout.setOnClickListener(this);
        createLayout.setOnClickListener(this);
        menuItems = new ArrayList<>();

        for (int i = 0; i < menuTitles.length; i++) {
            menuItem = new MenuItem();
            menuItem.setIcon(menuIcons[i]);
            menuItem.setTitle(menuTitles[i]);
            menuItems.add(menuItem);
        }

        menuRecycler = (RecyclerView) findViewById(R.id.rec_menu);
        menuRecycler.setLayoutManager(new LinearLayoutManager(activity));

        menuAdapter = new MenuAdapter(activity, menuItems);
        menuAdapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                onMenuItemSelected(pos);
                if (slidingMenu.getDrawerState() == MenuDrawer.STATE_OPEN
                        || slidingMenu.getDrawerState() == MenuDrawer.STATE_OPENING)
                    slidingMenu.closeMenu();
            }
        });

        menuRecycler.setAdapter(menuAdapter);

        // Adds an ad fragment only on a fresh start, because after recreation the fragment manager
        // restores the existing one and a second would stack in the placeholder. The provider
        // preference "f" picks NativeAdFragment, and any other value picks GoogleNativeAdFragment.
        if (savedInstanceState == null) {
            Fragment fragment;
            FragmentTransaction fragmentTransaction;

            // based on  condition we are changing fragment

                if (preferences.getAdProvider().equals("f")) {

                    nativeAdFragment = new NativeAdFragment();
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragment = nativeAdFragment;
                } else {
                 googleNativeAdFragment = new GoogleNativeAdFragment();
                 fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragment = googleNativeAdFragment;
                }

                fragmentTransaction.add(R.id.fl_adplaceholder, fragment);
                fragmentTransaction.commit();

        }

        // Runs on every creation, including after a configuration change, so the remote settings
        // and the developer apps are fetched again.
        fetchRemoteConfig();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Code 101: a granted first result records storage permission and reopens the gallery with
        // pendingMode. Code 103 needs a camera feature and a granted first result. If the second
        // result is granted too, camera permission is recorded and openCamera runs; otherwise
        // write storage is requested with code 102, which this switch leaves to the superclass.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    preferences.setStoragePermissionGranted(true);
                    pickImageFromGallery(pendingMode);
                }
                break;

            case 103:
                if (activity.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA)
                        && (grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        preferences.setCameraPermissionGranted(true);
                        openCamera();
                    } else {

                        requestPermissionWithRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                getString(R.string.permission_write_storage_rationale),
                                102);

                    }
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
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
    public void onAdLoaded() {
        // onAdLoaded and onAdReady come from the two listener interfaces. Both only reveal the
        // placeholder, so neither checks which fragment is showing.
        adPlaceholder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdReady() {
        adPlaceholder.setVisibility(View.VISIBLE);
    }
}
