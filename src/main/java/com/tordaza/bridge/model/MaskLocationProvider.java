/*
 * The default returns a new empty mask that is not skipped, so implementers mask nothing unless
 * they override it.
 */
package com.tordaza.bridge.model;

public interface MaskLocationProvider {

    default SnapshotMask provideSnapshotMask() {

        return new SnapshotMask();
    }
}
