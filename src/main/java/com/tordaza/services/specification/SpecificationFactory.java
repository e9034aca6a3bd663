/*
 * Builds one CaptureSpec per capture tick from an activity and a snapshot of its view tree. It
 * first finds the on-screen rectangle of the view group whose root is the activity's decor root.
 * It then walks the shown view groups and turns the activity and dialog ones into
 * ViewSpecifications, each carrying the masked rectangles from the matching PrivacyMasker
 * registry. Whether recording runs comes from the masker's gate, or from a web view scrolling in
 * either registry.
 */
package com.tordaza.services.specification;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import com.tordaza.external.displaycrawler.internal.model.view.ViewGroupModel;
import com.tordaza.external.displaycrawler.internal.model.view.ViewModel;
import com.tordaza.external.displaycrawler.model.ViewTreeSnapshot;
import com.tordaza.services.privacy.MaskedViewTracker;
import com.tordaza.services.privacy.PrivacyMasker;
import com.tordaza.services.recording.RecordingGate;
import com.tordaza.services.screenshot.ScreenshotTarget;
import com.tordaza.utilities.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class SpecificationFactory {
    public final PrivacyMasker privacyFilter;

    public SpecificationFactory(PrivacyMasker privacyFilter) {
        this.privacyFilter = privacyFilter;
    }

    public final CaptureSpec createSpecification(Activity activity, int screenStampNumber, boolean captureCycleTick, ViewTreeSnapshot viewTreeSnapshot) {
        Rect globalWindowRect;
        Window window = activity.getWindow();
        // If the window is not ready, or no shown view group shares the decor view's root, the
        // window rect stays an empty Rect with all edges zero.
        if (ViewUtils.isWindowReady(window)) {
            View decorView = window.getDecorView().getRootView();
            ArrayList<ViewModel> arrayList = new ArrayList<>();
            Iterator it = viewTreeSnapshot.getViewGroups().iterator();
            while (it.hasNext()) {
                ViewModel viewGroupModel = (ViewGroupModel) it.next();
                if (viewGroupModel.isShown()) {
                    arrayList.add(viewGroupModel);
                }
            }
            Iterator it2 = arrayList.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    globalWindowRect = new Rect();
                    break;
                }
                ViewGroupModel next = (ViewGroupModel) it2.next();
                // This is an identity comparison: the first shown group whose root view is the
                // same object as the decor root supplies the window rect, and later matches are
                // ignored.
                if (decorView == next.getView().getRootView()) {
                    globalWindowRect = next.getOriginalRect();
                    break;
                }
            }
        } else {
            globalWindowRect = new Rect();
        }
        PrivacyMasker privacyMasker = this.privacyFilter;

        ArrayList<ViewModel> filteredSnapshot = new ArrayList<>();
        Iterator iterator = viewTreeSnapshot.getViewGroups().iterator();

        while (iterator.hasNext()) {
            ViewGroupModel viewGroup = (ViewGroupModel) iterator.next();
            if (viewGroup.isShown()) {
                filteredSnapshot.add(viewGroup);
            }
        }

        ViewSpecification activitySpec = null;
        ScreenshotTarget dialogSpec = null;
        Iterator<ViewModel> viewGroupModelIterator = filteredSnapshot.iterator();

        while (viewGroupModelIterator.hasNext()) {
            ViewGroupModel viewGroupModel = (ViewGroupModel) viewGroupModelIterator.next();
            MaskedViewTracker maskedViewTracker;

            // Activity groups read their masks from viewRegistry and dialog groups from
            // pendingRegistry; any other group gets no tracker and so produces no spec.
            if (viewGroupModel.isActivityDisplay()) {
                maskedViewTracker = privacyMasker.viewRegistry;
            } else {
                maskedViewTracker = viewGroupModel.isDialogDisplay() ? privacyMasker.pendingRegistry : null;
            }

            if (maskedViewTracker != null) {
                ArrayList maskedLocations;
                // The three lists are read under the tracker's lock so they reflect one consistent
                // state, and the last two are appended to the list returned first.
                synchronized (maskedViewTracker) {
                    maskedLocations = maskedViewTracker.getVisibleOriginalRects();
                    maskedLocations.addAll(maskedViewTracker.getMaskedLocationsOnCapturedViews());
                    maskedLocations.addAll(maskedViewTracker.getMaskedWebViewLocations());
                }

                ViewSpecification spec = new ViewSpecification(viewGroupModel, maskedLocations);
                // A group flagged as both activity and dialog fills both slots; when several
                // groups match, the last one in snapshot order wins.
                if (viewGroupModel.isActivityDisplay()) {
                    activitySpec = spec;
                }

                if (viewGroupModel.isDialogDisplay()) {
                    dialogSpec = spec;
                }
            }
        }

        // Finalize the specification sources
        ViewSpecification finalActivitySpec = activitySpec;
        // When there is no dialog, an EmptySpecification is used, so the dialog target is never
        // null; the activity spec stays null when no activity group was shown.
        ScreenshotTarget finalDialogSpec = dialogSpec == null ? new EmptySpecification() : dialogSpec;

        // Determine if we should record
        boolean shouldRecord = ((RecordingGate) privacyMasker.gate).isActive()
                || privacyMasker.viewRegistry.isWebViewScrolling()
                || privacyMasker.pendingRegistry.isWebViewScrolling();

        // Recording counts as active while the gate reports it or while a web view in either
        // registry is scrolling; for example, gate off but a dialog web view scrolling still gives
        // true.
        ScreenSpecification screenSpecification = new ScreenSpecification(shouldRecord, finalActivitySpec, finalDialogSpec);

        return new CaptureSpec(screenStampNumber, captureCycleTick, globalWindowRect, screenSpecification);
    }
}
