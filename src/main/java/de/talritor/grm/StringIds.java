/*
 * Integer ids for the app name and the four share strings; MenuActions reads strings with these
 * names through R.string.
 */
package de.talritor.grm;

public final class StringIds {
	public static final int app_name = 2130968576;
	public static final int app_share_link = 2130968580;
	public static final int app_share_msg = 2130968578;
	public static final int app_share_score = 2130968579;
	public static final int app_share_title = 2130968577;
}
