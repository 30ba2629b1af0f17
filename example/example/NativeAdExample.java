// The start: does the app engine's part for both plug-ins under Robolectric and prints what they
// answer, then writes one QR code. Run by the README's start command only.
package example;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import nativead.NativeAdPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import platformutil.PlatformUtilPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Robolectric provides the Android classes on the JVM, so the activity, views and main looper work
 * without a device. The plug-ins talk to the messenger and registry created here instead of a
 * running engine.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdExample {
    /**
     * Shared by the binding and call(): attaching fills its handlers by channel name, and each
     * plug-in's invokeMethod lands in its sent list.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformViewRegistry registry = new PlatformViewRegistry();
        FlutterPlugin.FlutterPluginBinding binding =
                new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), messenger, registry);
        // Both plug-ins must attach before the first call(). call() looks up the handler by
        // channel name, and a missing one ends in a NullPointerException. NativeAdPlugin also
        // registers the "NativeAdView" factory used below.
        new PlatformUtilPlugin().onAttachedToEngine(binding);
        new NativeAdPlugin().onAttachedToEngine(binding);

        call("tec_platform_util", "getPlatformVersion", null);

        NativeAd install = new NativeAd();
        install.headline = "Star Gazer";
        install.body = "Find every constellation tonight.";
        install.callToAction = "Install";
        install.advertiser = "Night Sky Software Company Limited";
        install.icon = new NativeAd.Image(new ColorDrawable(0xFF3050A0));
        install.mediaContent = new NativeAd.MediaContent(16f / 9);
        NativeAd content = new NativeAd();
        content.headline = "Fresh Coffee";
        content.body = "Beans roasted this week.";
        content.callToAction = "Shop";
        content.price = "$12";
        content.store = "Coffee Shop";
        content.starRating = 4.5;
        content.mediaContent = new NativeAd.MediaContent(1);
        // Queues both ads for "home-ads" in this order. loadAds below hands them to the plug-in,
        // and the first view created takes the first ad, so the screen shows the app-install ad.
        AdLoader.serve("home-ads", install, content);

        Map<String, Object> unit = Map.of("adUnitID", "home-ads");
        call("tec_native_ad", "loadAds", unit);
        call("tec_native_ad", "numAdsAvailable", unit);

        // The creation arguments are, in order, ad unit, unique key, dark mode, and width and
        // height in dp.
        View view = registry.factories.get("NativeAdView").create(activity, 1,
                new ArrayList<>(Arrays.asList("home-ads", "top", true, 320.0, 400.0))).getView();
        activity.setContentView(view);
        // Running the main looper's pending work lets layout finish; the media height printed
        // below is set only once layout has run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("NativeAdView shows:");
        printTexts(view);
        System.out.println("  media height: " + view.findViewById(nativead.R.id.ad_media).getHeight() + " px");

        // The view took its ad under key "top", so this answers "Star Gazer" rather than
        // "unknown", and the count that follows is one lower than before.
        call("tec_native_ad", "getHeadline", Map.of("adUnitID", "home-ads", "uniqueId", "top"));
        call("tec_native_ad", "numAdsAvailable", unit);

        System.out.println("QR code for \"hello world\":");
        // Width and height 0 give the natural size: 21 modules plus a margin of 1 on each side
        // make 23 cells a side. Each cell prints as two characters, with X for dark.
        System.out.println(new d.d.e.n.a_2().a("hello world", d.d.e.a_2.QR_CODE, 0, 0, Map.of(d.d.e.c_2.MARGIN, "1")));
    }

    /**
     * Invokes the handler and prints its answer, then prints and clears the events the plug-in
     * sent back during the call. Each call therefore shows only its own events, such as
     * onFinishLoad with the ad unit and a count.
     */
    private void call(String channel, String method, Object arguments) {
        System.out.println(channel + " " + method + " " + arguments);
        messenger.handlers.get(channel).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println("  reply: " + result);
            }

            @Override
            public void notImplemented() {
                System.out.println("  not implemented");
            }
        });
        for (MethodCall event : messenger.sent) {
            System.out.println("  event: " + event.method + " " + event.arguments);
        }
        messenger.sent.clear();
    }

    /**
     * Walks the tree depth first and prints only visible TextViews, so a text asset hidden as
     * INVISIBLE, such as a missing price, leaves no line.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
