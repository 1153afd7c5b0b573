/*
 * Builds and draws the pause menu as one scene2d group of background images, five menu buttons,
 * bonus labels and two icon buttons. update switches between the progress and inactive images by
 * level section and advances all actions; render creates the Stage on first draw, and until then
 * touchDown returns false. A touchDown on a menu button only shows it as pressed; touchUp then
 * fires every visible button and hides it again. Pause, play and highscore events toggle
 * inputEnabled and run fade actions on the group.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.Gdx;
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
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import de.talritor.grm.CoreServices;
import de.talritor.grm.FrameState;
import de.talritor.mesh.TextureRegions;

public class MenuPart extends BaseGamePart implements FrameState {
	Image progressImage;
	private Image inactiveImage;
	private Group menuGroup;
	private MenuButton playButton;
	private MenuButton shareButton;
	private MenuButton rateButton;
	private MenuButton highscoreButton;
	private MenuButton[] buttons;
	private Label shareLabel;
	private Label rateLabel;
	private Image blurImage;
	private MenuButton resetButton;
	private Stage stage;
	private final float shakeDistance = 5f;
	private final float shakeInterval = 0.02f;
	private boolean inputEnabled = true;
	private int frameCount;
	private final Vector2 touchPoint = new Vector2();
	
	/**
	 * Gives the actor 80% of the screen width at the given aspect, centered; for a 1000x600 screen
	 * and aspect 2 it gets 800x400 at (100, 100).
	 */
	static void sizeActorByAspect(Actor actor, float targetAspect) {
		final float w = Gdx.graphics.getWidth();
		final float h = Gdx.graphics.getHeight();
		// size to 80% of width, centered on screen
		actor.setWidth(w*0.8f);
		actor.setHeight(actor.getWidth()/targetAspect);
		actor.setX(w/2 - actor.getWidth()/2);
		actor.setY(h/2 - actor.getHeight()/2);
	}
	
	/**
	 * Both offsets from the screen center are scaled by width, not height; for 1000x600 and (0.1,
	 * -0.135) the actor lands at (600, 165).
	 */
	private void positionActor(Actor actor, float xScaleRight, float yScaleUpwards) {
		final float w = Gdx.graphics.getWidth();
		final float h = Gdx.graphics.getHeight();
		actor.setX(w/2 + w*xScaleRight);
		actor.setY(w*yScaleUpwards + h/2);
	}
	
	@Override
	public void create() {
		super.create();

		TextureAtlas menuAtlas = CoreServices.context.assets.getAssetManager()
				.get("data/menu.atlas", TextureAtlas.class);
		final TextureRegion progressRegion = TextureRegions.insetRegion(menuAtlas.findRegion("menuWR"));
		progressImage = new Image(progressRegion);
		inactiveImage = new Image(TextureRegions.insetRegion(menuAtlas.findRegion("menuWoR")));
		blurImage =new Image(TextureRegions.insetRegion(menuAtlas.findRegion("menuMotionBlur")));
		resetButton = new ResetButton(this, TextureRegions.insetRegion(menuAtlas.findRegion("resetClick")), 150, 185, 320, 315);
		highscoreButton = new HighscoreButton(this, TextureRegions.insetRegion(menuAtlas.findRegion("highscoreClick")), 150, 335, 320, 460);
		rateButton = new RateButton(this, TextureRegions.insetRegion(menuAtlas.findRegion("rateClick")), 700, 185, 890, 315);
		shareButton = new ShareButton(this, TextureRegions.insetRegion(menuAtlas.findRegion("shareClick")), 700, 335, 890, 460);
		playButton = new PlayButton(this, TextureRegions.insetRegion(menuAtlas.findRegion("playClick")), 505, 325, 170, -1);
		// This order is the order in which touchUp fires visible buttons.
		buttons = new MenuButton[] {resetButton, rateButton, shareButton, highscoreButton, playButton};
		
		// Every image and button gets the same bounds from this aspect, so their textures stay
		// aligned as one layered picture.
		final float targetAspect = (float)progressRegion.getRegionWidth() / progressRegion.getRegionHeight(); 
		sizeActorByAspect(progressImage, targetAspect);
		sizeActorByAspect(inactiveImage, targetAspect);
		sizeActorByAspect(blurImage, targetAspect);
		for(MenuButton button : buttons) {
			sizeActorByAspect(button, targetAspect);
		}
		// Make the blur vibrate
		blurImage.addAction(Actions.sequence(Actions.moveBy(-shakeDistance, 0, shakeInterval/2),
				Actions.forever(Actions.sequence(
						Actions.moveBy(shakeDistance*2, -shakeDistance, shakeInterval),
						Actions.moveBy(-shakeDistance*2, shakeDistance, shakeInterval)))));
		
        // Children draw in the order added, so the blur is at the back and buttons, labels and
        // icons lie above; hit tests search from the topmost child down.
        menuGroup = new Group();
        menuGroup.addActor(blurImage);
        menuGroup.addActor(progressImage);
        menuGroup.addActor(inactiveImage);
        for(MenuButton button : buttons) {
        	menuGroup.addActor(button);
        }
        
        // Labels for the level bonus of rating and sharing
        final BitmapFont font = CoreServices.context.assets.getAssetManager().get("data/score_font.fnt", BitmapFont.class);
        LabelStyle style = new LabelStyle(font, new Color(1, 1, 1, 1));
        // The filter is set on the font's texture itself, so every label using this font is drawn
        // with linear filtering.
        style.font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        shareLabel = new Label("+10 LEVELS", style);
        // Offsets are fractions of screen width from the center, placing each label beside its
        // button.
        positionActor(shareLabel, 0.1f, -0.135f);
        rateLabel = new Label("+10 LEVELS", style);
        positionActor(rateLabel, 0.1f, 0.113f);
        // The share label overlaps the share button's hit area; touches must reach the button.
        rateLabel.setTouchable(Touchable.disabled);
        shareLabel.setTouchable(Touchable.disabled);
        menuGroup.addActor(rateLabel);
        menuGroup.addActor(shareLabel);
        // A label shows only while its preference key is unset; buildSections in TrackPart adds a
        // bonus section pair for each key that is set.
        rateLabel.setVisible(CoreServices.context.preferences.readString("hasRated")==null);
        shareLabel.setVisible(CoreServices.context.preferences.readString("hasShared")==null);
        
        // Icon button for rtf
		addIconButton(menuAtlas.findRegion("rtfIcon"), 0, new RtfIconListener(this));
		// Icon button for bqr
		addIconButton(menuAtlas.findRegion("bqrIcon"), 1, new BqrIconListener(this));
		// text below the icon buttons
		final TextureRegion adTextRegion = menuAtlas.findRegion("adText");
		Image adText = new Image(adTextRegion);
		adText.setX(Gdx.graphics.getWidth()*0.02f);
		adText.setY(Gdx.graphics.getWidth()*0.005f);
		adText.setWidth(Gdx.graphics.getWidth() * 0.2f);
		// Height keeps the region's aspect; at width 1000 the text is 200 wide, and a 400x100
		// region gives 50 high.
		adText.setHeight(adText.getWidth()*adTextRegion.getRegionHeight()/adTextRegion.getRegionWidth());
		menuGroup.addActor(adText);
	}

	private void addIconButton(TextureRegion icon, int offset, ClickListener listener) {
		final ImageButton openButton = new ImageButton(new TextureRegionDrawable(icon));
		// The icon fills the whole button instead of keeping its pixel size.
		openButton.getImageCell().grow();
		openButton.addListener(listener);
		openButton.setX(Gdx.graphics.getWidth()*0.02f);
		openButton.setY(Gdx.graphics.getWidth()*0.05f);
		openButton.setWidth(Gdx.graphics.getWidth() * 0.1f);
		openButton.setHeight(openButton.getWidth());
		// Slot offset n moves the button right by 1.1 button widths; at width 1000, slot 0 sits at
		// x 20 and slot 1 at x 130, leaving a 10 pixel gap.
		openButton.setX(openButton.getX() + offset * openButton.getWidth()*1.1f);
		menuGroup.addActor(openButton);
	}

	@Override
	public void update() {
		// Past the first level section the progress image shows, and ResetButton acts only while
		// it is visible.
		if(CoreServices.context.track.getLevelSection().getIndex() > 1) {
			progressImage.setVisible(true);
			inactiveImage.setVisible(false);
		}
		else {
			progressImage.setVisible(false);
			inactiveImage.setVisible(true);
		}
		// Fades and the blur shake advance only here, driven by the game timer's delta, since
		// render only draws the stage.
		menuGroup.act(CoreServices.context.timer.getDeltaTime());
	}
	
	@Override
	public void render(final GL20 gl, final SpriteBatch batch,
			final float facing) {
		// The stage needs the batch that render receives, so it is built on first draw; without it
		// touchDown returns false and touchUp returns true.
		if (stage == null) {
			stage = new Stage(new ScreenViewport(), batch);
			stage.addActor(menuGroup);
		}
		frameCount++;
		stage.draw();
	}

	@Override
	public boolean touchDown(final int x, final int y, final int pointer, final int button) {
		if(inputEnabled && stage!=null) {	
			// Converts the y-down screen point into stage coordinates in the reused vector; hit
			// with touchable true skips the disabled labels.
			stage.screenToStageCoordinates(touchPoint.set(x, y));
			final Actor actor = stage.hit(touchPoint.x, touchPoint.y, true);
			// A hit menu button is only shown as pressed and not passed to the stage, so its
			// action waits for touchUp; any other hit goes to the stage so the icon buttons'
			// listeners run.
			if(actor!=null && actor instanceof MenuButton) {
				actor.setVisible(true);
			}
			else {
				return stage.touchDown(x, y, pointer, button);
			}
		}
		else {		
			return false;
		}
		return true;
	}
	
	

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Release position is ignored here: every visible button fires, even if the finger moved
		// off it; buttons is null before create.
		if(buttons!=null) {
			for(MenuButton menuButton : buttons) {
				if(menuButton.isVisible()) {
					menuButton.onActivate();
					menuButton.setVisible(false);
				}
			}
		}
		return stage!=null ?
				stage.touchUp(screenX, screenY, pointer, button):true;
	}
	
	@Override
	public void onPause() {
		inputEnabled = true;
		// Stale fades on the group are dropped first so the new fade-in is not fought by an
		// unfinished fade-out.
		menuGroup.clearActions();
		// The progress image flickers for 0.49 seconds: in 0.02, hold, down to 0.35, hold, up to
		// 0.5, hold, then full over 0.1.
		progressImage.addAction(Actions.sequence(Actions.fadeIn(0.02f), Actions.delay(0.03f), 
				Actions.alpha(0.35f, 0.05f), Actions.delay(0.2f), 
				Actions.alpha(0.5f, 0.02f), Actions.delay(0.07f), 
				Actions.alpha(1f, 0.1f)));
		menuGroup.addAction(Actions.fadeIn(0.1f));
	}

	@Override
	public void onHideHighscore() {
		inputEnabled = true;
		menuGroup.clearActions();
		menuGroup.addAction(Actions.fadeIn(0.1f));		
	}

	@Override
	public void onPlay() {
		// Input is off from the moment play starts, so touches during the fade-out are refused by
		// touchDown.
		inputEnabled = false;
		fadeOutMenu();		
	}

	private void fadeOutMenu() {
		menuGroup.clearActions();
		// Both sequences animate the group's alpha: the flicker ends at 0.8 after 0.49 seconds,
		// then the second, after its 0.5 second delay, fades to zero over 0.3 seconds, ending near
		// 0.8 seconds.
		menuGroup.addAction(Actions.sequence(Actions.fadeOut(0.02f), Actions.delay(0.03f), Actions.alpha(0.65f, 0.05f), Actions.delay(0.2f), Actions.alpha(0.2f, 0.02f), Actions.delay(0.07f), Actions.alpha(0.8f, 0.1f)));
		menuGroup.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.3f)));
	}

	@Override
	public void onShowHighscore() {
		// Hides the menu and refuses touches while the highscore shows; onHideHighscore reverses
		// both.
		inputEnabled = false;
		menuGroup.clearActions();
		menuGroup.addAction(Actions.fadeOut(0.3f));		
	}

	@Override
	public int getFrameCount() {
		return frameCount;
	}

	/** Whether the game menu shows and takes input. */
	@Override
	public boolean isActive() {
		return inputEnabled;
	}

	@Override
	public void dispose() {
		super.dispose();
		// The stage is null if render never ran.
		if(stage!=null) {
			stage.dispose();
		}
	}
}
