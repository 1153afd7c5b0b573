package de.talritor.grm;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/** Gives access to shaders by mode */
public interface ShaderState {

	public abstract void end(final int shaderMode);
	
	/** Return the shader for the specified mode */
	public abstract ShaderProgram getShader(final int shaderMode);
	
	public abstract void useShader(final int shaderMode);
	
	public abstract void begin(final int shaderMode);
	
}
