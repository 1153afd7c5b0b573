package de.talritor.mesh;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Provides functionalities for using TextureRegions.
 */
public class TextureRegions 
{
	/**
	 * Insets a texture region by half a texel.
	 */
	public static TextureRegion insetRegion(TextureRegion region)
	{
		
		// These are the region bounds in whole texels; they are converted to normalised UVs below.
		float u1 = region.getRegionX();
		float v1 = region.getRegionY();
		
		float u2 = u1 + region.getRegionWidth();
		float v2 = v1 + region.getRegionHeight();
		
		float invWidth = 1f/region.getTexture().getWidth();
		float invHeight = 1f/region.getTexture().getHeight();
		
		// Each edge moves half a texel inward. Example: a full texture 256 wide gets U from
		// 0.5/256 to 255.5/256. The region passed in is modified and then returned.
		region.setRegion((u1 + 0.5f) * invWidth, (v1 + 0.5f) * invHeight, (u2 -0.5f) * invWidth, (v2 - 0.5f) * invHeight);
		
		return region;
	}
	
	/**
	 * Gets UV-coordinates of a TextureRegion. 
	 * 
	 * @see TextureRegion#getU()
	 * @see TextureRegion#getV()
	 * @see TextureRegion#getU2()
	 * @see TextureRegion#getV2()
	 * 
	 * @param region The TextureRegion to get UVs of.
	 * @return float[] in the order U, V, U2, V2.
	 */
	public static float[] getUVs(TextureRegion region)
	{
		// This order matches the uvs parameter of buildGrid and buildStrip.
		return new float[]{region.getU(),region.getV(),region.getU2(),region.getV2()};
	}
}
