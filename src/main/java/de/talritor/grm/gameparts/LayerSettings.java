package de.talritor.grm.gameparts;

/**
 * Settings of a LayerOverlay; it reads none yet.
 */
class LayerSettings {
}
