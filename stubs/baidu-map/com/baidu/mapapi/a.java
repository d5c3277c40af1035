/*
 * Stand-in for the map SDK's manager (the SDK is served by no registry here). It draws no map:
 * it only keeps the key, the started state and the registered listeners, so that the map screen runs.
 */
package com.baidu.mapapi;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class a {
	private static a current;
	private final Application application;
	private final List<f> listeners = new ArrayList<f>();
	private String key;
	private boolean started;

	public a(Application application) {
		this.application = application;
		current = this;
	}

	/** The manager made last, or null once it is destroyed. */
	public static a a() {
		return current;
	}

	/** Initialises the manager with the app's key. */
	public boolean a(String key) {
		this.key = key;
		return key != null;
	}

	/** Registers a listener once. */
	public void a(f listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Starts the manager. */
	public boolean b() {
		started = true;
		return true;
	}

	/** Stops the manager. */
	public boolean c() {
		started = false;
		return true;
	}

	/** Destroys the manager. */
	public void d() {
		started = false;
		listeners.clear();
		if (current == this) {
			current = null;
		}
	}

}
