/*
 * Integer ids of style resources; QuitDialogTask themes its dialog with a style named MyTheme,
 * read through R.style.
 */
package de.talritor.grm;

public final class StyleIds {
	public static final int AppTheme = 2131034112;
	public static final int MyTheme = 2131034117;
	public static final int base = 2131034113;
	public static final int body = 2131034115;
	public static final int dialog = 2131034116;
	public static final int title = 2131034114;
}
