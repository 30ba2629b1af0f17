// Stand-in for the app engine's platform view.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void a();
}
