/*
 * Mutable pair of a key and a value string. Both start null, and the setters take any value.
 */
package com.velrerio.vitae.model;

public class KeyValue {
	private String key;
	private String value;
	public final String getKey() {
		return key;
	}
	public final void setKey(String key) {
		this.key = key;
	}
	public final String getValue() {
		return value;
	}
	public final void setValue(String value) {
		this.value = value;
	}
}
