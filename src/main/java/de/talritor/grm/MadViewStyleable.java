/*
 * Attribute ids for a styleable view. The array holds ten ids in ascending order, and each int
 * constant is an index into that array, not an id: secondsToRefresh is 0 and picks the first
 * entry, textSize is 2 and picks the third.
 */
package de.talritor.grm;

public final class MadViewStyleable {
	public static final int de_madvertise_android_sdk_MadView_animation = 7;
	public static final int de_madvertise_android_sdk_MadView_backgroundColor = 1;
	public static final int de_madvertise_android_sdk_MadView_bannerType = 5;
	public static final int de_madvertise_android_sdk_MadView_deliverOnlyText = 6;
	public static final int de_madvertise_android_sdk_MadView_isTestMode = 4;
	public static final int de_madvertise_android_sdk_MadView_mraid = 9;
	public static final int de_madvertise_android_sdk_MadView_placement_type = 8;
	public static final int de_madvertise_android_sdk_MadView_secondsToRefresh = 0;
	public static final int de_madvertise_android_sdk_MadView_textColor = 3;
	public static final int de_madvertise_android_sdk_MadView_textSize = 2;
	/**
	 * Order here must stay in step with the index constants above; reordering entries makes every
	 * index point at a different attribute.
	 */
	public static final int[] de_madvertise_android_sdk_MadView = new int[] {
		2130771968,
		2130771969,
		2130771970,
		2130771971,
		2130771972,
		2130771973,
		2130771974,
		2130771975,
		2130771976,
		2130771977
	};
}
