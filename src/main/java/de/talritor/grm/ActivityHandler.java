/*
 * Messages are handled on the main looper, so ad visibility changes and the quit dialog always run
 * on the UI thread. The handler passes itself to the dialog as its Lifecycle, so the dialog's
 * answer comes back to confirm or cancel.
 */
package de.talritor.grm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import de.talritor.grm.storage.Lifecycle;

/**
 * Runs GRMActivity's ad and exit requests on the UI thread: message 1 shows the banner, 2 hides it
 * and 3 opens the quit dialog, whose Quit closes the activity and Cancel goes on.
 */
class ActivityHandler extends Handler implements Lifecycle {
	final GRMActivity activity;

	ActivityHandler(final GRMActivity activity) {
		// Binding to the main looper runs handleMessage on the UI thread whichever thread sends
		// the message, and Android views may only be changed there.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		// Message codes other than the three cases fall through the switch and are ignored.
		switch (msg.what) {
			case GRMActivity.MSG_SHOW_AD:
				activity.bannerAdView.setVisibility(View.VISIBLE);
				break;
			case GRMActivity.MSG_HIDE_AD:
				activity.bannerAdView.setVisibility(View.GONE);
				break;
			case GRMActivity.MSG_SHOW_EXIT:
				CoreServices.context.menuCallbacks.showQuitDialog(this);
				break;
		}
	}

	/** Quit */
	@Override
	public void confirm() {
		activity.finish();
	}

	/** Cancel */
	@Override
	public void cancel() {
	}
}
