/*
 * Draws the highscore panel as a scene2d group in its own Stage, and records the best level
 * reached in the preferences. The level is written as a string on each new stage and at the game's
 * end, whenever it beats the stored value. Show and hide events fade the group in and out, while
 * the enabled flag gates touches. touchDown and touchUp arm and fire the toggle button by hand
 * instead of through scene2d listeners. A reset makes the group transparent and clears both flags
 * without a fade.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import de.talritor.grm.CoreServices;
import de.talritor.mesh.TextureRegions;

/**
 * The highscore screen: the highest level reached, over a background with a toggle button that
 * hides the screen again or, once the run has ended, starts over.
 */
public class HighscorePart extends BaseGamePart {
	private static final String HIGHSCORE_KEY = "highscore";
	/** The toggle's spot in the background art's pixels (512x256, origin top-left, y down). */
	private static final int TOGGLE_X1 = 368;
	private static final int TOGGLE_Y1 = 112;
	private static final int TOGGLE_X2 = 496;
	private static final int TOGGLE_Y2 = 240;
	/** Left margin of the text and its line height, in the background art's pixels. */
	private static final float TEXT_MARGIN = 32f;
	private static final float TEXT_LINE_HEIGHT = 56f;

	/** The screen shows and takes its button. */
	boolean enabled;
	/** The run has ended with its result recorded; the toggle then starts over. */
	boolean hasHighscore;
	private Group highscoreGroup;
	private Label highscoreLabel;
	private MenuButton toggleButton;
	private Stage stage;
	private final Vector2 touchPoint = new Vector2();

	/** The stored highscore, or -1 when none was recorded yet. */
	static int readHighscore() {
		final String stored = CoreServices.context.preferences.readString(HIGHSCORE_KEY);
		// The value is kept as a decimal string, the form in which recordLevel writes it.
		return stored != null ? Integer.parseInt(stored) : -1;
	}

	private void recordLevel() {
		final int level = CoreServices.context.track.getLevel();
		// The comparison is strict, so an equal level leaves the stored value alone. With no
		// record (-1), any level of 0 or more is written.
		if(level > readHighscore()) {
			CoreServices.context.preferences.putString(HIGHSCORE_KEY, Integer.toString(level));
		}
	}

	@Override
	public void create() {
		super.create();

		final TextureAtlas menuAtlas = CoreServices.context.assets.getAssetManager()
				.get("data/menu.atlas", TextureAtlas.class);
		final TextureRegion backgroundRegion = TextureRegions.insetRegion(menuAtlas.findRegion("highscoreBackground"));
		final TextureRegion toggleRegion = TextureRegions.insetRegion(menuAtlas.findRegion("highscoreToggle"));

		// Sized and centred like the menu art.
		final Image background = new Image(backgroundRegion);
		// Example: 512x256 art gives an aspect ratio of 2.
		MenuPart.sizeActorByAspect(background, (float)backgroundRegion.getRegionWidth() / backgroundRegion.getRegionHeight());
		// screen pixels per art pixel
		final float scale = background.getWidth() / backgroundRegion.getRegionWidth();

		// The toggle art always shows at its spot; the button over it shows a darker copy while
		// pressed. The button's hit area is its whole art.
		final float toggleX = background.getX() + TOGGLE_X1 * scale;
		// Stage y points up, so the art's bottom edge TOGGLE_Y2 is flipped. With an art height of
		// 256 and a scale of 2, the button's bottom sits 2*(256-240)=32 above the background's
		// bottom.
		final float toggleY = background.getY() + (backgroundRegion.getRegionHeight() - TOGGLE_Y2) * scale;
		// Example: at a scale of 2 the button is 256x256 screen pixels.
		final float toggleWidth = (TOGGLE_X2 - TOGGLE_X1) * scale;
		final float toggleHeight = (TOGGLE_Y2 - TOGGLE_Y1) * scale;
		final Image toggleImage = new Image(toggleRegion);
		toggleImage.setBounds(toggleX, toggleY, toggleWidth, toggleHeight);
		toggleButton = new HighscoreToggleButton(this, toggleRegion, 0, 0,
				toggleRegion.getRegionWidth(), toggleRegion.getRegionHeight());
		toggleButton.setBounds(toggleX, toggleY, toggleWidth, toggleHeight);
		// A tint of 0.6 on each channel multiplies the art's colors, which is what makes the
		// pressed copy darker than the toggle image under it.
		toggleButton.setColor(0.6f, 0.6f, 0.6f, 1f);

		// The text fills the background left of the toggle, centred.
		final BitmapFont font = CoreServices.context.assets.getAssetManager().get("data/highscore_font.fnt", BitmapFont.class);
		// This changes the filter on the font's texture, so it applies to every user of this font.
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		highscoreLabel = new Label("", new LabelStyle(font, new Color(1, 1, 1, 1)));
		// Example: with a scale of 2 and a font line height of 56, the font scale is 56*2/56 = 2,
		// so each line covers 112 screen pixels.
		highscoreLabel.setFontScale(TEXT_LINE_HEIGHT * scale / font.getLineHeight());
		highscoreLabel.setAlignment(Align.center);
		final float labelX = background.getX() + TEXT_MARGIN * scale;
		// The label runs from the text margin to the toggle's left edge over the background's full
		// height, and centre alignment puts the two lines in the middle of that box.
		highscoreLabel.setBounds(labelX, background.getY(), toggleX - labelX, background.getHeight());

		// Add order is draw order.
		highscoreGroup = new Group();
		highscoreGroup.addActor(background);
		highscoreGroup.addActor(highscoreLabel);
		highscoreGroup.addActor(toggleImage);
		// Added last, the button draws over the toggle image, and hit tries it first.
		highscoreGroup.addActor(toggleButton);
		// hidden until the highscore is shown
		highscoreGroup.getColor().a = 0;
	}

	@Override
	public void update() {
		// The group is acted here because the stage is never acted. The fades advance with the
		// game timer's delta time.
		highscoreGroup.act(CoreServices.context.timer.getDeltaTime());
	}

	@Override
	public void render(final GL20 gl, final SpriteBatch batch,
			final float facing) {
		// Built on the first render because it needs the batch passed in.
		if (stage == null) {
			// The stage shares the batch passed to render instead of owning one, and
			// ScreenViewport maps one stage unit to one screen pixel.
			stage = new Stage(new ScreenViewport(), batch);
			stage.addActor(highscoreGroup);
		}
		// draw does not act the stage, so the fades run only through update.
		stage.draw();
	}

	@Override
	public boolean touchDown(final int x, final int y, final int pointer, final int button) {
		// Until the panel is enabled and has been rendered once, touches fall through to the other
		// handlers.
		if(enabled && stage!=null) {
			// This converts the y-down screen touch into the stage's y-up coordinates, in place in
			// touchPoint.
			stage.screenToStageCoordinates(touchPoint.set(x, y));
			// Because the button was added last it is tried first, and its own hit ignores
			// visibility, so it is found while its pressed copy is still hidden.
			final Actor actor = stage.hit(touchPoint.x, touchPoint.y, true);
			// Pressing the toggle only shows it pressed; it fires in touchUp.
			if(actor == toggleButton) {
				// A visible button counts as armed, and touchUp fires whichever button is visible.
				toggleButton.setVisible(true);
				return true;
			}
			// Other touches go to scene2d. No listeners are added to these actors here, so scene2d
			// reports the touch as unhandled and GameInput goes on with it.
			return stage.touchDown(x, y, pointer, button);
		}
		return false;
	}

	@Override
	public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
		// An armed button fires on release whether or not the panel is still enabled, and it is
		// disarmed right after.
		if(toggleButton!=null && toggleButton.isVisible()) {
			toggleButton.onActivate();
			toggleButton.setVisible(false);
			return true;
		}
		return enabled && stage!=null && stage.touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public void onNewStage() {
		// Recording on every new stage keeps the best level even when a run never reaches the game
		// end.
		recordLevel();
	}

	@Override
	public void onGameEnd() {
		hasHighscore = true;
		recordLevel();
	}

	@Override
	public void onShowHighscore() {
		// At the end of a run the track asks for it every frame; the fade-in runs once.
		if(enabled) {
			return;
		}
		enabled = true;
		final int highscore = readHighscore();
		// Example: a stored 7 reads HIGHSCORE over LEVEL 7, and -1 shows the no-highscore text.
		highscoreLabel.setText(highscore != -1 ? "HIGHSCORE\nLEVEL " + highscore : "NO HIGHSCORE\nYET");
		// Clearing first stops a running fade-out from working against the new fade-in.
		highscoreGroup.clearActions();
		highscoreGroup.addAction(Actions.fadeIn(0.3f));
	}

	@Override
	public void onHideHighscore() {
		// enabled drops at once, so touches stop reaching the panel while it is still fading out.
		enabled = false;
		highscoreGroup.clearActions();
		highscoreGroup.addAction(Actions.fadeOut(0.1f));
	}

	@Override
	public void onReset() {
		hasHighscore = false;
		enabled = false;
		highscoreGroup.clearActions();
		// Alpha is zeroed directly, without a fade, so a reset hides the panel in the same frame.
		highscoreGroup.getColor().a = 0;
	}

	@Override
	public void dispose() {
		super.dispose();
		// The stage stays null if the screen was never rendered.
		if(stage!=null) {
			stage.dispose();
		}
	}
}
