/*
 * A layer tied to a LayerSection that hides that section's layer once the section sprite's alpha
 * reaches exactly 1.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

class LayerOverlay extends BaseLayer {

    final LayerSettings settings;

    final LayerSection section;

    LayerOverlay(LayerSection section, TextureRegion darkRegion, TextureRegion lightRegion, TextureRegion effectRegion,
                 LayerSettings settings) {
        super(section.layer, darkRegion, lightRegion, effectRegion);
        this.section = section;
        this.settings = settings;
    }

    @Override
    public void update() {
        // hide the layer once the section sprite is fully opaque
        if (section.sprite.color.a == 1f) {
            // This runs on every update while the alpha stays at 1, so hide is called again each
            // frame.
            section.layer.hide();
        }
    }

}
