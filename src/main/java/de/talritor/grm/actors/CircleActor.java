/*
 * Implements a static circular target that vanishes once touched. CirclePool supplies the outline
 * and filled-circle regions, which are drawn until the actor starts; after that its body is
 * deactivated. create builds the body once per pooled instance, set resizes and places it, and
 * init resets the lifecycle and reactivates it. onContact only requests start; the next update
 * runs onStart, and the finish it requests completes in that same update.
 */
package de.talritor.grm.actors;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import de.talritor.grm.CoreServices;
import de.talritor.grm.gameparts.ContactHandler;
import de.talritor.grm.GRMConfig;

public class CircleActor extends DelegatingActor implements ContactHandler {
    private Body body;
    private float radius;
    final CirclePool pool;

    public CircleActor(final CirclePool pool) {
        this.body = null;
        this.pool = pool;
    }

    @Override
    public ActorPool getActorPool() {
        return this.getPool();
    }

    public void set(final float posX, final float posY, final float aRadius) {
        this.radius = aRadius;
        // Changes the first fixture's radius in place instead of rebuilding the body, overriding
        // the 0.5 set in create.
        this.body.getFixtureList().get(0).getShape().setRadius(this.radius);
        this.body.setTransform(posX, posY, 0.0f);
    }

    @Override
    public void init() {
        // super.init must run so the lifecycle flags are cleared. Without it a reused circle would
        // stay started and never be drawn.
        super.init();
        this.body.setActive(true);
    }

    public CirclePool getPool() {
        return this.pool;
    }

    public void create() {
        // Category and mask are both CATEGORY_BALL, and the actor is its own body's user data.
        this.body = CoreServices.context.physics.getBodyFactory().body(BodyDef.BodyType.StaticBody).setFilter(GRMConfig.CATEGORY_BALL, GRMConfig.CATEGORY_BALL).setUserData(this).setShapeBuilder(CoreServices.context.physics.getBodyFactory().circle().setRadius(0.5f)).setMaterial(1.0f, 0f, 0f).createBody();
    }

    @Override
    public void render(final GL20 gl, final SpriteBatch batch, final float facing) {
        this.renderBlend(gl, batch, facing);
    }

    @Override
    protected void drawSecond(final GL20 gl, final SpriteBatch batch) {
        if (!this.isStarted()) {
            // Drawn only before start. The square spans the diameter: radius 0.5 at (4,1) covers
            // (3.5,0.5) to (4.5,1.5).
            batch.draw(this.pool.circleRegion, this.body.getPosition().x - this.radius, this.body.getPosition().y - this.radius, 2.0f * this.radius, 2.0f * this.radius);
        }
    }

    @Override
    protected void drawFirst(final GL20 gl, final SpriteBatch batch) {
        if (!this.isStarted()) {
            // The outline is drawn in the first pass, over the same square as the filled circle.
            batch.draw(this.pool.outlineRegion, this.body.getPosition().x - this.radius, this.body.getPosition().y - this.radius, 2.0f * this.radius, 2.0f * this.radius);
        }
    }

    @Override
    public boolean onContact(final Vector2 pos, final Object userData) {
        this.requestStart();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.requestFinish();
    }

    public void onFinish() {
        // Deactivating the body stops further contacts until init turns it back on.
        this.body.setActive(false);
    }

    /**
     * Deactivating first keeps a pooled circle out of collisions until init reactivates it.
     */
    public void free() {
        this.body.setActive(false);
        this.reset();
        this.getPool().release(this);
    }

    public void dispose() {
        CoreServices.context.physics.getWorld().destroyBody(this.body);
    }
}
