/*
 * Holds one reference to each shared game service, fixed at construction, so code can pass or
 * reach them as a single object; MenuActions, for one, reaches the platform listener through
 * CoreServices.context.platformEvents. All fields are public and final, so replacing a service
 * means building a new context.
 */
package de.talritor.grm;

import de.talritor.grm.gameparts.AssetLoader;
import de.talritor.grm.gameparts.GameEventQueue;
import de.talritor.grm.storage.MenuCallbacks;
import de.talritor.grm.storage.PreferenceStore;

/**
 * Container grouping the game's shared services into a single object passed by reference.
 */
public class GameContext {
	
	public final AssetProvider assets;
	/**
	 * Several field names do not match their types; go by the declared interface, e.g. timer is a
	 * RandomState and menu is a FrameState.
	 */
	public final RandomState timer;
	public final SoundState physics;
	public final GameplayState track;
	public final BodyHolder ball;
	public final RenderContext renderer;
	public final ComponentFactory componentFactory;
	public final EffectState effectState;
	public final LevelEventListener events;
	public final de.talritor.grm.storage.GameEventListener platformEvents;
	public final MenuCallbacks menuCallbacks;
	public final PreferenceStore preferences;
	public final FrameState menu;
	public final ShaderState shaderState;
	
	/**
	 * AssetLoader and GameEventQueue are stored as AssetProvider and LevelEventListener, so those
	 * classes must implement these interfaces.
	 */
	public GameContext(final AssetLoader assets, final RandomState timer,
			final SoundState physics, final GameplayState track,
			final BodyHolder ball, final RenderContext renderer,
			final ComponentFactory componentFactory,
			final EffectState effectState, final GameEventQueue events,
			final de.talritor.grm.storage.GameEventListener platformEvents,
			final MenuCallbacks menuCallbacks, final PreferenceStore preferences,
			final FrameState menu, final ShaderState shaderState) {
		super();
		this.assets = assets;
		this.timer = timer;
		this.physics = physics;
		this.track = track;
		this.ball = ball;
		this.renderer = renderer;
		this.componentFactory = componentFactory;
		this.effectState = effectState;
		this.events = events;
		this.platformEvents = platformEvents;
		this.menuCallbacks = menuCallbacks;
		this.preferences = preferences;
		this.menu = menu;
		this.shaderState = shaderState;
	}
	
}
