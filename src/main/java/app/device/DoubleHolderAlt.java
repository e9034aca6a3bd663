package app.device;

/** Holder for a shared double value. */
public class DoubleHolderAlt {
    /**
     * Static and unsynchronized; reads 0.0 until some caller assigns it.
     */
    public static double value;
}
