/*
 * Declares a mode and three int operations that subclasses implement: allow, resolve and adjust.
 */
package app.device;

public abstract class AllocationPolicy {
    public abstract int getMode();

    public abstract boolean isAllowed(int value);

    public abstract int resolve(int value);

    public abstract int adjust(int value);
}
