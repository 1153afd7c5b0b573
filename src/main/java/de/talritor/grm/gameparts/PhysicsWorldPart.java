/*
 * Runs the Box2D world in which the ball rolls along a track it can be on either side of, with
 * gravity pulling it back towards the surface. Each unpaused update steps the world by the frame
 * delta and recomputes a tilt from the ball's height relative to the track. A jump request marks
 * the part as flipped. Once the tilt settles strongly on the other side, the facing switches and a
 * world change is posted, which inverts gravity. getFacing exposes the continuous tilt while
 * flipped and the fixed side otherwise.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

import de.talritor.grm.CoreServices;
import de.talritor.grm.GameContext;
import de.talritor.grm.SoundState;
import de.talritor.grm.SceneParams;
import de.talritor.mesh.WorldBuilder;

public class PhysicsWorldPart extends BaseGamePart implements SoundState {

    private float tilt;

    /**
     * The last decision about the direction from the player - either
     * <code>-1</code> or <code>1</code>.
     */
    private int facing;

    /**
     * Set once the player jumps; cleared again when {@link #tilt} settles on
     * the side opposite to {@link #facing}.
     */
    private boolean flipped;

    private World world;

    private WorldBuilder bodyFactory;

    private boolean jumpRequested;

    private Box2DDebugRenderer debugRenderer;

    /**
     * Gravity magnitude; only its sign changes at run time.
     */
    private final float gravity = 3;

    private Camera camera = null;

    private ContactListener contactListener = new SurfaceContactListener(this);

    @Override
    public void create() {
            world = new World(new Vector2(0, -gravity), false);
            world.setContactListener(contactListener);
            bodyFactory = new WorldBuilder(world);
            debugRenderer = new Box2DDebugRenderer();
    }

    @Override
    public void init() {
        jumpRequested = false;
        flipped = false;
        facing = 1;
        tilt = 1;
        world.setGravity(world.getGravity().set(0, -gravity));
    }

    @Override
    public void onJump() {
            jumpRequested = true;
    }

    private float computeTilt(GameContext context) {
        Vector2 position = context.ball.getBody().getPosition();

        // Example: above the surface with a jump angle ratio of 0.25 the tilt is 0.75, and below
        // it -0.75; a ratio of 0 gives exactly 1 or -1.
        float ratio = context.track.getJumpAngle(position.x, position.y, 0.03f);
        int direction;
        if (context.track.getHeightAt(position.x) < position.y) {
            direction = 1;
        } else {
            direction = -1;
        }
        float tilt;

        if (ratio == 0) {
            tilt = direction;
        } else {
            tilt = direction * (1 - ratio);
        }
        return tilt;
    }

    @Override
    public void update() {
        if (CoreServices.context.timer.isPaused() == false) {
            Vector2 position = CoreServices.context.ball.getBody().getPosition();
            float diff = CoreServices.context.track.getHeightAt(position.x) - position.y;
            // Within 0.06 of the surface the gravity is left alone. Further away, its sign is made
            // to match height minus position, so a ball below the track is pulled up and one above
            // it is pulled down.
            if (Math.abs(diff) > 0.03f * 2) {
                // body is not close to the ground
                float direction = Math.signum(diff);
                if (Math.signum(world.getGravity().y) != direction) {
                    world.setGravity(world.getGravity().scl(-1));
                }
            }
            float delay = CoreServices.context.timer.getDeltaTime();
            world.step(delay, 3, 3);
            tilt = computeTilt(CoreServices.context);

            // A jump is consumed only when not flipped; a request made while flipped stays pending
            // until the side switch completes.
            if (flipped == false) {
                int newFacing = tilt < 0 ? -1 : 1;
                if (jumpRequested) {
                    jumpRequested = false;
                    flipped = true;
                    facing = newFacing;
                }
            } else {
                // The side switches only when the tilt exceeds 0.9 in magnitude with a sign
                // opposite to the current facing.
                if (Math.abs(tilt) > 0.9f) {
                    float tiltDirection = Math.signum(tilt);
                    if (tiltDirection != 0 && facing != tiltDirection) {
                        facing = (int) tiltDirection;
                        CoreServices.context.events.postWorldChanged();
                        flipped = false;
                    }
                }
            }
        }

        camera = CoreServices.context.renderer.getCamera();
    }

    @Override
    public void render(GL20 gl, SpriteBatch batch, float facing) {
    }

    @Override
    public void onWorldChanged() {
        world.setGravity(world.getGravity().scl(-1));
    }

    @Override
    public float getFacing() {
        // While flipped, callers get the tilt rather than the stored side.
        return flipped ? tilt : facing;
    }

    @Override
    public WorldBuilder getBodyFactory() {
        return bodyFactory;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public void dispose() {
        if (world != null) {
            world.dispose();
            debugRenderer.dispose();
        }
    }

    @Override
    public void enter(SceneParams params) {
        // The flip state, facing and tilt are kept in the params' active, hitCount and damping
        // fields; exit writes the same mapping.
        flipped = params.active;
        facing = params.hitCount;
        tilt = params.damping;
    }

    @Override
    public void exit(SceneParams params) {
        params.active = flipped;
        params.hitCount = facing;
        params.damping = tilt;
    }

    }
