/*
 * Hosts the React Native runtime for the app. The host serves the packages list, starts the
 * JavaScript module "index", and runs without developer support and with the new architecture on.
 */
package com.obtevia

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.zennotix.rngooglepay.RNGooglePayPackage
import ai.misarix.sdk.bridge.reactnative.MisaRixSDKPackage

class MainApplication : Application(), ReactApplication {

    /** The React Native packages the app registers. */
    val packages: List<ReactPackage> = listOf(RNGooglePayPackage(), MisaRixSDKPackage())

    override val reactNativeHost: ReactNativeHost =
        object : DefaultReactNativeHost(this) {
            // Returns the very list held in the packages field, so a new package is registered by
            // adding it there.
            override fun getPackages(): List<ReactPackage> = this@MainApplication.packages

            override fun getJSMainModuleName(): String = "index"

            override fun getUseDeveloperSupport(): Boolean = false

            override val isNewArchEnabled: Boolean = true
        }

    override fun onCreate() {
        super.onCreate()
        // SoLoader has to be initialised before the new-architecture entry point loads its native
        // libraries.
        SoLoader.init(this, OpenSourceMergedSoMapping)
        DefaultNewArchitectureEntryPoint.load()
    }
}
