package app.ads;

public final class ImageTransitionState {
    /**
     * Four shared instances that differ only by the field holding them.
     */
    public static final ImageTransitionState fadeIn = new ImageTransitionState();
    public static final ImageTransitionState fadeOut = new ImageTransitionState();
    public static final ImageTransitionState none = new ImageTransitionState();
    public static final ImageTransitionState idle = new ImageTransitionState();
}
