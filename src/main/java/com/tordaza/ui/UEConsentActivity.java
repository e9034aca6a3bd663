/*
 * Shows a consent dialog as soon as the activity is created, then closes the activity once the
 * user picks a button. Both buttons record that the prompt was shown. Allow hands consent to the
 * CrashHandlers singleton, and Cancel calls the static consentOptOut.
 */
package com.tordaza.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tordaza.TordaZa;
import com.tordaza.services.recording.CrashHandlers;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.SessionUtils;

import java.util.logging.Level;

public class UEConsentActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showConsentDialog();
    }

    public final void showConsentDialog() {
        // The dialog can't be dismissed by the back key (setCancelable) or by an outside touch
        // (setCanceledOnTouchOutside below), so only a button closes it.
        Dialog consentDialog = new AlertDialog.Builder(this)
                .setTitle("Help us optimize your experience")
                .setMessage("Please help us improve our app and the experience we provide by allowing us to track your in-app activity. Your screen and gestures will be recorded and sent to third party analytics service, so we can learn how to improve the app's user experience.")
                .setCancelable(false)
                .setPositiveButton("Allow", this::onAllowClicked)
                .setNegativeButton("Cancel", (dialog, which) -> {
                    SessionUtils.markConsentPrompted(getApplicationContext());
                    TordaZa.consentOptOut();
                    dialog.cancel();
                    finish();
                })
                .create();

        consentDialog.setCanceledOnTouchOutside(false);
        consentDialog.show();
    }

    public final void onAllowClicked(DialogInterface dialog, int which) {
        SessionUtils.markConsentPrompted(getApplicationContext());
        CrashHandlers crashHandlers = CrashHandlers.getInstance();
        // If the singleton is not yet set, consent is only logged as an error and not applied,
        // though the prompt is still marked as shown.
        if (null != crashHandlers) {
            crashHandlers.onConsentAllowed();
        } else {
            AppLogger.logger.log(Level.SEVERE, "Can't c, MisaRix not initialized(EM)");
        }
        dialog.cancel();
        finish();
    }
}
