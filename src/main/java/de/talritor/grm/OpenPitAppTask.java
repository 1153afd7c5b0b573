/*
 * Opens the store page of a fixed package in the configured market through
 * GRMConfig.buildStoreUrl, in a new task; without a matching app it only logs to stderr.
 * MenuActions.openPitApp posts it.
 */
package de.talritor.grm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

class OpenPitAppTask implements Runnable {
	final MenuActions owner;
	
	OpenPitAppTask(final MenuActions owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		final Uri uri = Uri.parse(GRMConfig.buildStoreUrl("com.example.rtfrog"));
		final Intent i = new Intent(Intent.ACTION_VIEW, uri);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			owner.activity.startActivity(i);
		} catch (ActivityNotFoundException e) {
			System.err.println("Unable to find market app!");
		}
	}
}
