package de.talritor.grm;

import android.content.DialogInterface;

/** Listener for clicks on "Yes" on dialogs */
class YesClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialogTask owner;
	
	YesClickListener(final ConfirmDialogTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Yes confirms the callback; the dialog closes afterwards.
		owner.callback.confirm();
		dialog.cancel();
	}
}
