/*
 * Integer ids of drawable resources: three dialog backgrounds, the action-search and launcher
 * icons, and a vertical scrollbar's thumb and track.
 */
package de.talritor.grm;

public final class DrawableIds {
	public static final int dialog_body = 2130837504;
	public static final int dialog_footer = 2130837505;
	public static final int dialog_title = 2130837506;
	public static final int ic_action_search = 2130837507;
	public static final int ic_launcher = 2130837508;
	public static final int scrollbar_vertical_thumb = 2130837509;
	public static final int scrollbar_vertical_track = 2130837510;
}
