/*
 * Owns one libGDX AssetManager, queues fixed lists of atlases, a ground texture, sounds and fonts
 * into it, and blocks until they are loaded. Callers queue assets with the load methods and then
 * call finishLoading. Other parts read the assets through getAssetManager, using the same path
 * strings. Unloading releases only the listed paths that are currently loaded, and dispose also
 * frees the manager. Load failures go to the error callback, which logs them.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import de.talritor.grm.AssetProvider;

public class AssetLoader extends BaseGamePart implements AssetErrorListener, AssetProvider {

    private AssetManager assetManager = null;
    private String[] groundAssets = new String[]{"data/ground.png"};
    private String[] atlasPaths = new String[]{"data/textures.atlas", "data/background.atlas", "data/menu.atlas"};
    private String[] soundPaths = new String[]{"sounds/level_complete.wav", "sounds/coin_up.wav", "sounds/death.wav",
            "sounds/saw.wav"};
    private String[] fontPaths = new String[]{"data/score_font.fnt", "data/highscore_font.fnt"};

    @Override
    public AssetManager getAssetManager() {
        // Null until create or any load method has run.
        return assetManager;
    }

    @Override
    public void create() {
        // The guard keeps a single manager, and the assets queued in it, across repeated calls.
        if (assetManager == null) {
            assetManager = new AssetManager();
            // we need to hook up an error reporter
            assetManager.setErrorListener(this);
            // setting the asset manager in the Texture class
            // allows us to reload textures on the fly when the underlying
            // platform removes the GL context
            Texture.setAssetManager(assetManager);
        }
    }

    private void loadAssets(String[] paths, Class type) {
        // Creating the manager here lets the load methods run before create.
        create();
        for (String path : paths) {
            assetManager.load(path, type);
        }
    }

    private void unloadAssets(String[] paths) {
        for (String path : paths) {
            // Skipping paths that are not loaded lets unloadAll run again, or before every list
            // was queued.
            if (assetManager.isLoaded(path)) {
                assetManager.unload(path);
            }
        }
    }

    public void loadTexturesAndAtlases() {
        loadAssets(atlasPaths, TextureAtlas.class);
        loadAssets(groundAssets, Texture.class);
    }

    public void loadSounds() {
        loadAssets(soundPaths, Sound.class);
    }

    public void loadFonts() {
        loadAssets(fontPaths, BitmapFont.class);
    }

    private void waitForLoading(int tried) {
        // Calls finishLoading at most three times; if some listed path is still not loaded after
        // the third try, it returns anyway.
        if (tried < 3) {
            // retry while the assets are not finished loading
            assetManager.finishLoading();
            boolean finishedAll = true;
            // Checks every list, not just the ones queued so far, so a list that was never queued
            // counts as unfinished and uses up the retries.
            String[][] assetTypes = { groundAssets, atlasPaths, soundPaths, fontPaths };
            for (String[] paths : assetTypes) {
                for (String path : paths) {
                    finishedAll = finishedAll && assetManager.isLoaded(path);
                }
            }
            if (!finishedAll) {
                waitForLoading(tried + 1);
            }
        }
    }

    public void finishLoading() {
        waitForLoading(0);

        // play every sound once at almost zero volume
        for (String path : soundPaths) {
            assetManager.get(path, Sound.class).play(0.0001f);
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void dispose() {
        // Does nothing when create never ran, since then no manager exists.
        if (assetManager != null) {
            unloadAll();
            assetManager.dispose();
        }
    }

    public void unloadAll() {
        Gdx.app.log(getClass().getName(), "unloading all assets");
        unloadAssets(atlasPaths);
        unloadAssets(groundAssets);
        unloadAssets(soundPaths);
        unloadAssets(fontPaths);
    }

    @Override
    public void error(AssetDescriptor asset, Throwable throwable) {
        // Logs the failed asset's file name together with the cause.
        Gdx.app.error("AssetManagerTest", "couldn't load asset '" + asset.fileName + "'", throwable);
    }
}
