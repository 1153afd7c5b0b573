package com.millennialmedia.android;

import java.util.Hashtable;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the Millennial Media SDK's MMAdView (not available here). Ad services are not
 * rebuilt: this is an empty view that never has an ad ready.
 */
public class MMAdView extends View {
	public MMAdView(final Activity activity, final String apid, final String adType, final int refresh,
			final Hashtable<?, ?> metaValues) {
		// Every argument but the activity is dropped here, while the SDK's view requests ads by
		// apid.
		super(activity);
	}

	/** Requests nothing. */
	public void fetch() {
	}

	/** No ad is ever ready. */
	public boolean check() {
		return false;
	}

	/** Shows nothing. */
	public boolean display() {
		return false;
	}
}
