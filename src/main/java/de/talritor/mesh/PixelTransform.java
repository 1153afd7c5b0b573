/*
 * A per-pixel color mapping: implementations read four bytes from src and write four bytes to dst.
 */
package de.talritor.mesh;

/** Maps one RGBA pixel (four bytes) to another. */
public interface PixelTransform {
	public void apply(byte[] src, byte[] dst);
}
