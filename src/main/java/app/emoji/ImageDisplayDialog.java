/*
 * Shows a full-screen, non-cancelable dialog previewing the image at the path passed to
 * newInstance. Close, edit and share buttons report through ImageDisplayListener and then dismiss
 * the dialog, and a pulsing star opens the app's store page. onCreate reads the path from the
 * arguments and creates AdHelper. onViewCreated then uses AdHelper's rated flag to show or hide
 * the star, binds the buttons and loads an adaptive banner ad into bannerLayout. The ad view is
 * destroyed in onDestroyView.
 */
package app.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.talritro.indianflagdpmaker.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import ads.AdHelper;
import w7.BlurTransformation;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class ImageDisplayDialog extends DialogFragment {
    ImageView closeButton;
    ImageView previewImage,starImage;
    TextView editButton, shareButton;
    Animation  pulseAnimation;
    /**
     * Null when the fragment was created without arguments, since it is only set from the "path"
     * entry in onCreate.
     */
    String imagePath;
    AdHelper preferences;
    com.google.android.gms.ads.AdView adView;
    LinearLayout bannerLayout,imageLayout;


    public static ImageDisplayDialog newInstance(String image) {

        ImageDisplayDialog frag = new ImageDisplayDialog();
        Bundle args = new Bundle();
        args.putString("path", image);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onResume() {

        WindowManager.LayoutParams params = requireDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        requireDialog().getWindow().setAttributes(params);
        // With cancelling turned off, back presses and outside touches do not close the dialog, so
        // every way out goes through a button that calls dismiss().
        requireDialog().setCancelable(false);
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pulse animation runs on the star only while the app is not marked as rated.
        pulseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.together);
        closeButton = view.findViewById(R.id.img_close);
        previewImage = view.findViewById(R.id.img_preview);
        starImage = view.findViewById(R.id.img_star);
        bannerLayout = view.findViewById(R.id.ban_disp_img);
        // preferences is assigned in onCreate(). If that has not run before this point, isRated() throws
        // NullPointerException.
        if (preferences.isRated()){
            // After a star tap sets the rated flag, later openings keep the star hidden.
            starImage.setVisibility(View.GONE);
        }else {
            starImage.setVisibility(View.VISIBLE);
            starImage.startAnimation(pulseAnimation);

        }
        // Blurred backdrop first, then the blurred image itself
        Glide.with(view.getContext())
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .load(R.drawable.backdrop)
                .transform(new BlurTransformation(getActivity(), 30, 10))
                .into(previewImage);

        // DiskCacheStrategy.NONE means neither blurred load writes to Glide's disk cache.
        Glide.with(view.getContext())
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .load(imagePath)
                .transform(new BlurTransformation(getActivity(), 30, 10))
                .into(previewImage);
        editButton = view.findViewById(R.id.tv_edt);
        shareButton = view.findViewById(R.id.tv_share);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener may be unset, and dismiss() runs either way.
                if (listener != null) {
                    listener.onCloseClicked();
                }
                dismiss();


            }
        });

        // Opens this app's own Play Store listing by package name, marks it as rated, and
        // dismisses without notifying the listener.
        starImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPackageName = getActivity().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                getActivity().startActivity(intent);
                preferences.setRated(true);
                dismiss();


            }
        });


        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button calls its matching listener method when one is set, then dismisses.
                if (listener != null) {

                    listener.onEditClicked();
                }
                dismiss();

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {

                    listener.onShareClicked();
                }
                dismiss();

            }
        });
        loadBannerAd();
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives 392.7, which the int cast truncates to 392 dp.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

    @SuppressLint("NewApi")
    public void loadBannerAd() {

        // Initialization is started with an empty callback, and the ad load below does not wait
        // for it to complete.
        MobileAds.initialize(getActivity(), new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {

            }
        });
        // A new AdView is built on each call, and it is the one onDestroyView destroys.
        adView = new com.google.android.gms.ads.AdView(getActivity());
        adView.setAdUnitId(getActivity().getResources().getString(R.string.google_banner_id));
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        // The ad view is attached to the banner container before its size is known, and it fills
        // in once the ad loads.
        bannerLayout.addView(adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.AdSize adSize = getAdSize();
        // The ad unit id and size are both set before loadAd, which the ad view needs in order to
        // load.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    public interface ImageDisplayListener {
        void onShareClicked();

        void onEditClicked();

        void onCloseClicked();
    }

    /**
     * Public and settable directly or via setListener, and every use checks it for null first.
     */
    public ImageDisplayListener listener;

    public void setListener(ImageDisplayListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            imagePath = getArguments().getString("path");
        }
        preferences = new AdHelper(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_img_display_dialog, container, false);
        requireDialog().getWindow().getAttributes().windowAnimations = R.style.AddressDialog;
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        imageLayout = rootView.findViewById(R.id.ll_disp_img);
        // Same id that onViewCreated looks up again, so both assignments refer to one container.
        bannerLayout = rootView.findViewById(R.id.ban_disp_img);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Guarded because loadBannerAd may not have run if the view was torn down early.
        if (adView != null) adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


}
