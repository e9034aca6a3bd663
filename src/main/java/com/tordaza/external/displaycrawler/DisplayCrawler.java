package com.tordaza.external.displaycrawler;

import android.content.Context;

import com.tordaza.external.displaycrawler.internal.CrawlerCore;
import com.tordaza.external.displaycrawler.internal.model.ViewSnapshot;
import com.tordaza.external.displaycrawler.internal.model.view.ViewGroupModel;

import java.util.ArrayList;

public abstract class DisplayCrawler {

    public static CrawlerCore crawler = null;

    /**
     * Only the first call with a non-null context creates the crawler. Later calls keep the
     * existing one, although each still builds new options and a converter source.
     */
    public static void initialize(Context context) {
        final CrawlerOptions options = new CrawlerOptions();
        ConverterSource converterSource = new ConverterSource(options);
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
        // A null view, including a null child, adds nothing and yields an empty list.
        if (view != null) {
            viewSnapshotArrayList.add(view);
            if (view instanceof ViewGroupModel) {
                ViewGroupModel viewGroupModel = (ViewGroupModel) view;
                ArrayList<ViewSnapshot> children = viewGroupModel.getChildren();
                // Each child's subtree is appended right after its parent. Recursion depth follows
                // the depth of the tree.
                for (ViewSnapshot childAtIndex : children) {
                    ArrayList flattenViews = flattenViews(childAtIndex);
                    viewSnapshotArrayList.addAll(flattenViews);
                }
            }
        }
        return viewSnapshotArrayList;
    }
}
