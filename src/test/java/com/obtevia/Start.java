package com.obtevia;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import java.lang.reflect.Method;
import java.util.List;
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
    @SuppressWarnings("unchecked")
    public void boot() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // the runtime's call for the app's packages (protected in ReactNativeHost)
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        List<ReactPackage> packages = (List<ReactPackage>) getPackages.invoke(app.getReactNativeHost());
        ReactApplicationContext reactContext = new BridgeReactContext(app);
        for (ReactPackage reactPackage : packages) {
            System.out.println("Package: " + reactPackage.getClass().getName());
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                System.out.println("  module " + module.getName() + ": " + module.getClass().getName());
            }
        }
        System.out.println("Packages: " + packages.size());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
        System.out.println("Launcher activity: " + launcher.activityInfo.name);
    }
}
