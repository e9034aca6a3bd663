package ai.misarix.sdk.bridge.reactnative;

public final class R {
  private R() {}
}
