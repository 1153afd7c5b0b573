/*
 * Implements a saw hazard that slides back and forth along a track section and spins. It is
 * collidable only while its side matches the world facing, and it plays a looping sound that grows
 * louder as the ball approaches. SawPool supplies the regions and sound. create builds the body
 * once, setup puts it on the track with a range and speed, and init resets the timers and enables
 * it. update moves it and toggles the body, render draws it and drives the audio, and free stops
 * the sound and returns the saw to its pool.
 */
package de.talritor.grm.actors;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import de.talritor.grm.CoreServices;
import de.talritor.grm.sections.TrackSection;
import de.talritor.grm.GRMConfig;

public class SawActor extends BaseActor implements Hazard {
    private float interval;
    public float side;
    private float minX;
    private float maxX;
    private float phase;
    private float radius;
    public Body body;
    private float angle;
    private long loopId;
    private boolean enabled;
    private float speed;
    private TrackSection section;
    final SawPool pool;
    private float timer;
    private boolean soundPlaying;

    public SawActor(final SawPool pool) {
        this.body = null;
        this.soundPlaying = false;
        this.pool = pool;
    }

    @Override
    public ActorPool getActorPool() {
        return this.getPool();
    }

    public void setup(final TrackSection section, final float posX, final float aRadius, final float side, final float range, final float aSpeed) {
        this.radius = aRadius;
        this.body.getFixtureList().get(0).getShape().setRadius(this.radius);
        // The saw starts on the track surface at posX, and minX..maxX bound its travel: posX 10
        // with range 2 gives 8 to 12.
        this.body.setTransform(posX, section.heightAt(posX), 0.0f);
        this.side = side;
        this.maxX = posX + range;
        this.minX = posX - range;
        this.speed = aSpeed;
        this.section = section;

        // Clears the audio state so a reused saw starts a fresh loop the first time the ball comes
        // in range.
        this.soundPlaying = false;
        loopId = -1;
    }

    public SawPool getPool() {
        return this.pool;
    }

    public void init() {
        // Timer 1 exceeds interval 0, so the first update picks a random phase straight away.
        this.timer = 1.0f;
        this.interval = 0.0f;
        this.phase = 0.0f;
        this.body.setActive(true);
        this.enabled = true;
    }

    public void create() {
        this.body = CoreServices.context.physics.getBodyFactory().body(BodyDef.BodyType.StaticBody).setFilter(GRMConfig.CATEGORY_BALL, GRMConfig.CATEGORY_BALL).setUserData(this).setShapeBuilder(CoreServices.context.physics.getBodyFactory().circle().setRadius(0.5f)).setMaterial(1.0f, 0f, 0f).createBody();
    }

    public void update() {
        final float delta = CoreServices.context.timer.getDeltaTime();
        // Spins at 50 degrees per second; batch.draw takes its rotation in degrees.
        this.angle += 50.0f * delta;
        this.timer += delta;
        if (this.timer > this.interval) {
            this.timer = 0.0f;
            // Jitters the drawn rotation: phase is one of 0, 60 and so on up to 300 degrees, and
            // is redrawn after a random interval below 1/6 s.
            this.phase = (float)(60 * CoreServices.context.timer.getRandom().nextInt(6));
            this.interval = CoreServices.context.timer.getRandom().nextFloat() / 6.0f;
        }
        // The body collides only when side equals the sign of the facing. enabled mirrors the body
        // state, so setActive is called only when that state changes.
        if (this.side != Math.signum(CoreServices.context.physics.getFacing())) {
            if (this.enabled) {
                this.body.setActive(false);
                this.enabled = false;
            }
        }
        else if (!this.enabled) {
            this.enabled = true;
            this.body.setActive(true);
        }
        final float x = this.body.getPosition().x;
        // speed is a distance per update, not scaled by delta. It flips before a step would leave
        // the range: x 11.95 with speed 0.1 and maxX 12 reverses.
        if (this.speed + x > this.maxX || this.speed + x < this.minX) {
            this.speed *= -1.0f;
        }
        float step = this.speed;
        float xTest;
        float yTest;
        float distance;
        // Shrink the step until the distance moved along the track is no more than the speed.
        do {
            xTest = x + step;
            yTest = this.section.heightAt(xTest);
            // Straight-line distance from the surface point under x to the test point. Each try
            // moves the step a tenth of |speed| toward zero, after the test point is taken. With
            // speed 0.1 on a 45-degree slope, steps 0.1, 0.09 and 0.08 give 0.141, 0.127 and
            // 0.113, and 0.07 gives 0.099, which is accepted.
            distance = (float)Math.sqrt(Math.pow(xTest - x, 2.0) + Math.pow(this.section.heightAt(x) - yTest, 2.0));
            if (step >= 0.0f) {
                step -= Math.abs(this.speed) / 10.0f;
            }
            else {
                step += Math.abs(this.speed) / 10.0f;
            }
        } while (distance > Math.abs(this.speed));
        // Only the position is set; the body angle stays 0 because spin is applied only when
        // drawing.
        this.body.setTransform(xTest, yTest, 0.0f);
    }

    @Override
    public void render(final GL20 gl, final SpriteBatch batch, final float worldDir) {
        // Rotation is about the centre, at origin (radius, radius). A saw on the other side uses
        // sawOffRegion, tinted reddish at alpha 0.3.
        if (this.side == Math.signum(worldDir)) {
            batch.setColor(1.0f,1.0f, 1.0f, 1.0f);
            batch.draw(this.pool.sawRegion, this.body.getPosition().x - this.radius, this.body.getPosition().y - this.radius, this.radius, this.radius, 2.0f * this.radius, 2.0f * this.radius, 1.0f, 1.0f, this.phase + this.angle);
        }
        else {
            batch.setColor(1.0f,0.8f, 0.8f, 0.3f);
            batch.draw(this.pool.sawOffRegion, this.body.getPosition().x - this.radius, this.body.getPosition().y - this.radius, this.radius, this.radius, 2.0f * this.radius, 2.0f * this.radius, 1.0f, 1.0f, this.phase + this.angle);
        }
        // Restores a white tint so later draws on the batch are unaffected.
        batch.setColor(1.0f,1.0f,1.0f,1.0f);


        // Only horizontal distance to the ball counts for the sound.
        float distanceToPlayer = Math.abs(this.body.getPosition().x - CoreServices.context.ball.getBody().getPosition().x);
        if (distanceToPlayer <= this.pool.audioRange) {
            // Start sound
            if (!soundPlaying) {
                // loop returns the id used later to set this instance's volume and to stop it.
                loopId = this.pool.sawSound.loop();
                soundPlaying = true;
            }

            // Volume falls linearly to 0 at the 3-unit audio range: distance 0 gives 1, and 1.5
            // gives 0.5.
            float volume = distanceToPlayer * -0.33333334f + 1.0f;
            this.pool.sawSound.setVolume(loopId,volume);
        } else  {
            // Stop sound

            if (soundPlaying) {
                this.pool.sawSound.stop(loopId);
                soundPlaying = false;
            }
        }
    }

    @Override
    public void free() {
        this.reset();
        this.enabled = false;
        this.body.setActive(false);
        this.getPool().release(this);

        // Stops only this saw's own loop, by its id.
        if (soundPlaying) {
            this.pool.sawSound.stop(loopId);
        }
    }

    @Override
    public void dispose() {
        CoreServices.context.physics.getWorld().destroyBody(this.body);
    }
}
