/*
 * Starts a plain-text share that MenuActions.shareScore posts with its assembled message. The
 * title fills both the title and the subject extras, and the message is the body.
 */
package de.talritor.grm;

import android.content.Intent;

class ShareTask implements Runnable {
	final MenuActions owner;
	final String title;
	final String message;
	
	ShareTask(final MenuActions owner, final String title, final String message) {
		super();
		this.owner = owner;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TITLE, title);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The chooser intent is the one started, so the user picks the target app on each share;
		// it also needs NEW_TASK of its own.
		final Intent intent = Intent.createChooser(sharingIntent, "Share with ...");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.activity.startActivity(intent);
	}
	
}
