package de.talritor.grm.gameparts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import de.talritor.grm.GameplayState;
import de.talritor.grm.SceneParams;
import de.talritor.grm.CoreServices;
import de.talritor.grm.actors.SawActor;
import de.talritor.grm.sections.SeededSection;
import de.talritor.grm.sections.SectionMap;
import de.talritor.grm.sections.TrackSection;
import de.talritor.mesh.MeshBuilder;
import de.talritor.mesh.TextureRegions;
import de.talritor.grm.GRMConfig;

public class TrackPart extends BaseGamePart implements GameplayState {

	/**
	 * Returned by getUvBounds without copying, so a change by one caller is seen by all.
	 */
	private static final float[] uvBounds = new float[] { 0, 0, 1, 1 };

	private int level;
	private int bestLevel;
	private int sectionCount;
	private Texture groundTexture;
	private SectionMap sectionGenerator;
	private final  MeshBuilder meshBuilder = new MeshBuilder();
	private long startTime;
	private boolean gameEnded;
	/**
	 * Slot 0 holds the section at the left sample point and slot 1 the one at the right; slot 0 is
	 * null when both are the same section, so loops never handle it twice.
	 */
	private TrackSection[] activeSections = new TrackSection[2];
	/**
	 * Section the player is currently in.
	 */
	private TrackSection currentSection;

	@Override
	public void create() {
		TextureAtlas textureAtlas = CoreServices.context.assets.getAssetManager()
				.get("data/textures.atlas", TextureAtlas.class);
		TextureRegions.insetRegion(textureAtlas.findRegion("flag"));
		TextureRegions.insetRegion(textureAtlas.findRegion("tutorialArrow"));
		TextureRegions.insetRegion(textureAtlas.findRegion("tutorialTap"));		
		
		groundTexture = CoreServices.context.assets.getAssetManager().get("data/ground.png", Texture.class);
		groundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Set before buildSections; onReset and enter overwrite them later.
		level = 1;
		bestLevel = 1;
		
		buildSections();
	}

	@Override
	public void init() {
		gameEnded = false;
		updateActiveSections();
	}
	
	/**
	 * Builds alternating rising and falling runs starting at height 2; one bonus pair is
	 * appended for each of the two preference keys that is set.
	 */
	private void buildSections() {
		int currentY = 2;
		final int[] sections = new int[] { 10,
				5,
				10, 
				5, 
				5, 
				10,
				5 };
		final int[] bonusSections = new int[] {5, 5};
		sectionCount = 0;

		final int bonusCount = (CoreServices.context.preferences.readString("hasRated")!=null ? 1 : 0) +
				(CoreServices.context.preferences.readString("hasShared")!=null ? 1 : 0);
		int[] shape = new int[sections.length + bonusSections.length * bonusCount];
		int iAll = 0;
		for(int iSection = 0; iSection < sections.length; iAll++, iSection++) {
			shape[iAll] = sections[iSection];
		}
		for(int iBonus = 0; iBonus < bonusCount; iBonus++) {
			for(int iSection = 0; iSection < bonusSections.length ; iAll++, iSection++) {
				shape[iAll] = bonusSections[iSection];
			}
		}

		for (int i = 0, max = shape.length, maxY = 0; i < max; i++) {
			currentY += (i % 2 == 0 ? shape[i] : -shape[i]);

			// A falling run must never bring the height to zero or below; checked only when
			// assertions are enabled.
			assert currentY > 0;

			maxY = Math.max(maxY, currentY);
		}

		// Column height shared by every track. Base shape: 2+10-5+10-5+5-10+5 peaks at 17, and the
		// bonus pairs (+5,-5) never go higher.
		int maxY = 0;
		for (int i = 0, y = 2; i < shape.length; i++) {
			y += (i % 2 == 0 ? shape[i] : -shape[i]);
			maxY = Math.max(maxY, y);
		}

		int[][] tracks = new int[shape.length][];
		// Even runs raise the top (y2 = y1 + run), odd runs raise the bottom (y1 = y2 - run).
		// Example: i=0 gives 0..10, i=1 gives 5..10, i=2 gives 5..15.
		for (int i = 0, y1 = 0, y2 = 0; i < tracks.length; i++) {
			// Recompute y-boundaries for the current section.
			if (i % 2 == 0)
				y2 = y1 + shape[i];
			else
				y1 = y2 - shape[i];

			// Fill the current x-track with blocks up to maxY.
			tracks[i] = new int[maxY];
			// Cells y1+1..y2 are 1 and the rows y1 and y2+1 are 0, so each track adds exactly its
			// run length to sectionCount: 50 for the base shape, plus 10 per bonus pair.
			for (int j = 0; j < maxY; j++) {
				if (j < y1) {
					tracks[i][j] = -1;
				} else if (j == y1) {
					tracks[i][j] = 0;
				} else if (j == y2 + 1) {
					tracks[i][j] = 0;
				} else if (j > y2 + 1) {
					tracks[i][j] = -1;
				} else {
					tracks[i][j] = 1;
					sectionCount++;
				}
			}
		}
		// Only a non-positive startTime takes a new clock value; enter keeps the saved one
		// so SectionMap gets the same value again, and onReset sets -1 to force a new one.
		if(startTime<=0) {
			startTime = System.currentTimeMillis();
		}
		sectionGenerator = new SectionMap(tracks, startTime);
		// The sections of a former generator are gone.
		activeSections = new TrackSection[2];
	}

	@Override
	public void update() {
		// Runs first so the active sections updated and tested below match this frame's view.
		updateActiveSections();
		
		currentSection = sectionGenerator.getSectionAt(CoreServices.context.ball.getBody().getPosition().x, level, bestLevel);
		// Has the player reached a new level?
		if (currentSection.getIndex() > level
				&& !CoreServices.context.ball.isStarted()) {
			// Advances only while the player body is inactive.
			advanceLevel();
		}
		// Section 0 with a direction other than the current level's also advances
		if (currentSection.getIndex() == 0
				&& currentSection.getDirection() != getLevelSection().getDirection()
				&& !CoreServices.context.ball.isStarted()) {
				advanceLevel();
		}

		for(TrackSection s : activeSections) {
			if(s!=null) {
				s.update();
			}
		}
		
		// Pushes only in sections before the current level or in section 0; the force takes its
		// sign and size from the level's direction.
		if (!CoreServices.context.timer.isPaused() && !gameEnded &&
				(currentSection.getIndex() < level || 
				currentSection.getIndex() == 0)) {
			// push the player forward
			CoreServices.context.ball.getBody().applyForceToCenter(
					0.1f * getLevelDirection(), 0, true);
		}
	}

	private void updateActiveSections() {
		final float viewWidth = CoreServices.context.renderer.getViewportWidth();
		final float cameraX = CoreServices.context.renderer.getCameraX();
		// Sections are sampled half a view width either side of the camera; getSectionAt
		// must not return null, since both results get setActive unconditionally.
		final TrackSection sectionAt = sectionGenerator.getSectionAt(
				cameraX - viewWidth / 2f, level, bestLevel);
		final TrackSection sectionAtRight = sectionGenerator.getSectionAt(
				cameraX + viewWidth / 2f, level, bestLevel);
		// An old section is deactivated only if neither new sample still uses it, so a section
		// that stays visible is never switched off and on again.
		if (sectionAtRight != activeSections[1] && sectionAt != activeSections[1]
				&& activeSections[1]!=null) {
			activeSections[1].setActive(false);
		}
		if (sectionAt != activeSections[0] && sectionAtRight != activeSections[0]
				&& activeSections[0]!=null) {
			activeSections[0].setActive(false);
		}
		activeSections[1] = sectionAtRight;
		activeSections[0] = sectionAt;
		activeSections[1].setActive(true);
		activeSections[0].setActive(true);
		if(activeSections[0]==activeSections[1]) {
			activeSections[0] = null;
		}
	}

	private void advanceLevel() {
		/*
		 * Comparing the level against the section count detects the last level
		 */
		if(level == sectionCount) {
			// The first call at the end shows the end text and fires postGameEnd; later calls fire
			// postShowHighscore unless the game menu is active.
			if (!gameEnded) {
				CoreServices.context.effectState.getEffect().getText().append("You reached the end of\nGravity Racing Madness.\n An UNLIMETED version will available soon.\n");
				CoreServices.context.events.postGameEnd();
				gameEnded = true;
			} else if(!CoreServices.context.menu.isActive()) {
				CoreServices.context.events.postShowHighscore();
			}
			return;
		}

		CoreServices.context.events.postNewStage();
		level++;
	}

	@Override
	public void reset() {
		for(TrackSection s : activeSections) {
			if(s!=null) {
				s.setActive(false);
			}
		}
	}

	@Override
	public void render(final GL20 gl, final SpriteBatch spriteBatch,
			final float facing) {
		super.render(gl, spriteBatch, facing);
		for(TrackSection s : activeSections) {
			if(s!=null) {
				s.render(gl, spriteBatch, facing);
			}
		}
	}
	
	public void renderOverlay(final GL20 gl, final SpriteBatch spriteBatch,
			final float facing) {
		super.render(gl, spriteBatch, facing);
		for(TrackSection s : activeSections) {
			if(s!=null) {
				s.drawTutorial(gl, spriteBatch, facing);
			}
		}
	}
	
	@Override
	public float getHeightAt(final float x) {
		// Sections cover the half-open range [startX, startX+width); the first one covering x
		// answers, and 0 is returned when none does.
		for(TrackSection s : activeSections) {
			if(s!=null && s.getStartX()<=x && x - s.getStartX() < s.width()) {
				return s.heightAt(x);
			}
		}
		return 0f;
	}

	@Override
	public float getJumpAngle(final float x, final float y, final float radius) {
		// Takes the largest jump angle of all covering sections; it starts at 0, so the result is
		// never negative.
		float angle=0;
		for(TrackSection s : activeSections) {
			if(s!=null && s.getStartX()<=x && x - s.getStartX() < s.width()) {
				angle = Math.max(angle, s.computeJumpAngle(x, y, radius));
			}
		}
		return angle;
	}

	private void setSectionsPassable(final boolean passable) {
		for(final TrackSection s : activeSections) {
			if(s!=null) {
				s.setPassable(passable);
			}
		}
	}
	
	@Override
	public void dispose() {
		if(sectionGenerator!=null) {
			sectionGenerator.dispose();
		}
	}

	private void renderSection(final TrackSection section, final Mesh[] meshes) {
		final Camera camera = CoreServices.context.renderer.getCamera();
		final float x0 = camera.position.x
				- camera.viewportWidth / 2;
		// Assumes one mesh per world unit. Example: a viewport 20 wide draws 21 meshes; with
		// startX 5 and a left edge at 12.5, drawing starts at mesh 7.
		int minSegmentCount = (int) Math.ceil(camera.viewportWidth / GRMConfig.SPLINE_SEGMENT_LENGTH) + 1;
		int segmentStart = 0;
		final float startX = section.getStartX();
		if(startX < x0) {
			segmentStart = (int) Math.floor((x0- startX) / GRMConfig.SPLINE_SEGMENT_LENGTH);
		}
		// Clamped so a section near its end never indexes past its meshes.
		final int segmentEnd = Math.min(segmentStart+minSegmentCount, meshes.length);
		for (int iMesh = segmentStart; iMesh < segmentEnd; iMesh++) {
			final Mesh mesh = meshes[iMesh];
			mesh.render(CoreServices.context.shaderState.getShader(LightShaderRenderer.SECTION_SHADER),
					GL20.GL_TRIANGLE_STRIP);
		}
	}

	public void renderTrack (GL20 gl, SpriteBatch batch, float facing) {
		CoreServices.context.shaderState.begin(LightShaderRenderer.SECTION_SHADER);
		groundTexture.bind(0);
		// Facing above -1 draws the lower meshes and below 1 the upper ones; values in between
		// draw both.
		if (facing > -1) {
			for(TrackSection s : activeSections) {
				if(s!=null) {
					renderSection(s, s.getLowerMeshes());					
				}
			}
		}
		if(facing < 1) {
			for(TrackSection s : activeSections) {
				if(s!=null) {
					renderSection(s, s.getUpperMeshes());					
				}
			}
		}
		CoreServices.context.shaderState.end(LightShaderRenderer.SECTION_SHADER);
	}

	@Override
	public void onChangeWorld() {
		setSectionsPassable(true);
	}
	
	@Override
	public void onWorldChanged() {
		setSectionsPassable(false);
	}

	@Override
	public MeshBuilder getMeshBuilder() {
		return meshBuilder;
	}

	@Override
	public float[] getUvBounds() {
		return uvBounds;
	}

	@Override
	public void exit(SceneParams props) {
		// Field pairing must match enter: level to layer, gameEnded to visible.
		props.layer = level;
		props.startTime = startTime;
		props.visible = gameEnded;
	}

	@Override
	public void enter(SceneParams props) {
		level = props.layer;
		startTime = props.startTime;
		gameEnded = props.visible;
		Gdx.app.log(getClass().getName(), "Resume with isGameEnd=" + gameEnded);
		// The old generator is disposed before buildSections replaces it.
		if(sectionGenerator!=null) {
			sectionGenerator.dispose();
		}
		buildSections();
	}

	@Override
	public float getSectionDuration() {
		if(currentSection instanceof SeededSection) {			
			return ((SeededSection) currentSection).getDuration();
		}
		else {
			// Non-seeded sections report a fixed duration of 10.
			return 10;
		}
	}

	@Override
	public TrackSection getLevelSection() {
		return sectionGenerator.getSection(level);
	}

	@Override
	public int getSectionCount() {
		// Equals the total level count that advanceLevel compares against.
		return sectionCount;
	}

	@Override
	public Vector2 getMovingObstaclePosition() {
		if(currentSection!=null && currentSection instanceof SeededSection) {
			SawActor s =((SeededSection) currentSection).getMovingObstacle();
			if(s!=null) {
				return s.body.getPosition();
			}
		}
		return null;
	}

	/**
	 * Valid only after update has set currentSection.
	 */
	@Override
	public int getLevel() {
		// index of the section the player is in
		return currentSection.getIndex();
	}

	@Override
	public float getSectionStartX() {
		return currentSection.getStartX();
	}
	
	@Override
	public float getSectionEndX() {
		return currentSection.getStartX() + currentSection.width(); 
	}

	@Override
	public void onReset() {
		super.onReset();
		if(sectionGenerator!=null) {
			sectionGenerator.dispose();
		}
		// Set before buildSections so that a new start time is taken.
		startTime = -1;
		buildSections();
		level = 1;
		bestLevel = 1; 
	}
	
	public float getLevelDirection() {
		return getLevelSection().getDirection();
	}

	@Override
	public void onNewStage() {
		// Later getSectionAt calls receive this level as bestLevel.
		this.bestLevel = level;
	}
}
