/*
 * A numbered, seeded track section with a wavy border and obstacles built on activation. Its index
 * plus the track seed reseeds a single generator shared by all instances. The constructor fixes
 * the duration and segment width. createBorder draws the bump heights. onActivate reseeds and
 * places arrows and at most one saw. update and render forward to those obstacles, and deactivate
 * or dispose releases them.
 */
package de.talritor.grm.sections;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.talritor.grm.CoreServices;
import de.talritor.grm.actors.ArrowActor;
import de.talritor.grm.actors.ActorGroup;
import de.talritor.grm.actors.SawActor;

import java.util.Random;

public class SeededSection extends TrackSection {

	/**
	 * Because every instance shares this generator, each use starts by reseeding, or it would
	 * continue another section's sequence.
	 */
	private static final Random random = new Random();

	private final float sectionLength = 10f;
	private final float speedFactor = 5.9f;

	private final ActorGroup obstacles = new ActorGroup();
	private SawActor movingObstacle = null;
	private final long seed;
	private float duration;
	private float segmentWidth;


	/**
	 * Duration falls linearly from 10 s at index 1; with 100 sections, index 51 gets -4.1 * 0.5 +
	 * 10 = 7.95 s.
	 */
	public SeededSection(int index, int direction, long seed) {
		super(index, direction);

		this.seed = (index + seed);
		random.setSeed(this.seed);
		random.nextFloat();

		// later sections get shorter, down to speedFactor seconds for the last one
		this.duration = (speedFactor - sectionLength) * ((index - 1) / (float) CoreServices.context.track.getSectionCount()) + sectionLength;

		Gdx.app.log(this.getClass().getCanonicalName(), "Section #" + index + ", duration=" + this.duration + "s.");

		switch (index) {
			case 1:
				segmentWidth = 3f;
				break;
			case 2:
				segmentWidth = 2.5f;
				break;
			case 3:
				segmentWidth = 2f;
				break;
			case 4:
				segmentWidth = 1.5f;
				break;
			case 5:
				segmentWidth = 1.5f;
				break;
			default:
				// Sections past 5 get a width of 1, 1.5 or 2.
				segmentWidth = 1f + random.nextInt(3) / 2f;
		}
	}

	@Override
	public Border createBorder() {
		Border border = new Border(10f);
		// The first section has three fixed bumps; with width 3 the last segment fills the
		// remaining 10 - 9 = 1.
		if (this.getIndex() == 1) {
			border.addSegment(segmentWidth, -0.5f, Border.SegmentType.cos);
			border.addSegment(segmentWidth, 0.5f, Border.SegmentType.cos);
			border.addSegment(segmentWidth, 0f, Border.SegmentType.cos);
			border.addSegment(10f - 3f * segmentWidth, 0f, Border.SegmentType.cos);
		} else {
			// Width 1.5 gives 6 segments covering 9 units, and the leftover 1 unit is added flat
			// below.
			int segments = (int) (10f / segmentWidth);
			float height = 0f;
			float previousHeight = 0f;
			float len = 0f;
			for (int i = 1; i <= segments; i++) {
				float heightRange = 0f;
				switch (this.getIndex()) {
					case 2:
						heightRange = 1f;
						break;
					case 3:
						heightRange = 0.5f;
						break;
					case 4:
						heightRange = 1f;
						break;
					case 5:
						heightRange = .5f;
						break;
					default:
						// Gives a range from 0.6 to 1.3 in steps of 0.1.
						heightRange = .6f + 0.1f * random.nextInt(8);
				}

				// pick a height that differs enough from the previous one, giving up after 10 tries
				int counter = 0;
				float minChange = heightRange / 3f;
				do {
					// The last segment is forced to height 0, so the border ends on the baseline;
					// the loop condition then stops any retry.
					if (segments == i) {
						height = 0f;
					} else {
						// Height lies in [-heightRange/2, heightRange/2).
						height = random.nextFloat() * heightRange - heightRange / 2f;
					}
				} while (i < segments && Math.abs(height - previousHeight) < minChange && ++counter < 10);

				border.addSegment(segmentWidth, height, Border.SegmentType.cos);
				len += segmentWidth;
				previousHeight = height;
			}

			if (10f - len > 0) {
				border.addSegment(10f - len, 0f, Border.SegmentType.cos);
			}


		}

		return border;
	}

	@Override
	public void onActivate() {
		// Reseeding makes onActivate independent of the draws createBorder made.
		random.setSeed(seed);

		float arrowRadius = 0.03f * 2f;
		float arrowCount = 0;

		for (int i = 0; i < 3; i++) {
			// Each of three draws adds an arrow with chance 2 / index, so sections 1 and 2 always
			// get three, and section 4 gets each with 50%.
			arrowCount = random.nextFloat() <= 2f / this.getIndex() ? ++arrowCount : arrowCount;
		}

		for (int i = 0; i < arrowCount; i++) {
			ArrowActor actor = (ArrowActor) CoreServices.context.componentFactory.getPool(ArrowActor.class).obtain();
			float x = this.getStartX() + 10f * random.nextFloat();
			int side = random.nextBoolean() ? 1 : -1;
			// The arrow sits just above or below the border, its radius plus 0.01 away.
			actor.set(x, heightAt(x) + side * (arrowRadius + 0.01f), arrowRadius, side);
			actor.init();
			obstacles.add(actor);
		}

		int segments = (int) (10f / segmentWidth);
		int sectionCount = CoreServices.context.track.getSectionCount();

		// the chance of a moving obstacle grows with the section's position on the track
		int sawCount = (this.getIndex() >= sectionCount * 0.1f && this.getIndex() < sectionCount * 0.4f) ? (random.nextFloat() <= 0.5 ? 1 : 0)
				: (this.getIndex() >= sectionCount * 0.4f && this.getIndex() < sectionCount * 0.7f) ? (random.nextFloat() <= 0.6 ? 1 : 0)
				: (this.getIndex() >= sectionCount * 0.7f) ? (random.nextFloat() <= 0.8 ? 1 : 0) : 0;


		// Segment widths of 1 never get a saw.
		if (segmentWidth < 1.5) {
			sawCount = 0;
		}

		// sawSegment is -1 when there is no saw; 0 matches no i, so that draw places no saw either.
		int sawSegment = sawCount != 0 ? random.nextInt(segments - 2) + (this.getDirection() == 1f ? 2 : 0) : -1;

		for (int i = 1; i <= segments; i++) {
			if (sawCount != 0) {
				if (i == sawSegment) {
					movingObstacle = (SawActor) CoreServices.context.componentFactory.getPool(SawActor.class).obtain();
					movingObstacle.setup(this, this.getStartX() + segmentWidth * i, 0.2f + random.nextFloat() * 0.4f, random.nextBoolean() ? 1f : -1f,
							segmentWidth / 4f, 0.005f);
					movingObstacle.init();
					obstacles.add(movingObstacle);
				}
			}
		}
	}

	@Override
	public void update() {
		super.update();
		obstacles.update();
	}

	@Override
	public void render(GL20 gl20, SpriteBatch spriteBatch, float facing) {
		super.render(gl20, spriteBatch, facing);
		obstacles.render(gl20, spriteBatch, facing);
	}

	@Override
	public void deactivate() {
		// Clearing the group lets a later onActivate rebuild the same layout, since it reseeds
		// with the same seed.
		obstacles.free();
		obstacles.clear();
		movingObstacle = null;
	}

	@Override
	public void dispose() {
		super.dispose();
		obstacles.free();
		obstacles.clear();

		movingObstacle = null;
	}

	public SawActor getMovingObstacle() {
		return movingObstacle;
	}

	public float getDuration() {
		return duration;
	}
}
