/*
 * Renders one Google Mobile Ads native ad as a Flutter platform view. The constructor claims an ad
 * from NativeAdPlugin.instance by ad unit id and unique id and converts the requested size from dp
 * to pixels. On its first call, getView inflates one of two layouts, fills and colours the asset
 * views, registers them on the NativeAdView and caches it, so later calls return the same view. A
 * global layout listener sizes the media view after layout, fitting it between the requested
 * height and the other views in its container.
 */
package nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;

public class NativeAdPlatformView implements PlatformView {
    private final Context context;
    private final NativeAd nativeAd;
    /**
     * Built by the first getView call and reused afterwards; null until then.
     */
    private NativeAdView adView;
    private final boolean darkMode;

    /**
     * The constructor stores these in dp and then scales them to pixels in place.
     */
    private int width;
    private int height;

    /**
     * params must hold, in order: the ad unit id and unique id (String), the dark mode flag
     * (Boolean), then width and height in dp (Double); any other type fails the casts with
     * ClassCastException.
     */
    NativeAdPlatformView(
            Context context,
            ArrayList<?> params) {
        // Null when the plugin has no ad bound to this key and none queued for the unit; getView
        // then shows an empty view.
        nativeAd = NativeAdPlugin.instance.takeNativeAd((String) params.get(0), (String) params.get(1));
        this.darkMode = (Boolean) params.get(2);
        this.width = ((Double) params.get(3)).intValue();
        this.height = ((Double) params.get(4)).intValue();
        this.context = context;

        //convert from dp to pixels
        float density = context.getResources().getDisplayMetrics().density;
        // Compound assignment multiplies as float and truncates back to int: 300 dp at density
        // 2.75 gives 825 px, and 101 dp at 1.5 gives 151 px.
        this.height *= density;
        this.width *= density;
    }

    @Override
    public View getView() {
        // Opaque ARGB colours; dark mode takes the first value of each pair.
        final int primaryTextColor = darkMode ? 0xFF999999 : 0xFF808080;
        final int ctaTextColor = darkMode ? 0xFFCCCCCC : 0xFF525252;
        final int headlineTextColor = darkMode ? 0xFFE6E6E6 : 0xFF525252;
        final int badgeTextColor = darkMode ? 0xFF71B836 : 0xFF004D00;

        // Nothing was queued for the unit: an empty ad view, built once like the others.
        if (nativeAd == null) {
            if (adView == null) adView = new NativeAdView(context);
            return adView;
        }

        // The layout and the extra assets depend only on whether a() returns non-null; that same
        // string later fills the advertiser view.
        final boolean shouldUseAppInstallLayout = nativeAd.a() != null;

        // Later calls return the cached view, so inflation, binding and the layout listener happen
        // once per instance.
        if (adView != null) return adView;

        final int layoutId = shouldUseAppInstallLayout
                ? NativeAdLayouts.appInstallLayout
                : NativeAdLayouts.contentAdLayout;
        // The view is inflated without a parent, and this cast requires the root of both layouts
        // to be a NativeAdView.
        adView = (NativeAdView) LayoutInflater
                .from(context)
                .inflate(layoutId, null, false);
        adView.setBackgroundColor(Color.TRANSPARENT);
        TextView tv;
        ImageView imageView;

        // Headline, body and call-to-action are looked up without null checks, so both layouts
        // must contain these ids; the badge, icon and media views are optional.
        tv = adView.findViewById(R.id.ad_headline);
        tv.setText(nativeAd.d());
        tv.setTextColor(headlineTextColor);
        adView.setHeadlineView(tv);

        tv = adView.findViewById(R.id.ad_body);
        tv.setText(nativeAd.b());
        tv.setTextColor(primaryTextColor);
        adView.setBodyView(tv);

        tv = adView.findViewById(R.id.ad_call_to_action);
        tv.setText(nativeAd.c());
        tv.setTextColor(ctaTextColor);
        adView.setCallToActionView(tv);

        tv = adView.findViewById(R.id.ad_badge);
        // The badge shows no ad text; only its colour and background follow dark mode.
        if (tv != null) {
            tv.setTextColor(badgeTextColor);
            tv.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    darkMode ? NativeAdColors.darkBadgeBackground : NativeAdColors.lightBadgeBackground, null));
        }

        imageView = adView.findViewById(R.id.ad_app_icon);
        if (imageView != null) {
            NativeAd.Image icon = nativeAd.e();

            // INVISIBLE, unlike GONE, keeps the icon's space, so the layout does not shift when an
            // ad has no icon.
            if (icon == null) {
                imageView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setImageDrawable(icon.a());
                imageView.setVisibility(View.VISIBLE);
            }
            adView.setIconView(imageView);
        }

        if (shouldUseAppInstallLayout) {
            tv = adView.findViewById(R.id.ad_advertiser);
            tv.setTextColor(ctaTextColor);
            String advText = nativeAd.a();
            // Longer strings are cut to their first 25 characters, so a 30-character string keeps
            // characters 0 to 24.
            tv.setText(advText.length() > 25 ? advText.substring(0,25) : advText);
            adView.setAdvertiserView(tv);
        } else {
            tv = adView.findViewById(R.id.ad_price);

            // In the content layout, price, store and star rating are each hidden, keeping their
            // space, when the ad has no such value.
            if (nativeAd.g() == null) {
                tv.setVisibility(View.INVISIBLE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(nativeAd.g());
                tv.setTextColor(ctaTextColor);
            }

            adView.setPriceView(tv);

            tv = adView.findViewById(R.id.ad_store);

            if (nativeAd.i() == null) {
                tv.setVisibility(View.INVISIBLE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(nativeAd.i());
                tv.setTextColor(ctaTextColor);
            }

            adView.setStoreView(tv);

            RatingBar ratingBar = adView.findViewById(R.id.ad_stars);

            if (nativeAd.h() == null) {
                ratingBar.setVisibility(View.INVISIBLE);
            } else {
                ratingBar.setRating(nativeAd.h().floatValue());
                ratingBar.setVisibility(View.VISIBLE);
            }

            adView.setStarRatingView(ratingBar);
        }

        // Only layouts that contain ad_media get the sized media block, and those must also
        // contain ad_media_rel.
        final MediaView mediaView = adView.findViewById(R.id.ad_media);
        if (mediaView != null) {
            final RelativeLayout mediaRel = adView.findViewById(R.id.ad_media_rel);
            final ViewGroup.LayoutParams relLayoutParams = mediaRel.getLayoutParams();

            // container wraps its content height and takes the requested width
            relLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            relLayoutParams.width = width;
            mediaRel.setLayoutParams(relLayoutParams);

            final ViewGroup.LayoutParams mediaLayoutParams = mediaView.getLayoutParams();
            // media starts at zero height until the container is laid out
            mediaLayoutParams.height = 0;
            mediaLayoutParams.width = width;
            mediaView.setLayoutParams(mediaLayoutParams);

            // Size the media once the container is laid out, accounting for the other views in it
            mediaRel.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener is never removed; this check makes it act only while
                            // the media still measures zero height, so once the height set below
                            // takes effect, later passes do nothing.
                            if (mediaView.getMeasuredHeight() == 0) {
                                int topMargin = 0;
                                //entire container height - media height - surrounding stuff height
                                int calculatedMediaHeight = (int)(width / nativeAd.f().getAspectRatio());
                                // With the media at zero height, the container's measured height
                                // is that of the other views alone.
                                int surroundingHeight = mediaRel.getMeasuredHeight();
                                // Example: a width of 825 px at aspect ratio 16/9 gives 464 px;
                                // with a height of 600 and 200 px of other views, 600 - 464 - 200
                                // is negative, so the media shrinks to 400 px. With a height of
                                // 800 instead, 136 px remain, and a small landscape screen gets a
                                // 68 px top margin.
                                if (height - calculatedMediaHeight - surroundingHeight < 0) {
                                    //media height = entire container height - surrounding stuff height
                                    calculatedMediaHeight = height - surroundingHeight;
                                } else if (isSmallLandscape()) {
                                    //center the media vertically in the remaining space
                                    topMargin = (height - calculatedMediaHeight - surroundingHeight) / 2;
                                }
                                // This cast requires the media view's parent to be a
                                // RelativeLayout.
                                final RelativeLayout.LayoutParams layoutParams =
                                        (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
                                layoutParams.height = calculatedMediaHeight;
                                layoutParams.topMargin = topMargin;
                                mediaView.setLayoutParams(layoutParams);
                            }
                        }
                    });

            adView.setMediaView(mediaView);
        }

        // Called last, after every asset view present in the layout has been registered on adView.
        adView.setNativeAd(nativeAd);
        return adView;
    }

    /**
     * True when the screen is wider than tall and its shorter side is under 500 dp: 2400x1080 px
     * at density 2.75 gives 1080 < 1375, so true.
     */
    boolean isSmallLandscape() {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        int screenWidth = metric.widthPixels;
        int screenHeight = metric.heightPixels;
        return screenWidth > screenHeight && Math.min(screenHeight, screenWidth) < 500 * metric.density;
    }

    @Override
    public void a() {

    }
}
