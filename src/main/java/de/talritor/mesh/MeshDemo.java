package de.talritor.mesh;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

public class MeshDemo extends Game {
	
	private PerspectiveCamera camera;

	private float aspect = 0;
	
	private Mesh[] meshes = null;
	private Texture texture = null;
	
	private float elapsed_time = 0.0f;
	
	public static final void main(String[] args)
	{
	}
	
	@Override
	public void render()
	{
		super.render();		
		elapsed_time += Gdx.graphics.getDeltaTime();
		// Camera z cycles from 10 to 12.5 every 10 seconds of accumulated frame time.
		camera.position.set(4.0f, aspect * 4.0f,  10.0f + (elapsed_time % 10.0f)/4.0f);
		camera.update();

		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		Gdx.graphics.getGL20().glEnable(GL10.GL_TEXTURE_2D);
		
		texture.bind();
		
	    for(Mesh mesh : meshes)
	    {		
	    	mesh.render(GL10.GL_TRIANGLE_STRIP, 0, 480); 
	    	mesh.render(GL10.GL_TRIANGLE_STRIP, 0, 480);   	
	    }
	}

	@Override
	public void create()
	{
		aspect = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();
		// The viewport is 12 units wide, with its height scaled by the screen's height-to-width
		// ratio.
		camera = new PerspectiveCamera(45, 12.0f, 12.0f * aspect);	
		meshes = new Mesh[2];
		
		// 129 border positions give 128 columns. The heights follow half a cosine period, falling
		// from 12 to just above 8.
		float[] data = new float[128+1];
		
		for(int index = 0; index < data.length; index++)
		{
			data[index] = 10.0f + 2.0f * (float)Math.cos(Math.PI * index / (float)data.length);
		}
		
		MeshBuilder meshBuilder = new MeshBuilder();
		// This is a single quad spanning x from -2 to 0 and y from -4 to 10.
		meshes[0] = meshBuilder.buildGrid
			(
					2.0f, //width 
					10.0f, //height 
					-2.0f, //originX 
					-4.0f, //originY 
					new float[]{10.0f,10.0f}, //XPosistions 
					1, //columns 
					1, //rows
					1, // flip 
					256,  //texWidth 
					256,  //texHeight 
					new float[]{0f,0f,1f,1f}
			);
		
		// This gives 128 columns in 32 tiles of 4, spaced 0.5 apart and spanning x from 0 to 64.
		meshes[1] = meshBuilder.buildGrid
			(
					64.0f, //width 
					10.0f, //height 
					0.0f, //originX 
					-4.0f, //originY 
					data, //XPosistions 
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
		
		// Linear filtering blends neighbouring texels, which is why MeshBuilder insets tile edges
		// by half a texel.
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}
}
