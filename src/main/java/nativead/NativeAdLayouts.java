/*
 * Holds the two layout resource ids the native ad view chooses between.
 */
package nativead;

// layout resource ids
public final class NativeAdLayouts {
    public static final int appInstallLayout = 2131361820;
    public static final int contentAdLayout = 2131361821;
}
