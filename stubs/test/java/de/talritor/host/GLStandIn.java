package de.talritor.host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stands in for the GPU: a GL20 (and the old GL10 that the renderer callbacks take) that draws
 * nothing. Calls that return an int hand out a new id (textures, shaders, programs, buffers,
 * uniform and attribute locations), shaders compile and programs link, logs are empty, and the
 * version string is "OpenGL ES 2.0". All other calls do nothing.
 */
public class GLStandIn implements InvocationHandler {

	private int lastId;

	/** A new stand-in; the object is both a GL20 and a javax.microedition.khronos.opengles.GL10. */
	public static Object create () {
		return Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
			new Class<?>[] {GL20.class, javax.microedition.khronos.opengles.GL10.class}, new GLStandIn());
	}

	@Override
	public Object invoke (Object proxy, Method method, Object[] args) {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		switch (name) {
		case "equals":
			return proxy == args[0];
		case "hashCode":
			return System.identityHashCode(proxy);
		case "toString":
			return "GLStandIn";
		case "glGetError":
			return GL20.GL_NO_ERROR;
		case "glCheckFramebufferStatus":
			return GL20.GL_FRAMEBUFFER_COMPLETE;
		case "glGetString":
			// The same string comes back for every name, GL_EXTENSIONS and GL_VENDOR included,
			// unlike GL, which answers per name.
			return "OpenGL ES 2.0";
		case "glGetShaderiv":
		case "glGetProgramiv":
			answerStatus((Integer)args[1], (IntBuffer)args[2]);
			return null;
		}
		// A new id on each call, so repeated glGetUniformLocation calls for one name give
		// different locations, unlike GL.
		if (type == int.class) return ++lastId;
		if (type == String.class) return "";
		if (type == boolean.class) return false;
		if (type == float.class) return 0f;
		if (type == long.class) return 0L;
		return null;
	}

	/** Shaders compile and programs link; a program has no active uniforms or attributes, so
	 * ShaderProgram asks for each location by name and gets a new id. */
	private void answerStatus (int pname, IntBuffer params) {
		int value = 0;
		if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) value = 1;
		params.put(params.position(), value);
	}
}
