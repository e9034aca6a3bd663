/*
 * Removes one mask rectangle from a registry by identifier when a Compose effect is disposed, and
 * logs the removal.
 */
package app.location.mask;

import android.util.Log;

import androidx.compose.runtime.DisposableEffectResult;

public final class MaskDisposable implements DisposableEffectResult {

    public final MaskLocationRegistry registry;
    public final String identifier;

    @Override
    public final void dispose() {
        MaskLocationRegistry maskRegistry = this.registry;
        String maskIdentifier = this.identifier;

        // An identifier with no entry makes the removal a no-op, but the log line still prints.
        maskRegistry.masks.remove(maskIdentifier);

        Log.d("UESDKPluginCompose", "Remove Platform Mask location with identifier: " + maskIdentifier);
    }

    public MaskDisposable(MaskLocationRegistry registry, String identifier) {
        this.registry = registry;
        this.identifier = identifier;
    }
}
