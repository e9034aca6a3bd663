/*
 * Checks that the banner delegate routes the placementID prop to the view manager's own setter and
 * passes other props, such as opacity, to the base view manager handling, which sets the view's
 * alpha.
 */
package com.facebook.react.viewmanagers;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrazeBannerViewManagerDelegateTest {
    /** The banner library's view manager as it hands itself to the delegate. */
    static class BannerViewManager extends SimpleViewManager<View> implements BrazeBannerViewManagerInterface<View> {
        /**
         * Holds the last value the delegate passed in, so the test can read what reached the
         * manager.
         */
        String placementID;

        @Override
        public String getName() {
            return "BrazeBannerView";
        }

        @Override
        protected View createViewInstance(ThemedReactContext reactContext) {
            return new View(reactContext);
        }

        @Override
        public void setPlacementID(View view, @Nullable String value) {
            placementID = value;
        }
    }

    @Test
    public void placementIdGoesToTheViewManagerAndOtherPropsToTheBase() {
        BannerViewManager manager = new BannerViewManager();
        BrazeBannerViewManagerDelegate<View, BannerViewManager> delegate = new BrazeBannerViewManagerDelegate<>(manager);
        View view = new View(RuntimeEnvironment.getApplication());

        delegate.setProperty(view, "placementID", "home_top");
        // Passed as a Double; the base handling turns it into the float alpha asserted below,
        // which can match exactly because 0.5 is exact in float.
        delegate.setProperty(view, "opacity", 0.5);

        assertEquals("home_top", manager.placementID);
        assertEquals(0.5f, view.getAlpha(), 0.0f);
    }
}
