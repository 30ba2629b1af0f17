// Stand-in for the app engine's messenger; it encodes nothing, arguments pass as Java objects.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    /** The handler set on each channel name; the app side calls it. */
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** Every invokeMethod that a plug-in sent to the app side, in order. */
    public final List<MethodCall> sent = new ArrayList<>();
}
