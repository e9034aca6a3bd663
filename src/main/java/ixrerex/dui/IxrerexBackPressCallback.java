package ixrerex.dui;

import androidx.activity.OnBackPressedCallback;

import com.ixrerex.defaultui.IxrerexActivity;

/**
 * Lets the SDK handle a back press first. If it allows the press, the press
 * is passed on to the activity's dispatcher while this callback is disabled.
 *
 * @see IxrerexActivity
 */
public final class IxrerexBackPressCallback extends OnBackPressedCallback {
    //------------------------------------------------

	public final IxrerexActivity activity;

	/**
	 * Starts enabled via super(true), so it intercepts back presses as soon as it is registered.
	 */
	public IxrerexBackPressCallback(IxrerexActivity activity) {
		super(true);
		this.activity = activity;
	}

    //------------------------------------------------

	@Override
	public final void handleOnBackPressed() {
		// A false result consumes the press here and it goes no further.
		if (activity.handleBackPressSdkState()) {
			// Disabled first so the re-dispatch skips this callback rather than recursing into it.
			setEnabled(false);
			try {
				activity.getOnBackPressedDispatcher().onBackPressed();
			}
			finally {
				// In finally, so the callback is re-enabled even if the dispatch throws.
				setEnabled(true);
			}
		}
	}

}
