package de.talritor.grm;

import de.talritor.grm.gameparts.AssetLoader;
import de.talritor.grm.gameparts.GameEventQueue;
import de.talritor.grm.storage.MenuCallbacks;
import de.talritor.grm.storage.PreferenceStore;

/**
 * Container grouping the game's shared services into a single object passed by reference.
 */
public class GameContext {
	
	/**
	 * Fields use the narrow interfaces, while the constructor takes AssetLoader and
	 * GameEventQueue. Those classes must therefore implement AssetProvider and LevelEventListener.
	 */
	public final AssetProvider gameScene;
	public final RandomState inputState;
	public final SoundState soundState;
	public final GameplayState timerState;
	public final BodyHolder physicsWorld;
	public final RenderContext renderer;
	public final ComponentFactory componentFactory;
	public final EffectState effectState;
	public final LevelEventListener levelState;
	public final de.talritor.grm.storage.GameEventListener settings;
	public final MenuCallbacks menuCallbacks;
	public final PreferenceStore scoreState;
	public final FrameState frameState;
	public final ShaderState shaderState;
	
	/**
	 * Stores every argument as given, with no null checks. Each field is final and is set only
	 * here.
	 */
	public GameContext(final AssetLoader gameScene, final RandomState inputState,
			final SoundState soundState, final GameplayState timerState,
			final BodyHolder physicsWorld, final RenderContext renderer,
			final ComponentFactory componentFactory,
			final EffectState effectState, final GameEventQueue levelState,
			final de.talritor.grm.storage.GameEventListener settings,
			final MenuCallbacks menuCallbacks, final PreferenceStore scoreState,
			final FrameState frameState, final ShaderState shaderState) {
		super();
		this.gameScene = gameScene;
		this.inputState = inputState;
		this.soundState = soundState;
		this.timerState = timerState;
		this.physicsWorld = physicsWorld;
		this.renderer = renderer;
		this.componentFactory = componentFactory;
		this.effectState = effectState;
		this.levelState = levelState;
		this.settings = settings;
		this.menuCallbacks = menuCallbacks;
		this.scoreState = scoreState;
		this.frameState = frameState;
		this.shaderState = shaderState;
	}
	
}
