/*
 * A pass-through PixelTransform that copies the first four bytes, one RGBA pixel, unchanged.
 */
package de.talritor.mesh;

/** Copies each pixel unchanged. */
public class IdentityPixelTransform implements PixelTransform {
	@Override
	public void apply(byte[] src, byte[] dst) {
		System.arraycopy(src, 0, dst, 0, 4);
	}
}
