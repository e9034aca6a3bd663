/*
 * Declares the Java side of a React Native native module registered as RNGooglePay. Subclasses
 * implement both bridge methods, each of which takes a request map and answers through the
 * supplied Promise. getName returns NAME, the key the JavaScript side uses to find the module.
 */
package com.zennotix.rngooglepay;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeRNGooglePaySpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * Must equal the module name the JavaScript side requests, because getName reports exactly this
   * string.
   */
  public static final String NAME = "RNGooglePay";

  public NativeRNGooglePaySpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  /**
   * Unlike the RNApplePay spec, takes a request map ahead of the Promise; the answer comes back by
   * resolving or rejecting that Promise.
   */
  @ReactMethod
  public abstract void canMakePayments(ReadableMap request, Promise promise);

  @ReactMethod
  public abstract void present(ReadableMap request, Promise promise);
}
