package app.device;

/** Holder for a shared int value. */
public class IntHolderAlt {
    /**
     * Static and unsynchronized; reads 0 until some caller assigns it.
     */
    public static int value;
}
