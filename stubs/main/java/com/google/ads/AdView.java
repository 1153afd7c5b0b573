package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's AdView (not available here). Ad services are not rebuilt: this is
 * an empty view and loadAd serves no ad.
 */
public class AdView extends View {
	public AdView(final Activity activity, final AdSize size, final String adUnitId) {
		// size and adUnitId are dropped here, while the SDK's AdView takes its size and ad unit
		// from them.
		super(activity);
	}

	/** Serves no ad. */
	public void loadAd(final AdRequest request) {
	}
}
