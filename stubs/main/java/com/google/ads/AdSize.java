package com.google.ads;

/** Stand-in for the AdMob SDK's AdSize (not available here): only the banner size the app uses. */
public final class AdSize {
	/** The 320x50 banner. */
	public static final AdSize gU = new AdSize(320, 50);

	public final int width;
	public final int height;

	private AdSize(final int width, final int height) {
		this.width = width;
		this.height = height;
	}
}
