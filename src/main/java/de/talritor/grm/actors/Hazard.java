package de.talritor.grm.actors;

/** Marks an obstacle whose contact kills the ball. */
public interface Hazard {
}
