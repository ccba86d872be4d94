/*
 * Shows one native ad inside a fragment. When its view is created, it renders the ad that AdLoader
 * already holds, or it registers a listener on AdLoader and starts a load if none is running. The
 * listener inflates a fresh ad layout, binds every asset of the ad to it through populateAdView,
 * and swaps it into the nativeAds frame. AdLoader's static loaded, loading, nativeAd and
 * nativeAdCallback fields are the state shared with the loader, and onDestroyView clears this
 * fragment's registration.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.welneza.cute.R;

import callback.TimerSelectListener;

import app.screens.AdLoader;

public class AdsFragment extends Fragment {
    public View rootView;
    /**
     * A new listener is created in each onViewCreated, and onDestroyView compares it by identity
     * with AdLoader.nativeAdCallback.
     */
    public TimerSelectListener listener;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ads_fragment, container, false);
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;
        listener = new TimerSelectListener() {
            @Override // callback.TimerSelectListener
            public void onItemSelected(Object ad) {
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) ad;
                FrameLayout frameLayout = AdsFragment.this.rootView.findViewById(R.id.nativeAds);
                LayoutInflater inflater = getLayoutInflater();
                // The layout is inflated without a parent so it can be added to the frame below,
                // and a new view per ad means no asset from an earlier ad lingers.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified_big, null);
                AdsFragment.this.populateAdView(nativeAd, adView);
                // Clearing the frame first keeps at most one ad view in it, even if the listener
                // fires more than once.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        };
        // Show the ad right away if it is loaded, otherwise wait for the loader to deliver it
        boolean loaded = AdLoader.loaded;
        if (loaded) {
            listener.onItemSelected(AdLoader.nativeAd);
        } else {
            // AdLoader has a single callback slot, so a fragment registered later replaces this
            // one.
            AdLoader.nativeAdCallback = listener;
            if (!loaded && !AdLoader.loading) {
                AdLoader.loadNativeAd();
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // The loader's static field must not keep this fragment's views once they are gone;
        // onViewCreated waits again when the view comes back.
        if (AdLoader.nativeAdCallback == listener) {
            AdLoader.nativeAdCallback = null;
        }
    }

    /**
     * The set*View calls come first because every later step reaches an asset through adView's
     * getters, which return what was registered here. The casts require ad_unified_big to use a
     * TextView, Button, ImageView and RatingBar for the matching ids, and setNativeAd runs only
     * after every asset is filled.
     */
    public final void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            // Missing text assets are INVISIBLE so they keep their space, while a missing icon is
            // GONE and frees its space.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        // The same pattern holds for call to action, price, store, star rating and advertiser: a
        // null value hides the view, and a value shows the view and fills it in.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // The icon is read from the ad's icon image
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
        VideoController videoController = nativeAd.getVideoController();
        // Attaches a callback only when the video controller reports true from hasVideoContent();
        // the callback does nothing.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override // com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks
                public void onVideoEnd() {
                }
            });
        }
    }
}
