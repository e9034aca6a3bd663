package ai.misarix.sdk.bridge.reactnative

import com.facebook.react.bridge.NativeModule

/**
 * The "MisaRixSDK" module as its package hands it to React Native.
 */
interface IMisaRixSDKModule : NativeModule
