package nativead;

// badge background resource ids
public final class NativeAdColors {
    /**
     * Passed to ResourcesCompat.getDrawable, so each must be a drawable id of this build.
     */
    public static final int lightBadgeBackground = 2131099734;
    public static final int darkBadgeBackground = 2131099735;
}
