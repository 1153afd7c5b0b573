/*
 * Draws a backdrop for one half of the view. loadRegions fetches a background tile and a light
 * tile named by a prefix, and the two draw methods tile them across a sizeX by sizeY area. The
 * sign of initialY picks the layout. When initialY is negative, every tile is turned 180 degrees
 * and the vertical offsets swap, mirroring the drawing made for a non-negative initialY.
 * loadRegions must run before either draw method.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.talritor.mesh.TextureRegions;

public class BackdropRenderer {

	private TextureRegion backgroundRegion;
	private TextureRegion lightRegion;

	final BackgroundRenderer owner;

	public BackdropRenderer( final BackgroundRenderer owner )
	{
		this.owner = owner;
	}

	/**
	 * Both names share the prefix, so each backdrop variant needs a matching Background and Light
	 * pair in the atlas.
	 */
	void loadRegions( final TextureAtlas atlas , final String prefix )
	{
		backgroundRegion = TextureRegions.insetRegion( atlas.findRegion( prefix + "Background" ) );
		lightRegion = TextureRegions.insetRegion( atlas.findRegion( prefix + "Light" ) );
	}

	void drawLight( final SpriteBatch batch , final float initialX , final float initialY , final float sizeX , final float sizeY )
	{
		// Draws four light tiles side by side, each a quarter of sizeX wide and half of sizeY
		// tall. The origin (sizeX/8, sizeY/4) is the tile centre, so the 180-degree turn spins
		// each tile in place. For example, sizeX 4 places tiles at initialX + 0, 1, 2 and 3, each
		// one unit wide.
		for ( int i = 0 ; i < 4 ; i++ )
		{
			batch.draw( lightRegion , initialX + ( i * sizeX / 4 ) , initialY + ( initialY < 0 ? sizeY / 2 : 0 ) , sizeX / 8 , sizeY / 4 , sizeX / 4 , sizeY / 2 , 1f , 1f , initialY < 0 ? 180 : 0 );
		}
	}

	void drawBackground( final SpriteBatch batch , final float initialX , final float initialY , final float sizeX , final float sizeY )
	{
		// Draws a 16 by 8 grid of tiles, each sizeX/16 by sizeY/16, so the grid covers half of
		// sizeY. A non-negative initialY lifts the grid by sizeY/2. For example, sizeY 2 gives
		// rows from 0 to 0.875 above initialY + 1.
		for ( int x = 0 ; x < 16 ; x++ )
			for ( int y = 0 ; y < 8 ; y++ )
				batch.draw( backgroundRegion , initialX + ( x * sizeX / 16 ) , initialY + ( y * sizeY / 16 ) + ( initialY < 0 ? 0 : sizeY / 2 ) , sizeX / 32 , sizeX / 32 , sizeX / 16 , sizeY / 16 , 1f , 1f , initialY < 0 ? 180 : 0 );
	}

}
