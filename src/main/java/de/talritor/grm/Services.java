/*
 * Owns every game part and the shared context, and drives them through libGDX's application
 * lifecycle. create builds the pools and the GameContext, loads every asset, and creates the parts
 * with the track last. It then wires the event listeners and the input handlers, starts a fresh
 * stage, and restores any saved game. On every frame, render updates all parts in the order of the
 * parts array, draws the world through the camera, and then draws the screen-space overlays. pause
 * saves every part into one SceneParams under SAVE_KEY and posts a pause. dispose frees the parts,
 * then the pools, then the assets.
 */
package de.talritor.grm;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.talritor.grm.actors.ActorPool;
import de.talritor.grm.actors.ArrowActor;
import de.talritor.grm.actors.ArrowPool;
import de.talritor.grm.actors.CircleActor;
import de.talritor.grm.actors.CirclePool;
import de.talritor.grm.actors.SawActor;
import de.talritor.grm.actors.SawPool;
import de.talritor.grm.gameparts.AssetLoader;
import de.talritor.grm.gameparts.BackgroundRenderer;
import de.talritor.grm.gameparts.Ball;
import de.talritor.grm.gameparts.BaseGamePart;
import de.talritor.grm.gameparts.GameEventQueue;
import de.talritor.grm.gameparts.GameTimer;
import de.talritor.grm.gameparts.GameView;
import de.talritor.grm.gameparts.GravityHintPart;
import de.talritor.grm.gameparts.HighscorePart;
import de.talritor.grm.gameparts.LightShaderRenderer;
import de.talritor.grm.gameparts.MenuPart;
import de.talritor.grm.gameparts.PhysicsWorldPart;
import de.talritor.grm.gameparts.SoundEffects;
import de.talritor.grm.gameparts.TrackPart;

import java.util.HashMap;
import java.util.Map;

/**
 * The game: creates its parts and the shared services, updates and renders the parts every frame,
 * and saves them when the activity goes to the background.
 */
public class Services implements ApplicationListener {
	/** Key of the saved game in the PreferenceStore */
	static final String SAVE_KEY = "savedGame";

	private final GameBridge platform;
	private final MenuActions menuActions;
	private final GameInput input;
	final AdCallbacks ads;
	final boolean largeScreen;

	private final AssetLoader assets = new AssetLoader();
	private final GameTimer timer = new GameTimer();
	private final PhysicsWorldPart physics = new PhysicsWorldPart();
	private final Ball ball = new Ball();
	private final TrackPart track = new TrackPart();
	private final GameView view = new GameView();
	private final LightShaderRenderer shaders = new LightShaderRenderer();
	private final BackgroundRenderer background = new BackgroundRenderer();
	private final GravityHintPart hint = new GravityHintPart();
	private final SoundEffects sounds = new SoundEffects();
	private final Scene scene = new Scene();
	private final MenuPart menu = new MenuPart();
	private final HighscorePart highscore = new HighscorePart();
	private final GameEventQueue events = new GameEventQueue();
	/**
	 * Pools are keyed by actor class, so parts can get one through the context's ComponentFactory
	 * without knowing the pool types.
	 */
	private final Map<Class, ActorPool> pools = new HashMap<Class, ActorPool>();

	/** In update order; track first, as the others read the section it finds the ball in */
	private final InputReceiver[] parts = new InputReceiver[] { track, timer, physics, ball, view, shaders,
			background, hint, sounds, scene, menu, highscore, events };

	public Services(final GameBridge platform, final MenuActions menuActions, final GameInput input,
			final AdCallbacks ads, final boolean largeScreen) {
		this.platform = platform;
		this.menuActions = menuActions;
		this.input = input;
		this.ads = ads;
		this.largeScreen = largeScreen;
	}

	@Override
	public void create() {
		pools.put(ArrowActor.class, new ArrowPool());
		pools.put(SawActor.class, new SawPool());
		pools.put(CircleActor.class, new CirclePool());
		// The context must be assigned before anything below, because the parts read their
		// services from CoreServices.context during create, as Scene.create does for its font.
		// platform fills two of the context's slots, once for each interface it implements.
		CoreServices.context = new GameContext(assets, timer, physics, track, ball, view, new ComponentFactory() {
			@Override
			public ActorPool getPool(final Class poolClass) {
				return pools.get(poolClass);
			}
		}, scene, events, platform, menuActions, platform, menu, shaders);

		assets.loadTexturesAndAtlases();
		assets.loadSounds();
		assets.loadFonts();
		// Loading is requested and finished here, before any create below fetches an asset from
		// the asset manager.
		assets.finishLoading();

		for (final ActorPool pool : pools.values()) {
			pool.create();
		}
		// The track comes last, as its sections build their bodies in the physics world that
		// PhysicsWorldPart creates.
		for (final InputReceiver part : parts) {
			if (part != track) {
				part.create();
			}
		}
		track.create();

		for (final InputReceiver part : parts) {
			// The queue is skipped so that it is not registered with itself. The other listeners
			// are added in parts order, all before the restart listener below.
			if (part instanceof GameListener && part != events) {
				events.addListener((GameListener) part);
			}
		}
		// A death or a reset sets the game back to the start of the stage, after every part has
		// seen the event.
		events.addListener(new BaseGamePart() {
			@Override
			public void onDeath() {
				initParts();
			}

			@Override
			public void onReset() {
				initParts();
			}
		});
		// Adding the menu first means the menu is asked before the highscore screen for every
		// touch.
		input.handlers.add(menu);
		input.handlers.add(highscore);
		Gdx.input.setInputProcessor(input);
		// Catching BACK keeps Android from handling the key itself, so GameInput.keyDown receives
		// it and opens the exit dialog.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);

		// A fresh stage comes first, and a saved game is then laid over it through enter. A
		// missing or unreadable save leaves the fresh start in place.
		initParts();
		final SceneParams saved = (SceneParams) platform.getObject(SAVE_KEY);
		if (saved != null) {
			for (final InputReceiver part : parts) {
				part.enter(saved);
			}
		}
	}

	private void initParts() {
		// reset and init run part by part, so a later part's reset runs after the earlier parts
		// have already run init.
		for (final InputReceiver part : parts) {
			part.reset();
			part.init();
		}
	}

	@Override
	public void render() {
		// Every part updates before anything is drawn, so every part draws the state of the same
		// frame.
		for (final InputReceiver part : parts) {
			part.update();
		}
		// facing is the side the ball is on, 1 or -1 in the tests, and it is handed to every
		// render call.
		final float facing = physics.getFacing();
		final GL20 gl = view.getGL();
		final SpriteBatch batch = view.getSpriteBatch();
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(view.getCamera().combined);
		batch.begin();
		// The background has its own begin and end, so renderTrack runs with the batch ended,
		// between the background and the sprites drawn on the track.
		background.render(gl, batch, facing);
		batch.end();
		track.renderTrack(gl, batch, facing);
		batch.begin();
		// Later calls draw over earlier ones: the track's sprites first, then the ball, then the
		// track's overlay above the ball.
		track.render(gl, batch, facing);
		ball.render(gl, batch, facing);
		track.renderOverlay(gl, batch, facing);
		batch.end();
		// These draw in screen coordinates and begin and end the batch themselves.
		scene.render(gl, batch, facing);
		menu.render(gl, batch, facing);
		highscore.render(gl, batch, facing);
		events.render(gl, batch, facing);
	}

	@Override
	public void resize(final int width, final int height) {
	}

	/** Saves the game and pauses it, so that it goes on from the menu */
	@Override
	public void pause() {
		// Every part writes its state into one shared params object, and create later hands that
		// same object back to each part's enter.
		final SceneParams params = new SceneParams();
		for (final InputReceiver part : parts) {
			part.exit(params);
		}
		platform.putObject(SAVE_KEY, params);
		events.postPause();
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Parts and pools are disposed before the assets they were built from.
		for (final InputReceiver part : parts) {
			part.dispose();
		}
		for (final ActorPool pool : pools.values()) {
			pool.dispose();
		}
		assets.dispose();
	}
}
