/*
 * Drives NativeAdPlugin and PlatformUtilPlugin as the app side would, under Robolectric. Before
 * each test, both plug-ins attach to one messenger and one view registry. call() invokes the
 * handler registered under a channel name and returns its answer. finishedLoads() reads and clears
 * the onFinishLoad events the plug-in sent back. Ads reach the plug-in only when AdLoader.serve
 * has queued them for an ad unit before loadAds asks for them, and each view from the
 * "NativeAdView" factory takes an ad under its own key. The tests cover counting, retrying after a
 * failed load, keyed hand-out, both layouts, and media sizing after layout.
 */
package nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import platformutil.PlatformUtilPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NativeAdPluginTest {
    /**
     * A notImplemented answer turns into this marker, so tests can compare it with assertEquals
     * like any other reply.
     */
    private static final String NOT_IMPLEMENTED = "not implemented";

    /**
     * JUnit builds these fresh for each test, but AdLoader's queues are static and outlive the
     * test. That is why every test serves ads under its own ad unit name.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final PlatformViewRegistry registry = new PlatformViewRegistry();
    private final FlutterPlugin.FlutterPluginBinding binding =
            new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger, registry);
    private final NativeAdPlugin plugin = new NativeAdPlugin();
    private final PlatformUtilPlugin platformUtil = new PlatformUtilPlugin();

    @Before
    public void attach() {
        // @Before runs this for every test, so each test starts with both handlers and the view
        // factory registered.
        plugin.onAttachedToEngine(binding);
        platformUtil.onAttachedToEngine(binding);
    }

    /**
     * The array lets the anonymous Result store the answer. This relies on the handler answering
     * before onMethodCall returns; an answer that came later, or none at all, leaves null.
     */
    private Object call(String channel, String method, Map<String, String> arguments) {
        Object[] reply = new Object[1];
        messenger.handlers.get(channel).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void notImplemented() {
                reply[0] = NOT_IMPLEMENTED;
            }
        });
        return reply[0];
    }

    private Object ads(String method, String adUnitId) {
        return call("tec_native_ad", method, Map.of("adUnitID", adUnitId));
    }

    private Object headline(String adUnitId, String uniqueId) {
        return call("tec_native_ad", "getHeadline", Map.of("adUnitID", adUnitId, "uniqueId", uniqueId));
    }

    /** The onFinishLoad counts sent since the last look, each checked for its ad unit. */
    private List<Object> finishedLoads(String adUnitId) {
        List<Object> counts = new ArrayList<>();
        for (MethodCall event : messenger.sent) {
            assertEquals("onFinishLoad", event.method);
            assertEquals(adUnitId, ((List<?>) event.arguments).get(0));
            counts.add(((List<?>) event.arguments).get(1));
        }
        messenger.sent.clear();
        return counts;
    }

    /**
     * The arguments are ad unit, unique key, dark mode, width and height in dp. The view is built
     * on the application context and is not laid out unless put into an activity.
     */
    private View view(String adUnitId, String uniqueId, boolean darkMode, double widthDp, double heightDp) {
        return registry.factories.get("NativeAdView").create(RuntimeEnvironment.getApplication(), 0,
                new ArrayList<>(Arrays.asList(adUnitId, uniqueId, darkMode, widthDp, heightDp))).getView();
    }

    /**
     * The body is derived from the headline so that texts can be checked. The tests expect the
     * app-install layout for an ad with an advertiser and the content layout for one without.
     */
    private static NativeAd ad(String headline, String advertiser, float aspectRatio) {
        NativeAd ad = new NativeAd();
        ad.headline = headline;
        ad.body = headline + " body";
        ad.callToAction = "Open";
        ad.advertiser = advertiser;
        ad.mediaContent = new NativeAd.MediaContent(aspectRatio);
        return ad;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void platformVersionAndUnknownMethods() {
        // The platform version answer is "Android " followed by the release string.
        assertEquals("Android " + Build.VERSION.RELEASE, call("tec_platform_util", "getPlatformVersion", null));
        assertEquals(NOT_IMPLEMENTED, call("tec_platform_util", "other", null));
        assertEquals(NOT_IMPLEMENTED, call("tec_native_ad", "other", null));
    }

    @Test
    public void detachClearsHandlers() {
        // Detaching must remove both handlers and clear the plug-in's static instance.
        plugin.onDetachedFromEngine(binding);
        platformUtil.onDetachedFromEngine(binding);
        assertNull(messenger.handlers.get("tec_native_ad"));
        assertNull(messenger.handlers.get("tec_platform_util"));
        assertNull(NativeAdPlugin.instance);
    }

    @Test
    public void loadAdsReportsAndCounts() {
        AdLoader.serve("count", ad("a", null, 1), ad("b", null, 1), ad("c", null, 1));
        // Before any loadAds, nothing is queued, even though AdLoader holds three ads.
        assertEquals(0, ads("numAdsAvailable", "count"));
        assertEquals(true, ads("loadAds", "count"));
        // loadAds answers true at once, and an event follows for each ad loaded, carrying the
        // growing count.
        assertEquals(List.of(1, 2, 3), finishedLoads("count"));
        assertEquals(3, ads("numAdsAvailable", "count"));

        // With two or more queued, the count is reported at once and nothing more is loaded.
        AdLoader.serve("count", ad("d", null, 1));
        assertEquals(true, ads("loadAds", "count"));
        // "d" stays in AdLoader's queue because no load asked for it.
        assertEquals(List.of(3), finishedLoads("count"));
        assertEquals(3, ads("numAdsAvailable", "count"));
    }

    @Test
    public void failedLoadLetsALaterLoadRetry() {
        // With nothing served, AdLoader reports a failed load, so no event is sent, and a view
        // made then has no children.
        assertEquals(true, ads("loadAds", "retry"));
        assertEquals(List.of(), finishedLoads("retry"));
        assertEquals(0, ((ViewGroup) view("retry", "a", false, 100, 100)).getChildCount());
        AdLoader.serve("retry", ad("a", null, 1));
        // The earlier failure must not block this load.
        assertEquals(true, ads("loadAds", "retry"));
        assertEquals(List.of(1), finishedLoads("retry"));
    }

    @Test
    public void viewsTakeAdsByKey() {
        AdLoader.serve("keys", ad("first", null, 1), ad("second", null, 1));
        ads("loadAds", "keys");
        finishedLoads("keys");
        // No view has taken an ad under "top" yet, hence "unknown".
        assertEquals("unknown", headline("keys", "top"));

        assertEquals("first", text(view("keys", "top", false, 100, 100), R.id.ad_headline));
        assertEquals("first", headline("keys", "top"));
        // A second view with the same key shows the same ad and takes no new one, so one ad is
        // still queued.
        assertEquals("first", text(view("keys", "top", false, 100, 100), R.id.ad_headline));
        assertEquals(1, ads("numAdsAvailable", "keys"));

        // loadAds drops the ads handed out, and loads more while at most one is queued.
        AdLoader.serve("keys", ad("third", null, 1));
        ads("loadAds", "keys");
        // The ad handed to "top" was dropped, so the key is unknown again.
        assertEquals("unknown", headline("keys", "top"));
        assertEquals(List.of(1, 2), finishedLoads("keys"));

        // Taking the last queued ad loads more.
        assertEquals("second", text(view("keys", "top", false, 100, 100), R.id.ad_headline));
        // "fourth" is served only now, so it is what the load after taking "third" brings,
        // reported as a count of 1.
        AdLoader.serve("keys", ad("fourth", null, 1));
        assertEquals("third", text(view("keys", "bottom", false, 100, 100), R.id.ad_headline));
        assertEquals(List.of(1), finishedLoads("keys"));
    }

    @Test
    public void appInstallLayoutInBothModes() {
        AdLoader.serve("install", ad("dark", "An advertiser thirty chars long", 1), ad("light", "Short", 1));
        ads("loadAds", "install");
        View dark = view("install", "a", true, 100, 100);
        View light = view("install", "b", false, 100, 100);

        assertEquals("dark body", text(dark, R.id.ad_body));
        assertEquals("Open", text(dark, R.id.ad_call_to_action));
        // The advertiser is cut to its first 25 characters: the 31-character text loses "s long".
        assertEquals("An advertiser thirty char", text(dark, R.id.ad_advertiser));
        assertEquals("Short", text(light, R.id.ad_advertiser));
        // The app-install layout has no price view at all.
        assertNull(dark.findViewById(R.id.ad_price));
        // The headline colour depends on the dark-mode argument.
        assertEquals(0xFFE6E6E6, ((TextView) dark.findViewById(R.id.ad_headline)).getCurrentTextColor());
        assertEquals(0xFF525252, ((TextView) light.findViewById(R.id.ad_headline)).getCurrentTextColor());
        assertEquals(0xFF71B836, ((TextView) dark.findViewById(R.id.ad_badge)).getCurrentTextColor());
        assertNotNull(dark.findViewById(R.id.ad_badge).getBackground());
        // The ad has no icon, so the icon view is kept but made INVISIBLE.
        assertEquals(View.INVISIBLE, dark.findViewById(R.id.ad_app_icon).getVisibility());
    }

    @Test
    public void contentLayoutShowsWhatTheAdHas() {
        NativeAd full = ad("full", null, 1);
        full.price = "$1";
        full.store = "Store";
        full.starRating = 4.5;
        full.icon = new NativeAd.Image(new ColorDrawable(0xFF0000FF));
        AdLoader.serve("content", full, ad("bare", null, 1));
        ads("loadAds", "content");
        View shown = view("content", "a", false, 100, 100);
        View bare = view("content", "b", false, 100, 100);

        // The content layout has no advertiser view.
        assertNull(shown.findViewById(R.id.ad_advertiser));
        assertEquals("$1", text(shown, R.id.ad_price));
        assertEquals("Store", text(shown, R.id.ad_store));
        assertEquals(4.5f, ((RatingBar) shown.findViewById(R.id.ad_stars)).getRating(), 0.01f);
        // The icon's drawable is set on the ImageView as the same object, not a copy.
        assertSame(full.icon.a(), ((ImageView) shown.findViewById(R.id.ad_app_icon)).getDrawable());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ad_app_icon).getVisibility());
        // Missing price, store or rating hides that view as INVISIBLE, not GONE.
        for (int id : new int[] {R.id.ad_price, R.id.ad_store, R.id.ad_stars}) {
            assertEquals(View.VISIBLE, shown.findViewById(id).getVisibility());
            assertEquals(View.INVISIBLE, bare.findViewById(id).getVisibility());
        }
    }

    @Test
    public void mediaIsSizedOnceLaidOut() {
        AdLoader.serve("media", ad("fits", "x", 2), ad("tall", "x", 0.5f));
        ads("loadAds", "media");
        // Sizing needs a real layout pass, so the views go into an activity instead of staying
        // detached.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        activity.setContentView(view("media", "a", false, 300, 400));
        // Idling the main looper runs the layout and any posted work before the sizes are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // 300 / 2 = 150, which fits within 400, so the media is given exactly that height.
        assertEquals(150, activity.findViewById(R.id.ad_media).getLayoutParams().height);

        // 300 / 0.5 does not fit in 400, so the media takes what the other views leave.
        activity.setContentView(view("media", "b", false, 300, 400));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View media = activity.findViewById(R.id.ad_media);
        assertTrue(media.getHeight() > 0 && media.getHeight() < 600);
        // The outer media container still fills the full 400.
        assertEquals(400, activity.findViewById(R.id.ad_media_rel).getHeight());
    }
}
