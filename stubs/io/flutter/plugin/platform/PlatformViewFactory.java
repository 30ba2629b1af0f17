// Stand-in for the app engine's platform-view factory.
package io.flutter.plugin.platform;

import android.content.Context;

import g.a.c.a.q;

public abstract class PlatformViewFactory {
    public PlatformViewFactory(q createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int id, Object args);
}
