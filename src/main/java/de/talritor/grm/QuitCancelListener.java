package de.talritor.grm;

import android.content.DialogInterface;

class QuitCancelListener implements DialogInterface.OnClickListener {
	final QuitDialogTask owner;
	
	QuitCancelListener(final QuitDialogTask owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
    	// Cancel calls cancel on the callback first, then closes the dialog.
    	owner.callback.cancel();
        dialog.cancel();
	}
}
