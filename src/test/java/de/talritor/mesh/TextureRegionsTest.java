/*
 * Checks insetRegion and getUVs on a region of a 16 x 8 texture.
 */
package de.talritor.mesh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Test;

public class TextureRegionsTest {

	@Test
	public void insetMovesEachEdgeHalfATexelInwardAndUVsComeAsUVU2V2() {
		StandInGL.install();
		TextureRegion region = new TextureRegion(new Texture(16, 8, Pixmap.Format.RGBA8888), 4, 2, 8, 4);
		assertSame(region, TextureRegions.insetRegion(region));
		// Texels 4..12 across 16 and 2..6 down 8 become 4.5..11.5 and 2.5..5.5 after the
		// half-texel inset, each divided by the texture size.
		assertArrayEquals(new float[] { 4.5f / 16, 2.5f / 8, 11.5f / 16, 5.5f / 8 }, TextureRegions.getUVs(region), 1e-6f);
	}
}
