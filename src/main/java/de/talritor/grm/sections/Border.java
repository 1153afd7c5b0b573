/*
 * Samples a height profile of fixed width at SPLINE_MIN_STEP_SIZE spacing. The constructor sets
 * the first sample to the end height. Each addSegment call then appends a straight or half-cosine
 * run that starts from the last sample written. getHeights hands out the array and asserts that
 * the segments filled it exactly and finished back at the end height.
 */
package de.talritor.grm.sections;

import com.badlogic.gdx.math.MathUtils;
import de.talritor.grm.GRMConfig;

public class Border {
    private final float width;
    private final float[] heights;
    /**
     * Position of the last written sample; each new segment starts from heights[index].
     */
    private int index;
    private final float endHeight;

    public enum SegmentType {
        line, cos
    }

    public Border() {
        this(GRMConfig.METER);
    }

    public Border(final float width) {
        this(width, 0f);
    }

    private Border(final float width, final float endHeight) {
        assert Math.floor(width / GRMConfig.SPLINE_MIN_STEP_SIZE) == width / GRMConfig.SPLINE_MIN_STEP_SIZE;
        // One sample per step plus the end point: a width of 4 with a step of 0.5 gives 9 samples.
        this.heights = new float[(int) (width / GRMConfig.SPLINE_MIN_STEP_SIZE) + 1];
        this.heights[0] = endHeight;
        this.endHeight = endHeight;
        this.width = width;
        this.index = 0;
    }

    public void addSegment(float length, float newHeight, SegmentType type) {
        if (type == SegmentType.line) {
            addLine(length, newHeight);
        } else if (type == SegmentType.cos) {
            addCurve(length, newHeight);
        } else {
            throw new RuntimeException("unreachable");
        }
    }

    private void addLine(float length, float newHeight) {
        assert Math.floor(length / GRMConfig.SPLINE_MIN_STEP_SIZE) == length / GRMConfig.SPLINE_MIN_STEP_SIZE;
        final float startHeight = this.heights[this.index];
        float slope = (newHeight - startHeight) / length;

        // Writes samples 1..n of the run, so consecutive runs share a sample without repeating it.
        // A run longer than the remaining space throws ArrayIndexOutOfBoundsException.
        for (int i = 1; i <= (int) (length / GRMConfig.SPLINE_MIN_STEP_SIZE); i++) {
            this.heights[++this.index] = startHeight + i * slope * GRMConfig.SPLINE_MIN_STEP_SIZE;
        }
    }

    private void addCurve(float length, float newHeight) {
        assert Math.floor(length / GRMConfig.SPLINE_MIN_STEP_SIZE) == length / GRMConfig.SPLINE_MIN_STEP_SIZE;
        final float startHeight = this.heights[this.index];

        float avgHeight = startHeight + (newHeight - startHeight) / 2f;
        float amplitude = (newHeight - startHeight) / 2f;

        for (int i = 1; i <= (int) (length / GRMConfig.SPLINE_MIN_STEP_SIZE); i++) {
            // At i = 0 the cosine is 1, which gives startHeight; at i = n it is -1, which gives
            // newHeight. The slope is zero at both ends.
            this.heights[++this.index] = avgHeight - MathUtils.cos(i * GRMConfig.SPLINE_MIN_STEP_SIZE * MathUtils.PI / length) * amplitude;
        }
    }

    public float[] getHeights() {
        assert this.index == this.heights.length - 1;
        assert this.heights[this.index] == this.endHeight;
        return this.heights;
    }

    public float width() {
        return this.width;
    }
}
