/*
 * A flat ten-unit track piece with index zero, whose border is one straight line at height zero.
 */
package de.talritor.grm.sections;

public class EmptySection extends TrackSection {

	public EmptySection(int direction) {
		super(0, direction);
	}

	@Override
	protected Border createBorder() {
		Border border = new Border(10f);
		border.addSegment(10f, 0f, Border.SegmentType.line);
		return border;
	}

	@Override
	public float width() {
		return 10f;
	}

}
