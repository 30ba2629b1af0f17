/*
 * Creates a NativeAdPlatformView for each platform view request, passing the creation args
 * through.
 */
package nativead;

import android.content.Context;

import g.a.c.a.q;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.ArrayList;

public class NativeAdViewFactory extends PlatformViewFactory {
    NativeAdViewFactory() {
        super(q.a);
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        // args must be an ArrayList ordered as the view's constructor reads it; id is not used.
        return new NativeAdPlatformView(context, (ArrayList<?>) args);
    }
}
