/*
 * Holds the two shader programs for section bodies and the background, and feeds them each frame's
 * light positions. update must run before begin or useShader in a frame. It gathers the ball, plus
 * the saws and arrows on the current side, as point lights, packs up to eight into two 4x4
 * matrices and keeps the count. begin binds a shader with projection, texture unit, lights, a
 * speed value and a side-dependent base colour; end must follow with the same key.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import de.talritor.grm.CoreServices;
import de.talritor.grm.ShaderState;
import de.talritor.grm.actors.ArrowActor;
import de.talritor.grm.actors.SawActor;

import java.util.List;

public class LightShaderRenderer extends BaseGamePart implements ShaderState {

    /**
     * The keys index the shaders array, so they must stay 0 and 1 to match its size of two.
     */
    public static final int SECTION_SHADER = 0;
    public static final int BACKGROUND_SHADER = 1;
    private int lightCount;
    private Matrix4 lightsMatrix1;
    private Matrix4 lightsMatrix2;
    private ShaderProgram[] shaders;
    private float[] lightData;

    @Override
    public void create() {
        lightData = new float[16];
        lightsMatrix1 = new Matrix4();
        lightsMatrix2 = new Matrix4();
        shaders = new ShaderProgram[2];
        shaders[SECTION_SHADER] = new ShaderProgram(
                Gdx.files.internal("data/shader/VertexShader.glsl"),
                Gdx.files.internal("data/shader/SectionBodyFragmentShader.glsl"));
        shaders[BACKGROUND_SHADER] = new ShaderProgram(
                Gdx.files.internal("data/shader/VertexShader.glsl"),
                Gdx.files.internal("data/shader/BackgroundFragmentShader.glsl"));
    }

    /**
     * Each light fills four floats: x, y, 0 and intensity. The fourth light lands at index 12 and
     * flushes the buffer into lightsMatrix1; the eighth stays for finishLights. Lights past the
     * eighth are dropped.
     */
    private void addLight(float x, float y, float intensity) {
        if (lightCount > 7) {
            // there is a maximum of eight light sources available
            return;
        }
        int index = (lightCount % 4) * 4;
        lightData[index + 0] = x;
        lightData[index + 1] = y;
        lightData[index + 2] = 0;
        lightData[index + 3] = intensity;
        if ((index + 0) == 12 && lightCount < 4) {
            lightsMatrix1.set(lightData);
            clearLightData();
        }
        lightCount = lightCount + 1;
    }

    private void finishLights() {
        // With fewer than four lights none were flushed yet, so the buffer goes to the first
        // matrix and the second gets zeros. Otherwise the buffer holds lights five to eight, or
        // zeros when there were exactly four.
        if (lightCount < 4) {
            lightsMatrix1.set(lightData);
            clearLightData();
            lightsMatrix2.set(lightData);
        } else {
            lightsMatrix2.set(lightData);
        }
    }

    private void clearLightData() {
        for (int i = 0; i < lightData.length; i++) {
            lightData[i] = 0;
        }
    }

    @Override
    public void update() {
        lightCount = 0;
        clearLightData();

        Vector2 position = CoreServices.context.ball.getBody().getPosition();
        // The ball is added first, so it always gets a slot; saws come before arrows, so arrows
        // are the first to be dropped past eight.
        addLight(position.x, position.y, 0.8f);

        for (SawActor saw : (List<SawActor>) CoreServices.context.componentFactory.getPool(SawActor.class).getObjects()) {
            // Only objects whose side equals the current facing value add a light.
            if (saw.side == CoreServices.context.physics.getFacing()) {
                position = saw.body.getPosition();
                addLight(position.x, position.y, 1.0f);
            }
        }

        for (ArrowActor arrow : (List<ArrowActor>) CoreServices.context.componentFactory.getPool(ArrowActor.class).getObjects()) {
            if (arrow.side == CoreServices.context.physics.getFacing()) {
                position = arrow.body.getPosition();
                addLight(position.x, position.y, 1.5f);
            }
        }

        finishLights();
    }

    @Override
    public void dispose() {
        if (shaders != null) {
            for (ShaderProgram program : shaders) {
                program.dispose();
            }
            // Clearing the array makes a second dispose do nothing.
            shaders = null;
        }
    }

    @Override
    public void begin(int key) {
        float facing = CoreServices.context.physics.getFacing();
        ShaderProgram shader = shaders[key];
        shader.begin();
        shader.setUniformMatrix("u_projTrans", CoreServices.context.renderer.getCamera().combined);
        shader.setUniformi("u_texture", 0);
        useShader(key);

        float velocityX = CoreServices.context.ball.getBody().getLinearVelocity().x;
        // Speeds up to 1 give 0; beyond that, half the excess is sent with the velocity's sign, so
        // a velocity of -3 gives -1.
        float stutter = Math.max(0, Math.abs(velocityX) - 1f) * 0.5f;
        shader.setUniformf("u_speed", Math.signum(velocityX) * stutter);

        // The two checks overlap: facing 1 gets only the first colour, -1 only the second, and any
        // value in between gets both, with the second overwriting the first.
        if (facing > -1) {
            shader.setUniformf("u_baseColor", 0.57f, 0.67f, 0.78f, 1f);
        }
        if (facing < 1) {
            shader.setUniformf("u_baseColor", 0.78f, 0.47f, 0.47f, 1f);
        }
    }

    @Override
    public void useShader(int key) {
        ShaderProgram shader = shaders[key];
        shader.setUniformMatrix("u_lights1", lightsMatrix1);
        shader.setUniformMatrix("u_lights2", lightsMatrix2);
        // The count caps at eight, since addLight stops counting once full.
        shader.setUniformi("u_numberOfLights", lightCount);
    }

    @Override
    public void end(int key) {
        shaders[key].end();
        // Blending is switched off after each shader pass.
        Gdx.graphics.getGL20().glDisable(GL20.GL_BLEND);
    }

    @Override
    public ShaderProgram getShader(int key) {
        return shaders[key];
    }
}
