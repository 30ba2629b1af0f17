// Stand-in for the mobile ads SDK's ad loader. It serves only the ads handed to serve() for an ad
// unit, at most the count asked in one load, and reports a failed load when it holds none.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AdLoader {
    private static final Map<String, ArrayDeque<NativeAd>> served = new HashMap<>();

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /** Hands ads to the stand-in for later loads of this ad unit. */
    public static void serve(String adUnitId, NativeAd... ads) {
        served.computeIfAbsent(adUnitId, k -> new ArrayDeque<>()).addAll(Arrays.asList(ads));
    }

    public void loadAds(AdRequest request, int count) {
        ArrayDeque<NativeAd> ads = served.get(builder.adUnitId);
        if (ads == null || ads.isEmpty()) {
            builder.adListener.onAdFailedToLoad(new LoadAdError());
            return;
        }
        for (int i = 0; i < count && !ads.isEmpty(); i++) {
            builder.adLoadedListener.onNativeAdLoaded(ads.poll());
        }
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            adLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
