/*
 * Runs a libGDX desktop window that shows two meshes built by MeshBuilder.buildGrid with one
 * texture and a small shader. create sets up the camera, both meshes, the texture and the shader,
 * so it must run before render or dispose, which use those fields. render moves the camera along z
 * in a ten-second cycle and draws every mesh as a triangle strip, while dispose frees the texture,
 * meshes and shader.
 */
package de.talritor.mesh;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class MeshDemo extends Game {
	
	private PerspectiveCamera camera;

	private float aspect = 0;
	
	private Mesh[] meshes = null;
	private Texture texture = null;
	private ShaderProgram shader = null;
	
	private float elapsed_time = 0.0f;
	
	public static final void main(String[] args)
	{
		new Lwjgl3Application(new MeshDemo(), new Lwjgl3ApplicationConfiguration());
	}
	
	@Override
	public void render()
	{
		super.render();		
		elapsed_time += Gdx.graphics.getDeltaTime();
		// Z rises from 10 toward 12.5 over each ten seconds and then jumps back, because
		// elapsed_time % 10 lies in [0, 10) and dividing by 4 gives [0, 2.5).
		camera.position.set(4.0f, aspect * 4.0f,  10.0f + (elapsed_time % 10.0f)/4.0f);
		camera.update();

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		Gdx.graphics.getGL20().glEnable(GL20.GL_TEXTURE_2D);
		
		texture.bind();
		shader.bind();
		shader.setUniformMatrix("u_projTrans", camera.combined);
		shader.setUniformi("u_texture", 0);
		
	    for(Mesh mesh : meshes)
	    {		
	    	mesh.render(shader, GL20.GL_TRIANGLE_STRIP); 
	    	mesh.render(shader, GL20.GL_TRIANGLE_STRIP);   	
	    }
	}

	@Override
	public void dispose()
	{
		super.dispose();
		texture.dispose();
		for(Mesh mesh : meshes)
			mesh.dispose();
		shader.dispose();
	}

	@Override
	public void create()
	{
		// Height over width, e.g. 480 / 640 = 0.75, giving a 12 by 9 viewport so the view keeps
		// the window's proportions.
		aspect = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
		camera = new PerspectiveCamera(45, 12.0f, 12.0f * aspect);	
		meshes = new Mesh[2];
		
		// 129 tops give buildGrid 128 columns, which 4 columns per tile split into 32 tiles, each
		// column 0.5 wide over the width of 64.
		float[] data = new float[128+1];
		
		for(int index = 0; index < data.length; index++)
		{
			// Tops fall from 12 at index 0 toward about 8 at the last index, since the cosine
			// argument stops just short of pi.
			data[index] = 10.0f + 2.0f * (float)Math.cos(Math.PI * index / data.length);
		}
		
		MeshBuilder meshBuilder = new MeshBuilder();
		meshes[0] = meshBuilder.buildGrid
			(
					2.0f, //width 
					10.0f, //height 
					-2.0f, //originX 
					-4.0f, //originY 
					new float[]{10.0f,10.0f}, //columnTops 
					1, //columns 
					1, //rows
					1, // flip 
					256,  //texWidth 
					256,  //texHeight 
					new float[]{0f,0f,1f,1f}
			);
		
		meshes[1] = meshBuilder.buildGrid
			(
					64.0f, //width 
					10.0f, //height 
					0.0f, //originX 
					-4.0f, //originY 
					data, //columnTops 
					4, //columns 
					1, //rows
					1, // flip 
					256, //texWidth 
					256, //texHeight 
					new float[]{0f,0f,1f,1f}
			);
		
		texture = new Texture
		(
			     Gdx.files.internal("data/test.png")
		);
		
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Positions go through the camera; each fragment takes the texture's colour.
		shader = new ShaderProgram(
				"attribute vec4 a_position; attribute vec2 a_texCoord0; uniform mat4 u_projTrans; varying vec2 v_texCoord;\n"
				+ "void main() { v_texCoord = a_texCoord0; gl_Position = u_projTrans * a_position; }",
				"#ifdef GL_ES\nprecision mediump float;\n#endif\nuniform sampler2D u_texture; varying vec2 v_texCoord;\n"
				+ "void main() { gl_FragColor = texture2D(u_texture, v_texCoord); }");
	}
}
