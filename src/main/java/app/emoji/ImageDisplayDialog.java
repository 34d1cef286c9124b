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

import n1.j_2;

import w7.AdHelper;
import w7.BlurTransformation;
import y2.m_2;
import y2.o_2;

/**
 * Shows the image at the given path blurred, with a rate prompt and a banner. Edit, share and
 * close are reported through ImageDisplayListener.
 */
public class ImageDisplayDialog extends DialogFragment {
    ImageView closeButton;
    ImageView previewImage,starImage;
    TextView editButton, shareButton;
    Animation  pulseAnimation;
    String imagePath;
    AdHelper preferences;
    y2.i_2 adView;
    LinearLayout bannerLayout,imageLayout;


    public static ImageDisplayDialog newInstance(String image) {

        ImageDisplayDialog frag = new ImageDisplayDialog();
        Bundle args = new Bundle();
        args.putString("path", image);
        frag.z1(args);
        return frag;
    }

    @Override
    public void M0() {

        WindowManager.LayoutParams params = Q1().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        Q1().getWindow().setAttributes(params);
        // With cancelling turned off, back presses and outside touches do not close the dialog, so
        // every way out goes through a button that calls O1().
        Q1().setCancelable(false);
        super.M0();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pulseAnimation = AnimationUtils.loadAnimation(k(), R.anim.together);
        closeButton = view.findViewById(R.id.img_close);
        previewImage = view.findViewById(R.id.img_preview);
        starImage = view.findViewById(R.id.img_star);
        bannerLayout = view.findViewById(R.id.ban_disp_img);
        // preferences is assigned in r0(). If that has not run before this point, isRated() throws
        // NullPointerException.
        if (preferences.isRated()){
            starImage.setVisibility(View.GONE);
        }else {
            starImage.setVisibility(View.VISIBLE);
            starImage.startAnimation(pulseAnimation);

        }
        // Blurred backdrop first, then the blurred image itself
        Glide.u(view.getContext())
                .i(new c2.g_2().f(j_2.d))
                .load(R.drawable.backdrop)
                .b0(new BlurTransformation(k(), 30, 10))
                .into(previewImage);

        // imagePath is null when no arguments were supplied.
        Glide.u(view.getContext())
                .i(new c2.g_2().f(j_2.d))
                .load(imagePath)
                .b0(new BlurTransformation(k(), 30, 10))
                .into(previewImage);
        editButton = view.findViewById(R.id.tv_edt);
        shareButton = view.findViewById(R.id.tv_share);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener may be unset, and O1() runs either way.
                if (listener != null) {
                    listener.onCloseClicked();
                }
                O1();


            }
        });

        starImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPackageName = k().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                k().startActivity(intent);
                // Marked as rated as soon as the store page is launched, whether or not a rating
                // is left, so the star stays hidden from then on.
                preferences.setRated(true);
                O1();


            }
        });


        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {

                    listener.onEditClicked();
                }
                O1();

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {

                    listener.onShareClicked();
                }
                O1();

            }
        });
        loadBannerAd();
    }

    private y2.g_2 GetBanAdSize() {
        Display display = k().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp for the adaptive banner width. For example, 1080 px at density
        // 2.75 gives 392 dp, truncated from 392.7.
        int adWidth = (int) (widthPixels / density);
        return y2.g_2.a(k(), adWidth);
    }

    @SuppressLint("NewApi")
    public void loadBannerAd() {

        o_2.a(k(), new e3.c_2() {
            @Override
            public void a(e3.b_2 initializationStatus) {

            }
        });
        adView = new y2.i_2(k());
        adView.setAdUnitId(k().getResources().getString(R.string.google_banner_id));
        adView.setAdListener(new y2.c_2() {
            public void g(m_2 error) {
                super.g(error);
            }

            public void m() {
                super.m();
            }
        });
        bannerLayout.addView(adView);
        y2.f_2 adRequest = new y2.f_2.a_2().c();
        y2.g_2 adSize = GetBanAdSize();
        adView.setAdSize(adSize);
        adView.b(adRequest);
    }

    public interface ImageDisplayListener {
        void onShareClicked();

        void onEditClicked();

        void onCloseClicked();
    }

    public ImageDisplayListener listener;

    public void setListener(ImageDisplayListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void r0(@Nullable Bundle savedInstanceState) {
        super.r0(savedInstanceState);

        // If there are no arguments, imagePath stays null.
        if (q() != null) {
            imagePath = q().getString("path");
        }
        preferences = new AdHelper(k());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_img_display_dialog, container, false);
        Q1().getWindow().getAttributes().windowAnimations = R.style.AddressDialog;
        // requestFeature has to run before any content is added to the window, otherwise Android
        // throws.
        Q1().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        imageLayout = rootView.findViewById(R.id.ll_disp_img);
        bannerLayout = rootView.findViewById(R.id.ban_disp_img);

        return rootView;
    }

    @Override
    public void w0() {
        super.w0();
    }

    @Override
    public void z0() {

        super.z0();
    }


}
