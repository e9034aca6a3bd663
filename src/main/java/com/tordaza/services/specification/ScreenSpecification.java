/*
 * Holds, for one capture, whether recording is active, plus the targets for the activity window
 * and the dialog window. SpecificationFactory fills it, and activitySpec may be null.
 */
package com.tordaza.services.specification;

import com.tordaza.services.screenshot.ScreenshotTarget;

public final class ScreenSpecification {
    public final ScreenshotTarget activitySpec;

    public final boolean recordingActive;
    public final ScreenshotTarget dialogSpec;

    public ScreenSpecification(boolean z, ViewSpecification viewSpecification, ScreenshotTarget screenshotTarget) {
        this.recordingActive = z;
        this.activitySpec = viewSpecification;
        this.dialogSpec = screenshotTarget;
    }
}
