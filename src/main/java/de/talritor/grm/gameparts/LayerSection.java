package de.talritor.grm.gameparts;

/**
 * A section's layer and the sprite whose opacity tells when the layer may hide.
 */
class LayerSection {
    BaseLayer layer;
    BaseLayer sprite;
}
