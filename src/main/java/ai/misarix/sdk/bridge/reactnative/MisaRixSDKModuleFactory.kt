package ai.misarix.sdk.bridge.reactnative

import com.facebook.react.bridge.ReactApplicationContext

object MisaRixSDKModuleFactory {

    /**
     * Creates an instance of the MisaRixSDKModule.
     *
     * @param reactContext ReactApplicationContext instance.
     * @return [IMisaRixSDKModule] instance.
     */
    fun create(reactContext: ReactApplicationContext): IMisaRixSDKModule {
        // Each call builds a new module, and callers see only the IMisaRixSDKModule interface.
        return MisaRixSDKModuleImpl(reactContext)
    }
}
