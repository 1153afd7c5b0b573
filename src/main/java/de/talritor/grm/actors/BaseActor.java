/*
 * Joins AbstractGameScreen's lifecycle with PoolableActor as the base for pooled actors.
 */
package de.talritor.grm.actors;

import de.talritor.grm.AbstractGameScreen;
import de.talritor.grm.PoolableActor;

public abstract class BaseActor extends AbstractGameScreen implements PoolableActor {

}
