/*
 * Holds one process-wide CrawlerCore and turns the window roots seen by the window spy into
 * snapshot models. initialize must run first, because it builds the crawler and its converter
 * registry. captureWindows then asks that registry for a model for each window root, lets each
 * model fill itself from its view, and collects the models in a ViewTreeSnapshot. flattenViews
 * turns a captured model tree into a flat list, parent before children.
 */
package com.tordaza.external.displaycrawler;

import android.content.Context;
import android.view.View;

import com.tordaza.external.displaycrawler.internal.CrawlerCore;
import com.tordaza.external.displaycrawler.internal.SpyRegistry;
import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;
import com.tordaza.external.displaycrawler.internal.model.ViewSnapshot;
import com.tordaza.external.displaycrawler.internal.model.view.ViewGroupModel;
import com.tordaza.external.displaycrawler.model.ViewTreeSnapshot;

import java.util.ArrayList;

public abstract class DisplayCrawler {

    /**
     * Set only by initialize; while it is null, captureWindows returns an empty snapshot.
     */
    public static CrawlerCore crawler = null;

    public static void initialize(Context context) {
        final CrawlerOptions options = new CrawlerOptions();
        ConverterSource converterSource = new ConverterSource(options);
        // A null context or an existing crawler skips creation, so later calls keep the first
        // crawler and its overrides, and the options and source built above are dropped.
        if (context != null && crawler == null) {
            Context app = context.getApplicationContext();
            crawler = new CrawlerCore(
                    app,
                    converterSource
            );
        }
    }

    // Depth-first list of the given view and all of its descendants.
    public static ArrayList flattenViews(ViewSnapshot view) {
        ArrayList viewSnapshotArrayList = new ArrayList();
        if (view != null) {
            viewSnapshotArrayList.add(view);
            if (view instanceof ViewGroupModel) {
                ViewGroupModel viewGroupModel = (ViewGroupModel) view;
                ArrayList<ViewSnapshot> children = viewGroupModel.getChildren();
                for (ViewSnapshot childAtIndex : children) {
                    // Each child's whole subtree is appended before the next child; for example, a
                    // root with children c1 (child g1) and c2 (child g2) gives [root, c1, g1, c2,
                    // g2].
                    ArrayList flattenViews = flattenViews(childAtIndex);
                    viewSnapshotArrayList.addAll(flattenViews);
                }
            }
        }
        return viewSnapshotArrayList;
    }

    /**
     * Models every window's root view that the window manager holds, in the order the windows
     * were added. Empty until initialize has run. Must run on the main thread.
     */
    public static ViewTreeSnapshot captureWindows() {
        ViewTreeSnapshot snapshot = new ViewTreeSnapshot();
        if (crawler == null) {
            return snapshot;
        }
        ConverterRegistry converters = crawler.getConverters();
        // The first access to SpyRegistry.spy runs its static initializer and installs the spy.
        // The loop walks a copy, so changes to the spy's list during the loop do not disturb the
        // iteration.
        for (View root : new ArrayList<>(SpyRegistry.spy.views)) {
            // createModel returns null for a root whose class chain has no converter, and such
            // roots are left out of the snapshot.
            ViewSnapshot model = root == null ? null : converters.createModel(root);
            if (model != null) {
                // The model is filled with data from the live view before it is added.
                model.applyDataFromView(converters, root);
                snapshot.addView(model);
            }
        }
        return snapshot;
    }
}
