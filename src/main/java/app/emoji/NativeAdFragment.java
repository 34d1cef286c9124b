/*
 * Hosts a Facebook Audience Network AdView, 250 dp high, inside the fragment's container and tells
 * the host activity when an ad has loaded. The view is created and loaded in onViewCreated and
 * destroyed with the view. Error, click and impression callbacks do nothing, so on a failed load
 * the host simply never hears back.
 */
package app.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.talritro.indianflagdpmaker.R;

public class NativeAdFragment extends Fragment {
    private AdView adView;

    public interface AdReadyListener {
        void onAdLoaded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_native_ad, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The placement id comes from the native_id string resource and is fixed when the view is
        // constructed; the Google fragment sets its id through a setter instead.
        adView = new AdView(requireContext(), getString(R.string.native_id), AdSize.RECTANGLE_HEIGHT_250);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // isAdded keeps a late load from reaching an activity the fragment has already
                // left.
                if (isAdded() && getActivity() instanceof AdReadyListener) {
                    ((AdReadyListener) getActivity()).onAdLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        ((ViewGroup) view.findViewById(R.id.fl_native_ad_container)).addView(adView);
        adView.loadAd();
    }

    @Override
    public void onDestroyView() {
        if (adView != null) {
            // Releases the ad; nulling the field makes a repeated onDestroyView a no-op.
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }
}
