package com.obtevia;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: boots the app under Robolectric from its manifest (the host's part, no JS runs here)
 * and prints what it created: mvn -q test -Dtest=Start (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void boot() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        ReactApplicationContext reactContext = new BridgeReactContext(app);
        for (ReactPackage reactPackage : app.getPackages()) {
            System.out.println("Package: " + reactPackage.getClass().getName());
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                System.out.println("  module " + module.getName() + ": " + module.getClass().getName());
            }
        }
        System.out.println("Packages: " + app.getPackages().size());
    }
}
