package com.google.ads;

/** Stand-in for the AdMob SDK's AdSize (not available here): only the banner size the app uses. */
public final class AdSize {
	/** The 320x50 banner. */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
