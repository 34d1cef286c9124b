/*
 * Hosts a medium-rectangle AdView from the Google Mobile Ads SDK inside the fragment's container
 * and tells the host activity when an ad has loaded. The AdView is created and loaded in
 * onViewCreated and destroyed with the view, so each view lifetime gets its own ad.
 */
package app.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talritro.indianflagdpmaker.R;

public class GoogleNativeAdFragment extends Fragment {
    private AdView adView;

    /**
     * The host activity implements this to hear that an ad is ready; hosts that don't implement it
     * are simply not told.
     */
    public interface AdReadyListener {
        void onAdReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_native_ad, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adView = new AdView(requireContext());
        adView.setAdUnitId(getString(R.string.google_native_id));
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // isAdded guards against a load finishing after the fragment has left its
                // activity, when getActivity may return null.
                if (isAdded() && getActivity() instanceof AdReadyListener) {
                    ((AdReadyListener) getActivity()).onAdReady();
                }
            }
        });
        ((ViewGroup) view.findViewById(R.id.fl_native_ad_container)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onDestroyView() {
        if (adView != null) {
            // destroy releases the ad's resources; clearing the field keeps a later onDestroyView
            // from destroying it a second time.
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }
}
