package de.talritor.grm.gameparts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

import de.talritor.grm.Services;
import de.talritor.mesh.TextureRegions;

public class MenuPart extends BaseGamePart {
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
	
	/**
	 * Width is 80% of the screen, height follows the aspect, and the actor is centred. Example:
	 * 800x480 with aspect 2 gives 640x320 at (80, 80).
	 */
	private void sizeActorByAspect(Actor actor, float targetAspect) {
		final float w = Gdx.graphics.getWidth();
		final float h = Gdx.graphics.getHeight();
		// size to 80% of width, centered on screen
		actor.width=w*0.8f;
		actor.height=actor.width/targetAspect;
		actor.x=w/2 - actor.width/2;
		actor.y=h/2 - actor.height/2;
	}
	
	/**
	 * Both offsets scale with screen width, the vertical one too. Example: w=800, h=480, y=-0.135
	 * gives 240-108=132.
	 */
	private void positionActor(Actor actor, float xScaleRight, float yScaleUpwards) {
		final float w = Gdx.graphics.getWidth();
		final float h = Gdx.graphics.getHeight();
		actor.x=w/2 + w*xScaleRight;
		actor.y=w*yScaleUpwards + h/2;
	}
	
	@Override
	public void create() {
		super.create();

		TextureAtlas menuAtlas = Services.core.assets.getManager()
				.get("data/menu.atlas", TextureAtlas.class);
		progressImage = new Image(TextureRegions.insetRegion(menuAtlas.findRegion("menuWR")));
		inactiveImage = new Image(TextureRegions.insetRegion(menuAtlas.findRegion("menuWoR")));
		blurImage =new Image(TextureRegions.insetRegion(menuAtlas.findRegion("menuMotionBlur")));
		resetButton = new ResetButton(this, TextureRegions.insetRegion(menuAtlas.findRegion("resetClick")), 150, 185, 320, 315);
		highscoreButton = new HighscoreButton(this, TextureRegions.insetRegion(menuAtlas.findRegion("highscoreClick")), 150, 335, 320, 460);
		rateButton = new RateButton(this, TextureRegions.insetRegion(menuAtlas.findRegion("rateClick")), 700, 185, 890, 315);
		shareButton = new ShareButton(this, TextureRegions.insetRegion(menuAtlas.findRegion("shareClick")), 700, 335, 890, 460);
		playButton = new PlayButton(this, TextureRegions.insetRegion(menuAtlas.findRegion("playClick")), 505, 325, 170, -1);
		buttons = new MenuButton[] {resetButton, rateButton, shareButton, highscoreButton, playButton};
		
		// Every overlay and button gets the same rectangle as the progress image, so their art
		// lines up.
		final float targetAspect = (float)progressImage.getRegion().getRegionWidth() / (float)progressImage.getRegion().getRegionHeight(); 
		sizeActorByAspect(progressImage, targetAspect);
		sizeActorByAspect(inactiveImage, targetAspect);
		sizeActorByAspect(blurImage, targetAspect);
		for(MenuButton button : buttons) {
			sizeActorByAspect(button, targetAspect);
		}
		// Make the blur vibrate
		blurImage.action(Sequence.$(MoveBy.$(-shakeDistance, 0, shakeInterval/2),
				Forever.$(Sequence.$(
						MoveBy.$(shakeDistance*2, -shakeDistance, shakeInterval),
						MoveBy.$(-shakeDistance*2, shakeDistance, shakeInterval)))));
		
        // Add order is draw order: blur at the back, buttons over the images.
        menuGroup = new Group();
        menuGroup.addActor(blurImage);
        menuGroup.addActor(progressImage);
        menuGroup.addActor(inactiveImage);
        for(MenuButton button : buttons) {
        	menuGroup.addActor(button);
        }
        
        // Labels for the level bonus of rating and sharing
        final BitmapFont font = Services.core.assets.getManager().get("data/score_font.fnt", BitmapFont.class);
        LabelStyle style = new LabelStyle(font, new Color(1, 1, 1, 1));
        style.font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        shareLabel = new Label("+10 LEVELS", style);
        positionActor(shareLabel, 0.1f, -0.135f);
        rateLabel = new Label("+10 LEVELS", style);
        positionActor(rateLabel, 0.1f, 113/1000f);
        menuGroup.addActor(rateLabel);
        menuGroup.addActor(shareLabel);
        // The bonus labels show only while their preference key is unset.
        rateLabel.visible = Services.core.preferences.readString("hasRated")==null;
        shareLabel.visible = Services.core.preferences.readString("hasShared")==null;
        
        // Icon button for rtf
		addIconButton(menuAtlas.findRegion("rtfIcon"), 0, new RtfIconListener(this));
		// Icon button for bqr
		addIconButton(menuAtlas.findRegion("bqrIcon"), 1, new BqrIconListener(this));
		// text below the icon buttons
		Image addText = new Image(menuAtlas.findRegion("adText"));
		addText.x = Gdx.graphics.getWidth()*0.02f;
		addText.y = Gdx.graphics.getWidth()*0.005f;
		addText.width=Gdx.graphics.getWidth() * 0.2f;
		addText.height=addText.width*addText.getRegion().getRegionHeight()/(float)addText.getRegion().getRegionWidth();
		menuGroup.addActor(addText);
	}

	private void addIconButton(TextureRegion rtfIcon, int offset, ClickListener mll) {
		final ImageButton openButton = new ImageButton(rtfIcon);
		openButton.setClickListener(mll);
		openButton.x = Gdx.graphics.getWidth()*0.02f;
		openButton.y = Gdx.graphics.getWidth()*0.05f;
		openButton.width=Gdx.graphics.getWidth() * 0.1f;
		openButton.height=openButton.width;
		// Each further icon moves 1.1 button widths to the right, leaving a 10% gap.
		openButton.x += offset * openButton.width*1.1f;
		menuGroup.addActor(openButton);
	}

	@Override
	public void update() {
		if(Services.core.gameplay.getScene().getIndex() > 0) {
			progressImage.visible = true;
			inactiveImage.visible = false;
		}
		else {
			progressImage.visible = false;
			inactiveImage.visible = true;
		}
		menuGroup.act(Services.core.clock.getDelta());
	}
	
	@Override
	public void render(final GL20 gl, final SpriteBatch batch,
			final float parallaxLayer) {
		// Built on the first render because it needs the batch passed in; until then the touch
		// handlers skip the stage.
		if (stage == null) {
			stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),
					false, batch);
			stage.addActor(menuGroup);
		}
		stage.draw();
	}

	@Override
	public boolean touchDown(final int x, final int y, final int pointer, final int button) {
		if(inputEnabled && stage!=null) {	
			final Actor actor = stage.hit(x, y);
			// Pressing a MenuButton only makes it visible and consumes the touch; it fires in
			// touchUp.
			if(actor!=null && actor instanceof MenuButton) {
				actor.visible = true;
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
		// Every button made visible by touchDown fires on release and is hidden again.
		if(buttons!=null) {
			for(MenuButton button2 : buttons) {
				if(button2.visible) {
					button2.onActivate();
					button2.visible = false;
				}
			}
		}
		// Before the first render a release counts as consumed.
		return stage!=null ?
				stage.touchUp(screenX, screenY, pointer, button):true;
	}
	
	@Override
	public void onPause() {
		inputEnabled = true;
		// Clearing first stops a running fade-out from fighting the fade-in.
		menuGroup.clearActions();
		progressImage.action(Sequence.$(FadeIn.$(0.02f), Delay.$(0.03f), 
				FadeTo.$(0.35f, 0.05f), Delay.$(0.2f), 
				FadeTo.$(0.5f, 0.02f), Delay.$(0.07f), 
				FadeTo.$(1f, 0.1f)));
		menuGroup.action(FadeIn.$(0.1f));
	}

	@Override
	public void show() {
		inputEnabled = true;
		menuGroup.clearActions();
		menuGroup.action(FadeIn.$(0.1f));		
	}

	@Override
	public void hide() {
		// Input stops at once, so taps during the fade-out are ignored.
		inputEnabled = false;
		fadeOutMenu();		
	}

	private void fadeOutMenu() {
		menuGroup.clearActions();
		// Both sequences run together after the clear: a flicker, then a fade-out after 0.5 s.
		menuGroup.action(Sequence.$(FadeOut.$(0.02f), Delay.$(0.03f), FadeTo.$(0.65f, 0.05f), Delay.$(0.2f), FadeTo.$(0.2f, 0.02f), Delay.$(0.07f), FadeTo.$(0.8f, 0.1f)));
		menuGroup.action(Sequence.$(Delay.$(0.5f), FadeOut.$(0.3f)));
	}

	@Override
	public void hideImmediately() {
		inputEnabled = false;
		menuGroup.clearActions();
		menuGroup.action(FadeOut.$(0.3f));		
	}

	@Override
	public void dispose() {
		super.dispose();
		// The stage stays null if the menu was never rendered.
		if(stage!=null) {
			stage.dispose();
		}
	}
}
