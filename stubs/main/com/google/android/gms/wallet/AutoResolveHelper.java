// Stand-in for play-services-wallet's AutoResolveHelper (the wallet library is not served here):
// when the task asks for the payment sheet it starts the PaymentSheet stand-in for a result with
// the caller's request code; the host hands the sheet's answer to its activity result listeners.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    static final String EXTRA_STATUS_CODE = "com.google.android.gms.wallet.statusCode";
    static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.wallet.statusMessage";

    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(done -> {
            Exception e = done.getException();
            if (e instanceof PaymentSheet.Required) {
                activity.startActivityForResult(((PaymentSheet.Required) e).intent(), requestCode);
            } else if (e != null) {
                activity.startActivityForResult(PaymentSheet.errorIntent(8, e.getMessage()), requestCode);
            }
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_STATUS_CODE)) return null;
        return new Status(data.getIntExtra(EXTRA_STATUS_CODE, 8), data.getStringExtra(EXTRA_STATUS_MESSAGE));
    }
}
