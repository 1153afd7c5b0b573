package de.talritor.grm;

import com.badlogic.gdx.assets.AssetManager;

/** Gives access to the asset manager */
public interface AssetProvider {

	/** Return the asset manager */	
	public abstract AssetManager getAssetManager();
	
}
