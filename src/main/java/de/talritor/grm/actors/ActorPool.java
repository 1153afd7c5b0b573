/*
 * Wraps a libGDX Pool so that every actor handed out is also tracked in a list of live objects.
 * Fresh instances come from the subclass's newActor and get create() before first use. Both obtain
 * and free are routed through obtainActor and release, so the list and the pool stay in step.
 */
package de.talritor.grm.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Pool;

import de.talritor.grm.PoolableActor;

import java.util.ArrayList;
import java.util.List;

public abstract class ActorPool extends Pool {
    private final ArrayList objects = new ArrayList();

    public void free(final Object o) {
        this.release((PoolableActor)o);
    }

    protected Object newObject() {
        return this.createInstance();
    }

    public Object obtain() {
        return this.obtainActor();
    }

    protected abstract PoolableActor newActor();

    protected final PoolableActor createInstance() {
        Gdx.app.log(this.getClass().getCanonicalName(), "Need to create a new instance.");
        final PoolableActor i = this.newActor();
        i.create();
        return i;
    }

    public PoolableActor obtainActor() {
        final PoolableActor i = (PoolableActor)super.obtain();
        this.objects.add(i);
        return i;
    }

    public void release(final PoolableActor actor) {
        // Removing the actor before super.free keeps getObjects from listing an actor that is back
        // in the pool.
        this.objects.remove(actor);
        super.free(actor);
    }

    public void create() {
    }

    public void dispose() {
    }

    public List getObjects() {
        return this.objects;
    }
}
