package de.talritor.mesh;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

import java.nio.ByteBuffer;

/**
 * Texture recolouring and conversions between RGB and HSV.
 */
public class ColorSpaceUtil
{
	/**
	 * These shared scratch buffers avoid an allocation per pixel. Because of them, recolor must
	 * not run on two threads at once.
	 */
	private static final byte[] srcPixel = new byte[4];
	private static final byte[] dstPixel = new byte[4];
	public static final PixelTransform identityTransform = new IdentityPixelTransform();

	/**
	 * Perform a colour-space transform on all pixels in a texture. The texture
	 * is expected to be in format {@link Pixmap.Format#RGBA8888}.
	 * 
	 * @return A new texture with the transformed pixels and the filters of the
	 *         original texture.
	 */
	public static Texture recolor(Texture texture, PixelTransform transform)
	{
		TextureData textureData = texture.getTextureData();
		// consumePixmap needs prepared data, and preparing it here lets unprepared textures be
		// recoloured.
		if(!textureData.isPrepared())
			textureData.prepare();
		Pixmap pixmap = textureData.consumePixmap();
		assert pixmap.getFormat() == Format.RGBA8888;
		Pixmap recoloredPixmap = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), Format.RGBA8888);
		ByteBuffer pixels = pixmap.getPixels();
		ByteBuffer recoloredPixels = recoloredPixmap.getPixels();
		// The loop steps one 4-byte RGBA pixel at a time. Absolute get and put leave both buffer
		// positions untouched.
		for(int i = 0; i < pixels.limit(); i += 4)
		{
			srcPixel[0] = pixels.get(i);
			srcPixel[1] = pixels.get(i + 1);
			srcPixel[2] = pixels.get(i + 2);
			srcPixel[3] = pixels.get(i + 3);
			transform.apply(srcPixel, dstPixel);
			recoloredPixels.put(i, dstPixel[0]);
			recoloredPixels.put(i + 1, dstPixel[1]);
			recoloredPixels.put(i + 2, dstPixel[2]);
			recoloredPixels.put(i + 3, dstPixel[3]);
		}
		// A pixmap that the texture data hands over is the caller's to dispose.
		if(textureData.disposePixmap())
			pixmap.dispose();
		Texture recolored = new Texture(recoloredPixmap);
		recolored.setFilter(texture.getMinFilter(), texture.getMagFilter());
		return recolored;
	}

	/**
	 * Convert an RGB triple into an HSV triple. The hue is written in the
	 * range 0-1 (or -1 if it is undefined), the value is the largest RGB
	 * component.
	 */
	public static void rgbToHsv(float[] rgb, float[] hsv)
	{
		float r = rgb[0], g = rgb[1], b = rgb[2];
		float min = Math.min(Math.min(r, g), b);
		float max = Math.max(Math.max(r, g), b);
		float delta = max - min;
		// A max of 0 means black, where computing saturation as delta / max would be 0/0.
		if(max != 0f)
		{
			float h, s;
			if(delta == 0f)
			{
				// grey: hue has no meaning
				h = 0f;
			}
			else if(r == max)
			{
				// Example: r=1, g=0.5, b=0 gives h=0.5 and then 30 degrees. The stored hue is
				// 0.0833, with s=1 and v=1.
				h = (g - b) / delta;
			}
			else if(g == max)
			{
				h = 2f + (b - r) / delta;
			}
			else
			{
				h = 4f + (r - g) / delta;
			}
			h *= 60f;
			// When red is the largest component and b > g, the hue comes out negative. Wrapping
			// brings it into 0..360 before scaling to 0..1.
			if(h < 0f)
			{
				h += 360f;
			}
			s = delta / max;
			writeComponents(h / 360f, s, max, hsv);
		}
		else
		{
			// r = g = b = 0: s = 0, h is undefined
			writeComponents(-1f, 0f, max, hsv);
		}
	}

	/**
	 * Convert an HSV triple with the hue in the range 0-1 into an RGB triple.
	 */
	public static void hsvToRgb(float[] hsv, float[] rgb)
	{
		int i;
		float f, p, q, t;
		float h = hsv[0], s = hsv[1], v = hsv[2];
		// The hue splits into six 60-degree sectors, with i as the sector and f the position
		// inside it. Example: h=0.25 gives i=1 and f=0.5. With s=v=1 that yields r=0.5, g=1, b=0.
		i = (int) Math.floor(h * 6);
		f = h * 6 - i;
		p = v * (1 - s);
		q = v * (1 - f * s);
		t = v * (1 - (1 - f) * s);
		// h=1 gives i=6, which folds back to the red sector. Java's % keeps the sign, so a
		// negative hue can reach the default branch and give black.
		switch(i % 6)
		{
		case 0:
			// The locals h, s and v are reused here to carry r, g and b.
			h = v; s = t; v = p;
			break;
		case 1:
			h = q; s = v; v = p;
			break;
		case 2:
			h = p; s = v; v = t;
			break;
		case 3:
			h = p; s = q; v = v;
			break;
		case 4:
			h = t; s = p; v = v;
			break;
		case 5:
			h = v; s = p; v = q;
			break;
		default:
			h = 0; s = 0; v = 0;
		}
		writeComponents(h, s, v, rgb);
	}

	private static void writeComponents(float c0, float c1, float c2, float[] out)
	{
		out[0] = c0;
		out[1] = c1;
		out[2] = c2;
	}

}
