/*
 * Pins down MeshBuilder's two layouts, a tiled grid of columns and a strip that runs along a data
 * series and back down to a baseline. Each test reads the mesh's vertices (x, y, z, u, v) and
 * indices back in order.
 */
package de.talritor.mesh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Mesh;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Static meshes keep a copy of their data in their buffer objects (on the stand-in GL too): getVertices/getIndices read it. */
public class MeshBuilderTest {

	@Before
	public void gl() {
		// Runs before every test, because building a Mesh needs Gdx.gl.
		StandInGL.install();
	}

	@Test
	public void gridPlacesColumnsWithInsetFlippedUVsPerTileAndRestartsTheStripAtEachTile() {
		// Five heights bound four columns: tops[i] is the top at boundary x = 1 + 2i, so the
		// boundary at x 5 carries height 5 in both tiles.
		float[] tops = { 3, 4, 5, 6, 7 };
		// 4 columns, 2 per tile, 8 wide from x 1, bottom at -2; an 8 x 4 texture; UVs 0.25..0.75, 0.5..1
		Mesh mesh = new MeshBuilder().buildGrid(8, 0, 1, -2, tops, 2, 1, 1, 8, 4, new float[] { 0.25f, 0.5f, 0.75f, 1 });
		// l and r pull U inward by a sixteenth of the 0.5-wide range, and top and bottom pull V
		// inward by an eighth of it. With flip 1 the bottom row takes the V near 1, here 0.9375.
		float l = 0.25f + 0.5f / 16, r = 0.25f + 0.5f * 15 / 16, bottom = 0.5f + 0.5f * 7 / 8, top = 0.5f + 0.5f / 8;
		assertArrayEquals(new float[] {
				1, -2, 0, l, bottom, 3, -2, 0, .5f, bottom, 5, -2, 0, r, bottom, // tile 1
				1, 3, 0, l, top, 3, 4, 0, .5f, top, 5, 5, 0, r, top,
				5, -2, 0, l, bottom, 7, -2, 0, .5f, bottom, 9, -2, 0, r, bottom, // tile 2
				5, 5, 0, l, top, 7, 6, 0, .5f, top, 9, 7, 0, r, top }, mesh.getVertices(new float[mesh.getNumVertices() * 5]), 1e-6f);
		short[] indices = new short[mesh.getNumIndices()];
		mesh.getIndices(indices);
		// Each tile alternates bottom vertex i with top vertex i + 3. Tile 2 continues at 6 with
		// no repeat in between, and the last index appears twice.
		assertArrayEquals(new short[] { 0, 3, 1, 4, 2, 5, 6, 9, 7, 10, 8, 11, 11 }, indices);
		// Flip 0 turns V the other way
		float[] unflipped = new MeshBuilder().buildGrid(8, 0, 1, -2, tops, 2, 1, 0, 8, 4, new float[] { 0.25f, 0.5f, 0.75f, 1 })
				.getVertices(new float[60]);
		// Offsets 4 and 19 are the V of vertex 0 (bottom left) and of vertex 3 (top left).
		assertArrayEquals(new float[] { top, bottom }, new float[] { unflipped[4], unflipped[19] }, 1e-6f);
	}

	@Test
	public void stripRunsAlongTheDataThenBackDownToTheBottomWithAnExtraPairAtEachPeriodStart() {
		float[] data = new float[13];
		for (int i = 0; i < data.length; i++) {
			data[i] = i;
		}
		// As a track section uses it: 1 wide, period 1, 11 columns; band 1 high, bottom at -2, from x 3
		Mesh mesh = new MeshBuilder().buildStrip(1, 1, 1, 3, -2, data, new float[] { .2f, .4f, .6f, .8f }, 1, 11);
		float[] v = mesh.getVertices(new float[mesh.getNumVertices() * 5]);
		// 11 columns of two vertices give 22. The two period starts (columns 0 and 10) add a pair
		// each, and the return pass adds 11 pairs, which makes 48.
		assertEquals(48, v.length / 5);
		float[][] expected = {
				{ 3, 1, 0, .6f, .4f }, { 3, 2, 0, .6f, .8f }, // period start: the pair closing at maxU
				{ 3, 1, 0, .2f, .4f }, { 3, 2, 0, .2f, .8f }, // column 0
				{ 3.1f, 2, 0, .24f, .4f }, { 3.1f, 3, 0, .24f, .8f } }; // column 1
		for (int i = 0; i < expected.length; i++) {
			assertArrayEquals("vertex " + i, expected[i], Arrays.copyOfRange(v, i * 5, i * 5 + 5), 1e-5f);
		}
		assertArrayEquals(new float[] { 4, 11, 0, .6f, .4f, 4, 12, 0, .6f, .8f, 4, 11, 0, .2f, .4f, 4, 12, 0, .2f, .8f },
				Arrays.copyOfRange(v, 22 * 5, 26 * 5), 1e-5f); // column 10 starts the next period
		assertArrayEquals(new float[] { 4, 12, 0, .6f, .8f, 4, -2, 0, .6f, .8f }, // the return pass, from column 10
				Arrays.copyOfRange(v, 26 * 5, 28 * 5), 1e-5f);
		assertArrayEquals(new float[] { 3, 2, 0, .2f, .8f, 3, -2, 0, .2f, .8f }, Arrays.copyOfRange(v, 46 * 5, 48 * 5), 1e-5f);
		short[] indices = new short[mesh.getNumIndices()];
		mesh.getIndices(indices);
		short[] inOrder = new short[48];
		for (short i = 0; i < inOrder.length; i++) {
			inOrder[i] = i;
		}
		assertArrayEquals(inOrder, indices);
		// With period 2, column 1 at x 0.1 is a twentieth of the way along the UVs
		float[] twice = new MeshBuilder().buildStrip(1, 2, 1, 3, -2, data, new float[] { .2f, .4f, .6f, .8f }, 1, 11)
				.getVertices(new float[48 * 5]);
		// Offset 4 * 5 + 3 is column 1's first U: .2 + (.6 - .2) * .1 / 2 = .22, against .24 with
		// period 1.
		assertEquals(.22f, twice[4 * 5 + 3], 1e-5f);
	}
}
