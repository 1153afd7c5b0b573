/*
 * Key-based storage of serializable objects and strings; readString returning null marks an unset
 * key.
 */
package de.talritor.grm.storage;

import java.io.Serializable;

public interface PreferenceStore {

	public void putObject(String key, Serializable value);
	
	public Serializable getObject(String key);
	
	public void putString(String key, String value);
	
	public String readString(String key);
}
