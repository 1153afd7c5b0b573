package de.talritor.grm;

import android.view.ContextThemeWrapper;
import android.widget.RelativeLayout;

import com.alertdialog.custom.ThemedAlertBuilder;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import de.talritor.grm.dbzq.m.R;
import de.talritor.grm.storage.Lifecycle;

/**
 * Themed quit dialog that carries an ad. It is not cancelable, so it ends only through Quit
 * (confirm) or Cancel (cancel).
 */
class QuitDialogTask implements Runnable {
	/** The actions owning this task */
	final MenuActions owner;
	final Lifecycle callback;
	
	QuitDialogTask(final MenuActions owner, final Lifecycle callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		// MyTheme reaches the dialog through this wrapper context.
		ContextThemeWrapper ctw = new ContextThemeWrapper( owner.activity, R.style.MyTheme);
		ThemedAlertBuilder alert = new ThemedAlertBuilder(ctw);
		alert.setAlertMessage("Do you really want to leave?")
		.setAlertIcon(android.R.drawable.ic_dialog_alert)
		.setCancelable(false)
		.setPositiveButton("Quit", new QuitConfirmListener(this))
		.setNegativeButton("Cancel", new QuitCancelListener(this));
		
		// Prefer a ready Millennial ad, otherwise fall back to an AdMob banner
		if (owner.activity.mmAdView.check() != false){
			RelativeLayout layout = new RelativeLayout(owner.activity);
			// Places the activity's single shared mmAdView inside the dialog.
			layout.addView(owner.activity.mmAdView, 
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			alert.setView(layout);
			
			if (owner.activity.mmAdView.display() != false) {
			}
		}
		else{
					
			// With no ready Millennial ad, a new AdMob banner and request are made every time the
			// dialog is shown.
			final AdView adView;
			adView = new AdView(owner.activity,AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
			RelativeLayout layout = new RelativeLayout(owner.activity);
			layout.addView(adView, 
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					alert.setView(layout);		
		}
		
		alert.create().show();
	}
}
