/*
 * Treats a node list of actors as one PoolableActor: each lifecycle, update, render and free call
 * is passed to every member in list order. Members are cast to BaseActor while iterating, so any
 * other element causes a ClassCastException.
 */
package de.talritor.grm.actors;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import de.talritor.grm.PoolableActor;
import de.talritor.grm.SceneParams;
import de.talritor.mesh.NodeList;

public class ActorGroup extends NodeList implements PoolableActor {
    public void create() {
        for (final BaseActor actor : (Iterable<BaseActor>) this) {
            actor.create();
        }
    }

    public void enter(final SceneParams params) {
        for (final BaseActor actor : (Iterable<BaseActor>) this) {
            actor.enter(params);
        }
    }

    public void exit(final SceneParams params) {
        for (final BaseActor actor : (Iterable<BaseActor>) this) {
            actor.exit(params);
        }
    }

    public void init() {
        for (final BaseActor actor : (Iterable<BaseActor>) this) {
            actor.init();
        }
    }

    public void update() {
        for (final BaseActor actor : (Iterable<BaseActor>) this) {
            actor.update();
        }
    }

    public void reset() {
        for (final BaseActor actor : (Iterable<BaseActor>) this) {
            actor.reset();
        }
    }

    public void dispose() {
        for (final BaseActor actor : (Iterable<BaseActor>) this) {
            actor.dispose();
        }
    }

    @Override
    public void render(final GL20 gl, final SpriteBatch batch, final float facing) {
        for (final BaseActor actor : (Iterable<BaseActor>) this) {
            actor.render(gl, batch, facing);
        }
    }

    @Override
    public ActorPool getActorPool() {
        // Throws instead of returning a pool. A group is freed through free, which calls free on
        // every member.
        throw new IllegalAccessError();
    }

    @Override
    public void free() {
        for (final BaseActor actor : (Iterable<BaseActor>) this) {
            actor.free();
        }
    }
}
