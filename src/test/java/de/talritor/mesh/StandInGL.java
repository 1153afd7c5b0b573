/*
 * Fills the static Gdx fields so that textures and meshes can be built in plain unit tests;
 * install must be called before creating any of them.
 */
package de.talritor.mesh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import de.talritor.host.GLStandIn;

import java.lang.reflect.Proxy;

/** Meshes, Pixmaps and Textures without a window: the gdx natives, the GL stand-in, and a Graphics that
 * offers no extensions (Texture asks for anisotropic filtering). */
final class StandInGL {

	static void install() {
		GdxNativesLoader.load();
		Gdx.gl = Gdx.gl20 = (GL20) GLStandIn.create();
		Gdx.gl30 = null;
		// Every other Graphics call answers null, so a method returning a primitive would throw on
		// unboxing.
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class },
				(proxy, method, args) -> method.getName().equals("supportsExtension") ? false : null);
	}
}
