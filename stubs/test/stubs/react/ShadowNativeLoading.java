// Stand-in for React Native's native start-up (its .so libraries do not load on the JVM): Robolectric
// shadows of SoLoader.init and DefaultNewArchitectureEntryPoint.load, which have nothing to load here.
package stubs.react;

import android.content.Context;

import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.soloader.ExternalSoMapping;
import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class ShadowNativeLoading {
    @Implements(SoLoader.class)
    public static class ShadowSoLoader {
        @Implementation
        protected static void init(Context context, ExternalSoMapping mapping) {
        }
    }

    @Implements(DefaultNewArchitectureEntryPoint.class)
    public static class ShadowEntryPoint {
        @Implementation
        protected static void load(boolean turboModulesEnabled, boolean fabricEnabled, boolean bridgelessEnabled) {
        }
    }
}
