/*
 * Implements a collectible arrow: a static circular physics body that, when touched, posts
 * arrow-collect and boost events, stops drawing and deactivates its body. ArrowPool supplies the
 * actor and both animations. create builds the body once, set places and sizes it, and init
 * reactivates it. A contact requests start; on the next update onStart runs, and its finish
 * request is carried out in that same update, so onFinish deactivates the body.
 */
package de.talritor.grm.actors;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import de.talritor.grm.CoreServices;
import de.talritor.grm.gameparts.ContactHandler;
import de.talritor.grm.GRMConfig;

public class ArrowActor extends DelegatingActor implements ContactHandler {
    public float side;
    private float radius;
    public Body body;
    final ArrowPool pool;

    public ArrowActor(final ArrowPool pool) {
        this.body = null;
        this.pool = pool;
    }

    @Override
    public ActorPool getActorPool() {
        return this.getPool();
    }

    public void set(final float posX, final float posY, final float aRadius, final float side) {
        this.radius = aRadius;
        // Resizes the first fixture's circle in place, replacing the 0.5 radius given in create.
        this.body.getFixtureList().get(0).getShape().setRadius(this.radius);
        this.body.setTransform(posX, posY, 0.0f);
        this.side = side;
    }

    @Override
    public void init() {
        super.init();
        this.body.setActive(true);
    }

    public ArrowPool getPool() {
        return this.pool;
    }

    public void create() {
        // Category and mask are both CATEGORY_BALL, and the actor itself is stored as user data.
        // The body is built once per pooled instance and destroyed only in dispose.
        this.body = CoreServices.context.physics.getBodyFactory().body(BodyDef.BodyType.StaticBody).setFilter(GRMConfig.CATEGORY_BALL, GRMConfig.CATEGORY_BALL).setUserData(this).setShapeBuilder(CoreServices.context.physics.getBodyFactory().circle().setRadius(0.5f)).setMaterial(1.0f, 0f, 0f).createBody();
    }

    @Override
    public void render(final GL20 gl, final SpriteBatch batch, final float facing) {
        this.renderBlend(gl, batch, facing);
    }

    private void drawAnimation(final GL20 gl, final SpriteBatch batch, final Animation<TextureRegion> animation) {
        if (!this.isStarted()) {
            // The frame is picked from stage time with looping, so all arrows animate in step. The
            // sprite covers the body's bounding square: radius 0.4 at (2,3) draws 0.8 by 0.8 from
            // (1.6,2.6).
            batch.draw(animation.getKeyFrame(CoreServices.context.timer.getStageTime(), true), this.body.getPosition().x - this.radius, this.body.getPosition().y - this.radius, 2.0f * this.radius, 2.0f * this.radius);
        }
    }

    @Override
    protected void drawSecond(final GL20 gl, final SpriteBatch batch) {
        this.drawAnimation(gl, batch, this.pool.whiteArrow);
    }

    @Override
    protected void drawFirst(final GL20 gl, final SpriteBatch batch) {
        this.drawAnimation(gl, batch, this.pool.blackArrow);
    }

    @Override
    public boolean onContact(final Vector2 pos, final Object userData) {
        // Only requests start; the lifecycle carries it out on the next update.
        this.requestStart();
        CoreServices.context.events.postArrowCollect();
        CoreServices.context.events.postBoost();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.requestFinish();
    }

    public void onFinish() {
        this.body.setActive(false);
    }

    public void free() {
        this.body.setActive(false);
        this.reset();
        this.getPool().release(this);
    }

    public void dispose() {
        CoreServices.context.physics.getWorld().destroyBody(this.body);
    }
}
