/*
 * Declares the JavaScript-facing contract of a React Native native module registered as
 * MisaRixSDK. Each annotated abstract method is a bridge entry point that a concrete subclass must
 * implement, covering setup, user identity, recording and monitoring control, sensitive-view
 * masking, event and timer tracking, and support screens. Constants reach JavaScript through
 * getConstants, which takes the subclass map from getTypedExportedConstants. Only in debug or
 * internal React builds does it check that the keys are exactly EVENT_IN_APP_LINK before returning
 * the map. Outside those builds the map passes through unchecked.
 */
package ai.misarix.sdk.bridge.reactnative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.build.ReactBuildConfig;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeMisaRixSDKSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * JavaScript looks the module up by this string through getName, so changing it breaks the
   * lookup on the script side.
   */
  public static final String NAME = "MisaRixSDK";

  public NativeMisaRixSDKSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void addListener(String eventName);

  /**
   * The count is a double because JavaScript numbers cross the bridge as doubles. addListener and
   * removeListeners are the pair the React Native event emitter calls when script code subscribes
   * and unsubscribes.
   */
  @ReactMethod
  public abstract void removeListeners(double count);

  @ReactMethod
  public abstract void configure(String appId, String orgId);

  @ReactMethod
  public abstract void registerDeviceToken(String deviceToken, String env);

  @ReactMethod
  public abstract void processPushNotification(String payload);

  @ReactMethod
  public abstract void unregisterDevice(String token);

  @ReactMethod
  public abstract void identifyUnverifiedUser(String userId, @Nullable String accountId);

  @ReactMethod
  public abstract void identifyVerifiedUser(String userId, String sessionToken);

  @ReactMethod
  public abstract void identifyAnonymousUser(String displayId);

  @ReactMethod
  public abstract void setPrefersSystemTheme(boolean prefersSystemTheme);

  @ReactMethod
  public abstract void setShouldDismissModalsOnOpenLink(boolean shouldDismissModals);

  @ReactMethod
  public abstract void setInAppLinkHandler();

  @ReactMethod
  public abstract void updateUser(ReadableMap userTraits);

  @ReactMethod
  public abstract void addSessionProperties(ReadableMap attributes);

  @ReactMethod
  public abstract void clearSessionProperties();

  @ReactMethod
  public abstract void startRecording();

  @ReactMethod
  public abstract void resumeRecording();

  @ReactMethod
  public abstract void setInScreenTransitioning(boolean inTransition);

  @ReactMethod
  public abstract void pauseRecording();

  @ReactMethod
  public abstract void stopRecording();

  @ReactMethod
  public abstract void pauseUserInteractionTracking();

  @ReactMethod
  public abstract void resumeUserInteractionTracking();

  @ReactMethod
  public abstract void resumeAllMonitoring();

  @ReactMethod
  public abstract void stopAllMonitoring();

  @ReactMethod
  public abstract void processAllOnDemandSessions();

  @ReactMethod
  public abstract void markSensitiveViews(ReadableArray viewIdentifiers);

  @ReactMethod
  public abstract void unmarkSensitiveViews(ReadableArray viewIdentifiers);

  @ReactMethod
  public abstract void trackEvent(String eventName, @Nullable ReadableMap properties);

  @ReactMethod
  public abstract void startTimer(String timerId, @Nullable ReadableMap properties);

  @ReactMethod
  public abstract void endTimer(String timerKey, @Nullable ReadableMap properties);

  /**
   * Unlike trackEvent and the timer methods, properties arrive here as a nullable String rather
   * than a ReadableMap.
   */
  @ReactMethod
  public abstract void captureError(String timerId, String errorMessage, @Nullable String properties);

  @ReactMethod
  public abstract void trackScreenName(String screenName);

  @ReactMethod
  public abstract void showSupport();

  @ReactMethod
  public abstract void createSupportConversation();

  /**
   * Supplies the constants map. In debug or internal builds it must not be null, since
   * getConstants reads its key set.
   */
  protected abstract Map<String, Object> getTypedExportedConstants();

  @Override
  @Nullable
  public final Map<String, Object> getConstants() {
    final Map<String, Object> constants = getTypedExportedConstants();
    if (ReactBuildConfig.DEBUG || ReactBuildConfig.IS_INTERNAL_BUILD) {
      // In debug/internal builds, the exported constants must match the declared set exactly.
      String[] expectedFields = new String[] {
          "EVENT_IN_APP_LINK",
      };
      Set<String> providedConstantKeys = new HashSet<>(constants.keySet());
      Set<String> expectedFieldHashSet = new HashSet<>(Arrays.asList(expectedFields));
      // This set stays empty, so no key is exempted and every extra key counts as undeclared.
      HashSet<String> deprecatedFieldHashSet = new HashSet<>();
      Set<String> expectedButNotProvided = new HashSet<>(expectedFieldHashSet);
      expectedButNotProvided.removeAll(providedConstantKeys);
      // Example: keys {EVENT_IN_APP_LINK, FOO} leave {FOO} here and fail below, while an empty map
      // leaves EVENT_IN_APP_LINK in expectedButNotProvided instead.
      Set<String> providedButNotExpected = new HashSet<>(providedConstantKeys);
      providedButNotExpected.removeAll(expectedFieldHashSet);
      providedButNotExpected.removeAll(deprecatedFieldHashSet);
      // Extra keys are checked before missing ones, so when both occur the undeclared-constants
      // message is the one thrown.
      if (!providedButNotExpected.isEmpty()) {
        throw new IllegalStateException(String.format("Native Module Flow doesn't declare constants: %s", providedButNotExpected));
      }
      if (!expectedButNotProvided.isEmpty()) {
        throw new IllegalStateException(String.format("Native Module doesn't fill in constants: %s", expectedButNotProvided));
      }
    }
    return constants;
  }
}
