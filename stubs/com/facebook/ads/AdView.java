// Stand-in for Facebook Audience Network's AdView: a banner that "loads" a blank view labelled "Ad", without a network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        float d = getResources().getDisplayMetrics().density;
        int w = adSize.getWidth() < 0 ? LayoutParams.MATCH_PARENT : Math.round(adSize.getWidth() * d);
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        removeAllViews();
        addView(label, new LayoutParams(w, Math.round(adSize.getHeight() * d), Gravity.CENTER));
        // Never calls onError: onAdLoaded is posted unless destroyed first, whereas Audience
        // Network fetches an ad and can fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null) adListener.onAdLoaded(this);
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        adListener = null;
        removeAllViews();
    }
}
