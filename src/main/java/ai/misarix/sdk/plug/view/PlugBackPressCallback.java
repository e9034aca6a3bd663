/*
 * Forwards back presses to the widget held by a dialog fragment, reading the widget at press time.
 */
package ai.misarix.sdk.plug.view;

import androidx.activity.OnBackPressedCallback;

public final class PlugBackPressCallback extends OnBackPressedCallback {
  public final PlugDialogFragment widgetHolder;

  public PlugBackPressCallback(PlugDialogFragment widgetHolder) {
    super(true);
    this.widgetHolder = widgetHolder;
  }

  @Override
  public final void handleOnBackPressed() {
    PlugWidget widget = this.widgetHolder.widget;
    // With no widget yet, the press is swallowed without any navigation.
    if (widget != null) {
      widget.goBack();
    }
  }
}
