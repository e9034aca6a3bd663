/*
 * Declares the Java side of a React Native native module registered as RNApplePay. Subclasses
 * implement the two bridge methods, and each reports its outcome through the Promise it is given
 * rather than by returning a value. getName returns NAME, the key JavaScript uses to look up the
 * module.
 */
package com.zennotix.rngooglepay;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeRNApplePaySpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "RNApplePay";

  public NativeRNApplePaySpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  /**
   * Takes only a Promise, with no request map, unlike canMakePayments in the RNGooglePay spec.
   */
  @ReactMethod
  public abstract void canMakePayments(Promise promise);

  /**
   * The request arrives as a ReadableMap converted from the JavaScript object; the result or error
   * is delivered by settling the Promise.
   */
  @ReactMethod
  public abstract void present(ReadableMap request, Promise promise);
}
