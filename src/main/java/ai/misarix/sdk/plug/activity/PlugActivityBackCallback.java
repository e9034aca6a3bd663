/*
 * Forwards back presses it receives to the widget's goBack; passing true keeps it enabled from
 * construction.
 */
package ai.misarix.sdk.plug.activity;

import ai.misarix.sdk.plug.view.PlugWidget;

import androidx.activity.OnBackPressedCallback;

public final class PlugActivityBackCallback extends OnBackPressedCallback {
   public final PlugWidget widget;

   public PlugActivityBackCallback(PlugWidget widget) {
      super(true);
      this.widget = widget;
   }

   @Override
   public final void handleOnBackPressed() {
      this.widget.goBack();
   }
}
