/*
 * Opens the store page of a fixed package in the configured market: GRMConfig.buildStoreUrl builds
 * the link and startActivity opens it in a new task. Without an app for the link, it only logs to
 * stderr. MenuActions.openBeautyQrApp posts it.
 */
package de.talritor.grm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

class OpenBeautyQrAppTask implements Runnable {
	final MenuActions owner;
	
	OpenBeautyQrAppTask(final MenuActions owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		final Uri uri = Uri.parse(GRMConfig.buildStoreUrl("com.example.beautyqr"));
		final Intent i = new Intent(Intent.ACTION_VIEW, uri);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			owner.activity.startActivity(i);
		} catch (ActivityNotFoundException e) {
			System.err.println("Unable to find market app!");
		}
	}
}
