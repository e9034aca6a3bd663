package ai.misarix.sdk.observability_compose;

public final class R {
  private R() {}
}
