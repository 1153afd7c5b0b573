/*
 * Stores values in the activity's private preferences file. Objects are Java-serialized and
 * Base64-encoded into strings, and a flag is either the string "true" or a removed key. Rating and
 * sharing events turn into such flags, and the other game events are ignored. Every write goes
 * through putString, which applies the edit without waiting for it to reach disk.
 */
package de.talritor.grm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import de.talritor.grm.storage.GameEventListener;
import de.talritor.grm.storage.PreferenceStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The platform side the game needs: the activity's shared preferences, and the record of what the
 * player did outside the game. Rating (onRate) and sharing (onShare) set the flags
 * "hasRated" and "hasShared" that unlock their extra levels.
 */
public class GameBridge implements PreferenceStore, GameEventListener {
	private final SharedPreferences preferences;

	public GameBridge(final GRMActivity activity) {
		// Every key lives in the one preferences file "grm", which MODE_PRIVATE keeps private to
		// the app.
		preferences = activity.getSharedPreferences("grm", Context.MODE_PRIVATE);
	}

	@Override
	public void putObject(final String key, final Serializable value) {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			// Closing the stream after the write flushes the object into the byte buffer before it
			// is read out.
			final ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
		} catch (IOException e) {
			// A value that cannot be serialized raises an unchecked exception, so the store is
			// never written with partial bytes.
			throw new IllegalStateException(e);
		}
		// NO_WRAP keeps the encoding on one line, and getObject decodes with the same flag.
		putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
	}

	/** Null when nothing or nothing readable was stored under the key */
	@Override
	public Serializable getObject(final String key) {
		final String text = readString(key);
		if (text == null) {
			return null;
		}
		try {
			// Stream or class errors while reading end in the catch below and read as null, the
			// same result as an empty key.
			return (Serializable) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).readObject();
		} catch (IOException | ClassNotFoundException e) {
			return null;
		}
	}

	/** A null value removes the key */
	@Override
	public void putString(final String key, final String value) {
		preferences.edit().putString(key, value).apply();
	}

	@Override
	public String readString(final String key) {
		return preferences.getString(key, null);
	}

	@Override
	public void setFlag(final String key, final boolean value) {
		// Clearing a flag stores null, which removes the key, so a cleared flag reads exactly like
		// one that was never set.
		putString(key, value ? "true" : null);
	}

	@Override
	public void onRate() {
		setFlag("hasRated", true);
	}

	@Override
	public void onShare() {
		setFlag("hasShared", true);
	}

	// Nothing is recorded for the other moments.
	@Override
	public void setLevel(final int level) { }

	@Override
	public void onStart() { }

	@Override
	public void onStop() { }

	@Override
	public void onPlayerDeath() { }

	@Override
	public void onGravityFlip() { }
}
