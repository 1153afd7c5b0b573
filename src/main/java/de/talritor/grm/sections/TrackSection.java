/*
 * One piece of the track. A subclass supplies a Border, and init turns its sampled heights into
 * upper and lower strip meshes, a static Box2D chain body along the heights, and two flat wall
 * bodies beyond the ±MAX_HEIGHT band. heightAt and computeJumpAngle answer gameplay queries from
 * the same samples. After init the section is inactive. setActive switches all three bodies
 * together, and setPassable toggles whether the track body collides with the ball. dispose
 * destroys the bodies and meshes.
 */
package de.talritor.grm.sections;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import de.talritor.grm.CoreServices;
import de.talritor.grm.GRMConfig;
import de.talritor.mesh.BodyBuilder;
import de.talritor.mesh.ChainShapeBuilder;
import de.talritor.mesh.WorldBuilder;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

public abstract class TrackSection {
	/**
	 * Samples spaced SPLINE_MIN_STEP_SIZE apart with index 0 at startX. init fills it, so
	 * heightAt, computeJumpAngle and the mesh and shape builders need init to have run first.
	 */
	protected float[] heights;

	private Mesh[] lowerMeshes;
	private Mesh[] upperMeshes;

	private float startX;
	private float width;

	/**
	 * Starts false. init sets it to true only so that the following setActive(false) passes the
	 * change check.
	 */
	protected boolean active;

	private Body trackBody;
	private Body lowerWallBody;
	private Body upperWallBody;

	private TextureRegion flagRegion;

	private final int index;
	private final int direction;
	/**
	 * Stays null unless init collects tutorial points; while it is null, drawTutorial draws
	 * nothing.
	 */
	private List<Vector2> tutorialPoints = null;
	private TextureRegion arrowRegion;
	private TextureRegion tapRegion;

	public TrackSection(int index, int direction) {
		Gdx.app.log(getClass().getName(), "Create a new level section");

		this.index = index;
		this.direction = direction;

		// AssetManager.get throws if the atlas is not loaded yet, so sections can only be built
		// after asset loading has finished.
		TextureAtlas atlas = CoreServices.context.assets.getAssetManager().get("data/textures.atlas", TextureAtlas.class);
		flagRegion = atlas.findRegion("flag");
		arrowRegion = atlas.findRegion("tutorialArrow");
		tapRegion = atlas.findRegion("tutorialTap");
	}

	public float getStartX() {
		return startX;
	}

	public float width() {
		return this.width;
	}

	public int getIndex() {
		return this.index;
	}

	/**
	 * Declared final, so subclasses shape a section only through createBorder and the activation
	 * hooks. startX is set first because the meshes, chain vertices and walls are all placed
	 * relative to it.
	 */
	public final void init(float startX) {
		this.startX = startX;

		Gdx.app.log(getClass().getName(), "init section");

		// The border must come first, because createMeshes, buildShape and the wall size all read
		// heights and width.
		Border border = createBorder();
		heights = border.getHeights();
		this.width = border.width();

		// Create graphics mesh
		this.lowerMeshes = createMeshes(true);
		this.upperMeshes = createMeshes(false);

		// Create physics shape
		Shape shape = buildShape(CoreServices.context.physics.getBodyFactory());

		// Create physics body
		this.trackBody = CoreServices.context.physics.getBodyFactory().body(BodyType.StaticBody)
				.setFilter(GRMConfig.CATEGORY_BALL, GRMConfig.CATEGORY_BALL)
				.setMaterial(GRMConfig.TRACK_DENSITY, GRMConfig.TRACK_FRICTION, 0)
				.setPosition(0, 0).setShape(shape).createBody();

		// A zero-height box as long as the section, which gives each wall a flat edge across the
		// full width. The one shape serves both walls.
		PolygonShape wallShape = CoreServices.context.physics.getBodyFactory()
				.box().setSize(width, 0).createBoxShape();

		// The same builder, with its ball-only filter, creates both walls; only the setPosition
		// call differs between the two createBody calls.
		BodyBuilder bodyBuilder = CoreServices.context.physics.getBodyFactory().body(BodyType.StaticBody)
				.setFilter(GRMConfig.CATEGORY_BALL, GRMConfig.CATEGORY_BALL);

		// Walls sit WALL_OFFSET beyond the ±MAX_HEIGHT band, centred on the section.
		this.lowerWallBody = bodyBuilder.setShape(wallShape).setPosition(
				startX + width / 2,
				-GRMConfig.MAX_HEIGHT - GRMConfig.WALL_OFFSET).createBody();

		this.upperWallBody = bodyBuilder.setShape(wallShape).setPosition(
				startX + width / 2,
                GRMConfig.MAX_HEIGHT + GRMConfig.WALL_OFFSET).createBody();

        // Tutorial markers appear only for sections 1 to TUTORIAL_SECTION_COUNT, and never for
        // index 0.
        if(this.index > 0 && this.index <= GRMConfig.TUTORIAL_SECTION_COUNT) {
            collectTutorialPoints();
        }

		// Forcing active to true makes setActive(false) see a change, so it makes the track solid,
		// deactivates all three bodies and calls deactivate(). This must come after the bodies
		// exist, because setActive touches every one of them.
		this.active = true;
		setActive(false);
	}

	/**
	 * Records a point wherever the sign of one step differs from the next: at peaks, at valleys,
	 * and where a flat run meets a slope. Example: heights 0, 1, 0 give the steps -1 and then +1,
	 * so a point is added with y = 1 and x = -startX, negative because the first step rises. x
	 * uses the sample before the turn, while y uses the turning sample. The loop stops two samples
	 * short of the end because each test reads i + 2.
	 */
	private void collectTutorialPoints() {
		// The list is reused if it already exists, so running init again on the same section
		// appends points instead of replacing them.
		if(tutorialPoints == null) {
			tutorialPoints = new ArrayList<Vector2>();
		}

		for(int i = 0; i < heights.length - 2; i++) {
			boolean turn = Math.signum(heights[i] - heights[i+1]) != Math.signum(heights[i+1] - heights[i+2]);
			if(turn) {
				// The step's sign becomes the sign of x. drawTutorial takes direction from the sign
				// of x and position from its absolute value.
				tutorialPoints.add(new Vector2(
						Math.copySign(startX + i * GRMConfig.SPLINE_MIN_STEP_SIZE, heights[i] - heights[i+1]),
						heights[i+1]));
			}
		}
	}

	/**
	 * Linear interpolation between the two samples around world x. Example with a step of 0.5: a
	 * local x of 1.2 gives i = 2 and a fraction of 0.2 / 0.5 = 0.4, so the result is heights[2] +
	 * 0.4 * (heights[3] - heights[2]). Requires startX <= x < startX + width; outside that range i
	 * or i + 1 falls off the array and an exception is thrown.
	 */
	public final float heightAt(float x) {
		x = x - startX;

		int i = (int) Math.floor(x / GRMConfig.SPLINE_MIN_STEP_SIZE);
		float rise = heights[i + 1] - heights[i];
		float offset = heights[i];

		return (x - i * GRMConfig.SPLINE_MIN_STEP_SIZE) * rise
				/ GRMConfig.SPLINE_MIN_STEP_SIZE + offset;
	}

	/**
	 * Computes angle on unit circle for the rideable nearest point of circle
	 * 
	 * @param x
	 *            Circles x center position
	 * @param y
	 *            Circles y center position
	 * @param r
	 *            Circles radius
	 * @return the angle on a circle, approximately between -1 and 1 (including
	 *         edge points)
	 */
	public final float computeJumpAngle(float x, float y, float r) {
		// Stays 0 when no segment in range meets the circle.
		float res = 0;

		x = x - startX;

		// only check wall areas within circle's x range
		int start = (int) Math.max(0, Math.floor((x - r) / GRMConfig.SPLINE_MIN_STEP_SIZE));
		// The end index is clamped to length - 1, so heights[i + 1] stays inside the array.
		int end = (int) Math.min(heights.length - 1,
		// ceil to include partial walls on
		// the "right side" of the circle
				Math.ceil((x + r) / GRMConfig.SPLINE_MIN_STEP_SIZE));

		for (int i = start; i < end; i++) {
			float slope = (heights[i + 1] - heights[i])
					/ GRMConfig.SPLINE_MIN_STEP_SIZE;
			float offset = heights[i];

			// Moves the offset to the line's intercept at local x = 0, so the segment reads y =
			// slope * x + offset.
			offset -= i * GRMConfig.SPLINE_MIN_STEP_SIZE * slope;

			float arcSin = 0;
			// Coefficients of the quadratic in x that comes from substituting that line into (x' -
			// x)^2 + (y' - y)^2 = r^2.
			float a = 1+slope*slope, b = 2*slope*offset-2*x-2*slope*y, c = x*x+offset*offset-2*offset*y+y*y-r*r;

			// Equals (b^2 - 4ac) / (4a^2), the square of half the distance between the two roots.
			// A negative value means the line misses the circle; zero means it touches.
			float underSquareRoot = b * b / (a * a * 4) - c / a;

			if (underSquareRoot >= 0) {
				// 2 * sqrt(underSquareRoot) is the chord's x extent, and multiplying by sqrt(1 +
				// slope^2) turns it into the chord length.
				arcSin = (float) Math.sqrt(4 * underSquareRoot * (slope * slope + 1));

				// The chord divided by the diameter is the sine of half the angle the chord
				// subtends at the centre.
				arcSin = arcSin / (2 * r);

				// Maps that angle to 0 for a tangent and 1 for a chord through the centre.
				// Example: a chord equal to r gives asin(0.5) = PI/6, and 2 * (PI/6) / PI = 1/3.
				arcSin = (float) (2 * Math.asin(arcSin) / Math.PI);

				res += arcSin;
				// Only the first intersecting segment counts. The test uses the segment's whole
				// line, so a crossing outside the segment's own x span is also accepted.
				break;
			}
		}

		return res;
	}

	/**
	 * Builds one strip mesh per SPLINE_SEGMENT_LENGTH of width. Each strip covers steps + 1
	 * samples starting at i * steps, so neighbouring strips share their boundary sample. invert
	 * mirrors the strip: the lower set uses the factor -1 and the base -MAX_HEIGHT, the upper set
	 * +1 and +MAX_HEIGHT. The array length truncates the quotient while the loop compares the
	 * unrounded value, so width is expected to be a whole multiple of SPLINE_SEGMENT_LENGTH.
	 */
	private Mesh[] createMeshes(boolean invert) {
		Mesh[] meshes = new Mesh[(int) (this.width / GRMConfig.SPLINE_SEGMENT_LENGTH)];

		for (int i = 0; i < this.width / GRMConfig.SPLINE_SEGMENT_LENGTH; i++) {
			int steps = (int) (GRMConfig.SPLINE_SEGMENT_LENGTH / GRMConfig.SPLINE_MIN_STEP_SIZE);

			meshes[i] = CoreServices.context.track.getMeshBuilder()
					.buildStrip(1f,
							GRMConfig.SPLINE_SEGMENT_LENGTH,
							(invert ? -1 : 1), startX + i * GRMConfig.SPLINE_SEGMENT_LENGTH,
							(invert ? -GRMConfig.MAX_HEIGHT : GRMConfig.MAX_HEIGHT),
							heights, CoreServices.context.track.getUvBounds(),
							i * steps, steps + 1 /* mindestens*/);
		}

		return meshes;
	}

	/**
	 * One chain vertex per height sample, already at world x, which is why the track body is
	 * placed at (0, 0).
	 */
	private Shape buildShape(WorldBuilder builder) {
		ChainShapeBuilder shapeBuilder = builder.chain();

		for (int i = 0; i < heights.length; i++) {
			shapeBuilder.addVertex(
					startX + i * GRMConfig.SPLINE_MIN_STEP_SIZE, heights[i]);
		}

		return shapeBuilder.createShape();
	}

	/**
	 * Supplies the section's profile. Its getHeights asserts that every sample was filled and that
	 * the last one equals the end height.
	 */
	protected abstract Border createBorder();

	public void update() {
	}

	/**
	 * Draws only the flags; tutorial markers are drawn separately through drawTutorial.
	 */
	public void render(GL20 gl, SpriteBatch batch, float facing) {
		drawFlags(batch);
	}

	/**
	 * A column of FLAG_SIZE squares along the section's right edge. Each one starts one step
	 * higher, from -MAX_HEIGHT up to just below MAX_HEIGHT.
	 */
	protected void drawFlags(SpriteBatch batch) {
		for (float y = -GRMConfig.MAX_HEIGHT; y < GRMConfig.MAX_HEIGHT; y += GRMConfig.FLAG_SIZE) {
			batch.draw(this.flagRegion, startX + width - GRMConfig.FLAG_SIZE, y,
					GRMConfig.FLAG_SIZE,
					GRMConfig.FLAG_SIZE);
		}
	}

	public void drawTutorial(GL20 gl, SpriteBatch batch, float facing) {
		if(tutorialPoints != null) {
			// scale is the arrow's drawn height for a drawn width of TUTORIAL_RENDER_HEIGHT,
			// keeping the region's aspect ratio. The tap icon's width is 1.3 times that width,
			// scaled by the ratio of the tap region's width to the arrow region's width, and its
			// height keeps the tap region's own aspect ratio.
			float scale = GRMConfig.TUTORIAL_RENDER_HEIGHT * arrowRegion.getRegionHeight() / arrowRegion.getRegionWidth();
			float tapScale = 1.3f * GRMConfig.TUTORIAL_RENDER_HEIGHT * tapRegion.getRegionWidth() / arrowRegion.getRegionWidth();
			float tapHeightScale = tapScale * tapRegion.getRegionHeight() / tapRegion.getRegionWidth();


			float ballOffset = CoreServices.context.ball.getBody().getPosition().x;

			for(Vector2 point : tutorialPoints) {
				// A marker is drawn until the ball's x is 2 * TUTORIAL_TEXT_DISPLAY_DISTANCE past
				// the point, so markers vanish once the ball has moved that far beyond them.
				if (ballOffset < Math.abs(point.x) + GRMConfig.TUTORIAL_TEXT_DISPLAY_DISTANCE*2) {
					// The arrow rotates about its centre: 0 degrees for rising turns (negative x),
					// 180 otherwise. The tap icon sits 0.7 * scale below the point for positive x
					// and above it for negative x.
					batch.draw(arrowRegion, Math.abs(point.x) - GRMConfig.TUTORIAL_RENDER_HEIGHT/2, point.y - scale/2, GRMConfig.TUTORIAL_RENDER_HEIGHT/2, scale/2, GRMConfig.TUTORIAL_RENDER_HEIGHT, scale, 1, 1, point.x < 0 ? 0 : 180);
					batch.draw(tapRegion, Math.abs(point.x) - tapScale/2, point.y - tapHeightScale/2 - 0.7f*scale*Math.signum(point.x), tapScale, tapHeightScale);
				}
			}
		}
	}

	public Mesh[] getLowerMeshes() {
		return lowerMeshes;
	}

	
	public Mesh[] getUpperMeshes() {
		return upperMeshes;
	}

	/**
	 * Each body is removed from its own world. The mesh arrays are set to null after disposal, so
	 * a later call skips them.
	 */
	public void dispose() {
		if (trackBody != null) {
			trackBody.getWorld().destroyBody(trackBody);
		}

		if (lowerWallBody != null) {
			lowerWallBody.getWorld().destroyBody(lowerWallBody);
		}

		if (upperWallBody != null) {
			upperWallBody.getWorld().destroyBody(upperWallBody);
		}

		if (lowerMeshes != null) {
			for (Mesh m : lowerMeshes) {
				m.dispose();
			}
			lowerMeshes = null;
		}

		if (upperMeshes != null) {
			for (Mesh m : upperMeshes) {
				m.dispose();
			}
			upperMeshes = null;
		}
	}

	// Adjust track collision filter category
	// Since the track is only meant to interact
	// with the Ball, we don't have to set up
	// all categories
	public void setPassable(boolean passable) {

		// Get track fixture data from first fixture of this body
		Array<Fixture> fixs = trackBody.getFixtureList();
		if (fixs.isEmpty()) {
			Gdx.app.error(getClass().getName(),
					"Section body without fixture, this cannot happen.");
			return;
		}

		Filter f = fixs.get(0).getFilterData();

		// Category and mask are cleared when the flag is set,
		// otherwise both are set to the ball category
		f.categoryBits = f.maskBits = (passable ? (short) 0
				: GRMConfig.CATEGORY_BALL);
		// Assign modified filter back to fixture
		fixs.get(0).setFilterData(f);
	}

    /**
     * Empty hooks for subclasses. setActive calls them after the three bodies have already
     * switched state.
     */
    public void deactivate() {
	}

	public void onActivate() {
	}

    /**
     * Acts only on a real change. Deactivation first makes the track solid, so a section left
     * passable is solid again when it is reactivated. All three bodies then switch together, and
     * the hook runs last.
     */
    public void setActive(boolean active) {
        if(this.active != active) {
            this.active = active;
			if(!active) {
				setPassable(false);
			}

			trackBody.setActive(active);
            lowerWallBody.setActive(active);
            upperWallBody.setActive(active);

            if(active) {
                onActivate();
            } else {
				deactivate();
            }
        }
    }

    /**
     * Returns the int direction from the constructor, widened to float.
     */
    public float getDirection() {
        return this.direction;
    }
}
