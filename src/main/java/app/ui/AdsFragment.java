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

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.welneza.cute.R;

import callback.TimerSelectListener;

import i.f.b.a.a.m_2;
import i.f.b.a.a.p.j_2;
import i.f.b.a.f.a.n3;

import lib.ads.loader.AdLoader;

/**
 * Shows one big native ad, taken from AdLoader when its shared state reports that one has loaded.
 */
public class AdsFragment extends Fragment {
    public View rootView;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ads_fragment, container, false);
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;
        TimerSelectListener listener = new TimerSelectListener() {
            @Override // callback.TimerSelectListener
            public void onResult(Object ad) {
                j_2 nativeAd = (j_2) ad;
                FrameLayout frameLayout = (FrameLayout) AdsFragment.this.rootView.findViewById(R.id.nativeAds);
                Fragment fragment = AdsFragment.this;
                // Reuses the fragment's cached inflater when there is one and only builds one when
                // it is still null.
                LayoutInflater inflater = fragment.P;
                if (inflater == null) {
                    inflater = fragment.e(null);
                }
                // Inflated with no parent, so the FrameLayout's layout params are applied only
                // when addView attaches it.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified_big, (ViewGroup) null);
                AdsFragment.this.populateAdView(nativeAd, adView);
                // Clears any earlier ad so repeated deliveries leave exactly one ad view in the
                // container.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        };
        // Show the ad right away if it is loaded, otherwise wait for the loader to deliver it
        boolean loaded = AdLoader.loaded;
        if (loaded) {
            listener.onResult(AdLoader.nativeAd);
        } else {
            // Only one listener can wait at a time; a later fragment's listener replaces this one.
            AdLoader.pendingListener = listener;
            // Avoids starting a second load while one is already running; the pending listener is
            // fed when that load finishes.
            if (!loaded && !AdLoader.loading) {
                AdLoader.load();
            }
        }
    }

    /**
     * Every asset view is registered before any text is set, and setNativeAd comes last, after all
     * assets are filled.
     */
    public final void populateAdView(j_2 nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
        if (nativeAd.c() == null) {
            // Missing text assets use 4 (INVISIBLE) so they keep their space, while a missing icon
            // uses 8 (GONE) and frees its space.
            adView.getBodyView().setVisibility(4);
        } else {
            adView.getBodyView().setVisibility(0);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }
        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(4);
        } else {
            adView.getCallToActionView().setVisibility(0);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }
        // The icon is read straight from the ad implementation's image field
        n3 nativeAdImpl = (n3) nativeAd;
        if (nativeAdImpl.c == null) {
            adView.getIconView().setVisibility(8);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAdImpl.c.b);
            adView.getIconView().setVisibility(0);
        }
        if (nativeAd.f() == null) {
            adView.getPriceView().setVisibility(4);
        } else {
            adView.getPriceView().setVisibility(0);
            ((TextView) adView.getPriceView()).setText(nativeAd.f());
        }
        if (nativeAd.h() == null) {
            adView.getStoreView().setVisibility(4);
        } else {
            adView.getStoreView().setVisibility(0);
            ((TextView) adView.getStoreView()).setText(nativeAd.h());
        }
        if (nativeAd.g() == null) {
            adView.getStarRatingView().setVisibility(4);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.g().floatValue());
            adView.getStarRatingView().setVisibility(0);
        }
        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(4);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(0);
        }
        adView.setNativeAd(nativeAd);
        m_2 mediaContent = nativeAd.i();
        // Attaches a callback only when the media content reports true from a(); the callback does
        // nothing.
        if (mediaContent.a()) {
            mediaContent.a(new m_2.a_2() {
                @Override // i.f.b.a.a.m_2.a_2
                public void a() {
                }
            });
        }
    }
}
