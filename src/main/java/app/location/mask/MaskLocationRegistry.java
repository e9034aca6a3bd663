/*
 * Keeps mask rectangles by identifier in a concurrent map, serves a set copied from them, and
 * removes entries via MaskDisposable.
 */
package app.location.mask;

import android.graphics.Rect;
import com.tordaza.bridge.model.MaskLocationProvider;
import com.tordaza.bridge.model.SnapshotMask;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class MaskLocationRegistry implements MaskLocationProvider {
    public static volatile MaskLocationRegistry maskLocationRegistry;
    public final ConcurrentHashMap<String, Rect> masks = new ConcurrentHashMap<>();

    public final void onDispose(String identifier) {
        new MaskDisposable(this, identifier).dispose();
    }

    @Override
    public final SnapshotMask provideSnapshotMask() {
        // The copy detaches the result from later map changes, and equal rectangles collapse into
        // one.
        HashSet set = new HashSet<>(masks.values());
        return new SnapshotMask(set, false);
    }
}
