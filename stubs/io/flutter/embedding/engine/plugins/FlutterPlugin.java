// Stand-in for the app engine's plug-in interface; the engine itself is not rebuilt.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /**
     * What the engine hands a plug-in: the app's context, the messenger and the view registry.
     */
    class FlutterPluginBinding {
        private final Context context;
        private final BinaryMessenger messenger;
        private final PlatformViewRegistry registry;

        public FlutterPluginBinding(Context context, BinaryMessenger messenger, PlatformViewRegistry registry) {
            this.context = context;
            this.messenger = messenger;
            this.registry = registry;
        }

        public Context a() {
            return context;
        }

        public BinaryMessenger b() {
            return messenger;
        }

        public PlatformViewRegistry c() {
            return registry;
        }
    }
}
