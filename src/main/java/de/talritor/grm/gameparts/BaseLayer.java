/*
 * Holds one layer's three texture regions, its tint and a hidden flag, and it may link to a parent
 * layer.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A layer drawn with a dark, a light and an effect region, tinted by color, until it is hidden.
 */
class BaseLayer extends BaseGamePart {

    final BaseLayer parent;
    final TextureRegion darkRegion, lightRegion, effectRegion;
    /**
     * The color starts as opaque white, which leaves the regions' own colors unchanged when they
     * are tinted.
     */
    final Color color = new Color(1f, 1f, 1f, 1f);
    boolean hidden;

    BaseLayer(BaseLayer parent, TextureRegion darkRegion, TextureRegion lightRegion, TextureRegion effectRegion) {
        this.parent = parent;
        this.darkRegion = darkRegion;
        this.lightRegion = lightRegion;
        this.effectRegion = effectRegion;
    }

    void hide() {
        // No method here clears the flag again.
        hidden = true;
    }
}
