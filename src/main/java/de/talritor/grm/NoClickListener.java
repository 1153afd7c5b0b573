package de.talritor.grm;

import android.content.DialogInterface;

/** Listener for clicks on "No" on dialogs */
class NoClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialogTask owner;
	
	NoClickListener(final ConfirmDialogTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Calls cancel on the callback held by ConfirmDialogTask, then closes the dialog.
		owner.callback.cancel();
		dialog.cancel();
	}
}
