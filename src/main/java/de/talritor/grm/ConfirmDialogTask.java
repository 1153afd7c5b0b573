package de.talritor.grm;

import android.app.AlertDialog;

import de.talritor.grm.storage.Lifecycle;

/** Task to show a yes/no dialog in the app */
class ConfirmDialogTask implements Runnable {
	/** The actions owning this task */
	final MenuActions owner;
	final String message;
	final Lifecycle callback;
	final String title;
	
	ConfirmDialogTask(final MenuActions owner, final String message, final Lifecycle callback, final String title) {
		super();
		this.owner = owner;
		this.message = message;
		this.callback = callback;
		this.title = title;
	}

	@Override
	public void run() {
		// Yes calls confirm and No calls cancel on the callback. The builder stays cancelable, so
		// the back key closes it without calling either.
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity)
			.setMessage(message)
			.setPositiveButton("Yes", new YesClickListener(this))
			.setNegativeButton("No", new NoClickListener(this));
		// A null title shows the dialog without a title.
		if (title != null)
			builder.setTitle(title);
		AlertDialog alert = builder.create();
		alert.show();
	}
}
