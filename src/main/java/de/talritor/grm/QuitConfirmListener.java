package de.talritor.grm;

import android.content.DialogInterface;

class QuitConfirmListener implements DialogInterface.OnClickListener {
	final QuitDialogTask owner;
	
	QuitConfirmListener(final QuitDialogTask owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
    	// Quit calls confirm; what follows is up to the callback.
    	owner.callback.confirm();
        dialog.cancel();
	}
}
