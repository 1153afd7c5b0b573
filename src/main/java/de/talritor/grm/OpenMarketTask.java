/*
 * Opens this app's own store page, built from getPackageName by GRMConfig.buildStoreUrl, in a new
 * task; without a matching app it only logs to stderr. MenuActions.rateApp posts it before
 * reporting the rate event.
 */
package de.talritor.grm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

class OpenMarketTask implements Runnable {
	final MenuActions owner;
	
	OpenMarketTask(final MenuActions owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		final Uri uri = Uri.parse(GRMConfig.buildStoreUrl(owner.activity.getPackageName()));
		final Intent i = new Intent(Intent.ACTION_VIEW, uri);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			owner.activity.startActivity(i);
		} catch (ActivityNotFoundException e) {
			System.err.println("Unable to find market app!");
		}
	}
}
