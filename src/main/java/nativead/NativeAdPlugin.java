/*
 * Keeps a queue of loaded native ads for each ad unit and talks to Flutter over the
 * "tec_native_ad" method channel. Dart calls loadAds to drop a unit's bound ads and start
 * preloading, numAdsAvailable to read the queue size and getHeadline to read a bound ad's text,
 * while onFinishLoad reports queue sizes back to Dart. Platform views reach the plugin through the
 * static instance and call takeNativeAd, which binds the head of a unit's queue to an
 * "adUnitId-uniqueId" key. pendingLoads marks a unit until its first ad arrives or its load fails,
 * so preloadAds starts no second load meanwhile.
 */
package nativead;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public class NativeAdPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {
    /**
     * Set on attach and cleared on detach; NativeAdPlatformView reads it to claim ads.
     */
    static NativeAdPlugin instance;

    private MethodChannel channel;
    private Context context;

    /**
     * Unclaimed ads for each ad unit id, oldest first.
     */
    private final HashMap<String, ArrayList<NativeAd>> adQueues = new HashMap<>();
    /**
     * Ads already handed to views, keyed by adUnitId + "-" + uniqueId.
     */
    private final HashMap<String, NativeAd> adsByKey = new HashMap<>();
    private final ArrayList<String> pendingLoads = new ArrayList<>();

    private void preloadAds(final String adUnitId) {
        if (!adQueues.containsKey(adUnitId)) {
            adQueues.put(adUnitId, new ArrayList<NativeAd>());
        }
        final ArrayList<NativeAd> adList = adQueues.get(adUnitId);
        if (adList == null) {
            Log.e("flutter", "Error native ads list is missing!");
            return;
        }
        // Reports the current count at once when ads are already queued, before any new load
        // starts.
        if (adList.size() > 0) {
            channel.invokeMethod(
                    "onFinishLoad",
                    Arrays.asList(adUnitId, adList.size()));
        }
        // A load starts only when the queue holds zero or one ad and the unit has no load in
        // flight.
        if (adList.size() > 1) return;
        if (pendingLoads.contains(adUnitId)) return;
        pendingLoads.add(adUnitId);
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        adList.add(nativeAd);
                        channel.invokeMethod(
                                "onFinishLoad",
                                Arrays.asList(adUnitId, adList.size()));
                        pendingLoads.remove(adUnitId);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        pendingLoads.remove(adUnitId);
                    }

                    @Override
                    public void w() {
                    }
                });

        // Requests up to 5 ads; each arriving ad is appended and its new count reported, and the
        // first arrival or a failure clears the pending mark.
        adLoaderBuilder.build().loadAds(new AdRequest.Builder().build(), 5);
    }

    private void replyHeadline(String adUnitId, String uniqueId, MethodChannel.Result result) {
        String key = adUnitId + "-" + uniqueId;
        NativeAd nativeAd = null;
        if (adsByKey.containsKey(key)) {
            nativeAd = adsByKey.get(key);
        }
        String headline = null;
        if (nativeAd != null) {
            headline = nativeAd.d();
        }
        // Replies "unknown" when the key has no bound ad or the ad's d() is null.
        result.success(headline != null ? headline : "unknown");
    }

    private void startLoadingAds(String adUnitId, MethodChannel.Result result) {
        // Drops every binding for this unit through the iterator, so views take fresh ads from the
        // queue; removing through the map while iterating would throw
        // ConcurrentModificationException.
        Iterator<String> iterator = adsByKey.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.startsWith(adUnitId + "-")) iterator.remove();
        }
        preloadAds(adUnitId);
        result.success(true);
    }

    private void countAvailableAds(String adUnitId, MethodChannel.Result result) {
        result.success(adQueues.containsKey(adUnitId)
                ? Objects.requireNonNull(adQueues.get(adUnitId)).size()
                : 0);
    }

    /**
     * Repeated calls with one key return the same ad, while a new key takes the queue head.
     * Example: with queue [A, B], key "u-1" gets A and the queue becomes [B]; calling again with
     * "u-1" returns A.
     */
    NativeAd takeNativeAd(String adUnitId, String uniqueId) {
        String key = adUnitId + "-" + uniqueId;
        if (!adsByKey.containsKey(key)) {
            ArrayList<NativeAd> ads = adQueues.get(adUnitId);
            if (ads != null && ads.size() > 0) {
                adsByKey.put(key, ads.get(0));
                ads.remove(0);
                // A refill starts only once the queue is empty; an empty queue with no binding
                // returns null and starts no load.
                if (ads.size() < 1) preloadAds(adUnitId);
            } else {
                return null;
            }
        }
        return adsByKey.get(key);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        instance = this;
        context = binding.a();
        // Registers the view factory under the type name "NativeAdView".
        binding.c().registerViewFactory("NativeAdView", new NativeAdViewFactory());
        channel = new MethodChannel(binding.b(), "tec_native_ad");
        channel.setMethodCallHandler(this);
        MobileAds.initialize(binding.a());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Only the handler, channel, context and instance are cleared; queued and bound ads stay
        // in the maps.
        channel.setMethodCallHandler(null);
        context = null;
        channel = null;
        instance = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Arguments are read by name, "adUnitID" for all three methods and "uniqueId" for
        // getHeadline; other methods get notImplemented.
        switch (call.method) {
            case "loadAds":
                startLoadingAds(call.argument("adUnitID"), result);
                break;
            case "numAdsAvailable":
                countAvailableAds(call.argument("adUnitID"), result);
                break;
            case "getHeadline":
                replyHeadline(call.argument("adUnitID"), call.argument("uniqueId"), result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
