/*
 * Integer ids of three layouts: dialog message, dialog title and exit view.
 */
package de.talritor.grm;

public final class LayoutIds {
	public static final int alert_dialog_message = 2130903040;
	public static final int alert_dialog_title = 2130903041;
	public static final int exitview = 2130903042;
}
