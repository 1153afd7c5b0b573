/*
 * Checks ColorSpaceUtil from both sides: rgbToHsv and hsvToRgb on sample colours, including the
 * cases where hue is undefined, and recolor, which builds a new texture from a per-pixel channel
 * transform and keeps the source texture's filters.
 */
package de.talritor.mesh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

import java.io.File;

import org.junit.Test;

public class ColorSpaceUtilTest {

	@Test
	public void hsvConversionsRoundTripWithGreyBlackAndWrappingHues() {
		// Each row holds r, g, b and then the expected h, s, v, with hue as a fraction of a full
		// turn. In row two, max is .9, min is .1 and delta is .8, so hue is 60 * (.1 - .4) / .8 =
		// -22.5 degrees, which wraps to 337.5, and saturation is .8 / .9 = 8/9.
		float[][] rgbHsv = { { 1, .5f, 0, 30 / 360f, 1, 1 }, // red largest
				{ .9f, .1f, .4f, 337.5f / 360f, 8 / 9f, .9f }, // red largest, blue above green: a negative hue wraps
				{ .2f, .6f, .4f, 150 / 360f, 2 / 3f, .6f }, // green largest
				{ .3f, .1f, .9f, 255 / 360f, 8 / 9f, .9f }, // blue largest
				{ .5f, .5f, .5f, 0, 0, .5f } }; // grey: hue 0
		float[] hsv = new float[3], rgb = new float[3];
		for (float[] c : rgbHsv) {
			ColorSpaceUtil.rgbToHsv(new float[] { c[0], c[1], c[2] }, hsv);
			assertArrayEquals(new float[] { c[3], c[4], c[5] }, hsv, 1e-5f);
			ColorSpaceUtil.hsvToRgb(hsv, rgb);
			assertArrayEquals(new float[] { c[0], c[1], c[2] }, rgb, 1e-5f);
		}
		ColorSpaceUtil.rgbToHsv(new float[3], hsv);
		assertArrayEquals("black has no hue", new float[] { -1, 0, 0 }, hsv, 0);
		ColorSpaceUtil.hsvToRgb(new float[] { 1, 1, 1 }, rgb);
		assertArrayEquals("hue 1 is red again", new float[] { 1, 0, 0 }, rgb, 0);
	}

	@Test
	public void recolorTransformsEveryPixelIntoANewTextureWithTheOriginalsFilters() {
		StandInGL.install();
		Pixmap pixmap = new Pixmap(2, 1, Pixmap.Format.RGBA8888);
		// Without Blending.None, drawPixel would blend these partly transparent colours over the
		// empty pixmap instead of storing them as given.
		pixmap.setBlending(Pixmap.Blending.None);
		pixmap.drawPixel(0, 0, 0x11223344);
		pixmap.drawPixel(1, 0, 0xaabbccdd);
		Texture texture = new Texture(pixmap);
		texture.setFilter(TextureFilter.Linear, TextureFilter.Nearest);
		// Swaps red and blue in each pixel, so 0x11223344 (r 11, g 22, b 33, a 44) becomes
		// 0x33221144.
		Texture swapped = ColorSpaceUtil.recolor(texture, (src, dst) -> {
			dst[0] = src[2];
			dst[1] = src[1];
			dst[2] = src[0];
			dst[3] = src[3];
		});
		Pixmap out = swapped.getTextureData().consumePixmap();
		assertEquals(0x33221144, out.getPixel(0, 0));
		assertEquals(0xccbbaadd, out.getPixel(1, 0));
		assertEquals(TextureFilter.Linear, swapped.getMinFilter());
		assertEquals(TextureFilter.Nearest, swapped.getMagFilter());

		// As CirclePool copies a loaded texture, whose data gave its pixmap away on upload
		FileHandle file = new FileHandle(new File("data/test.png"), FileType.Classpath) { };
		Texture copy = ColorSpaceUtil.recolor(new Texture(file), ColorSpaceUtil.identityTransform);
		// ByteBuffer equality compares the remaining bytes, so every pixel of the copy must match
		// the file decoded afresh.
		assertEquals(new Pixmap(file).getPixels(), copy.getTextureData().consumePixmap().getPixels());
	}
}
