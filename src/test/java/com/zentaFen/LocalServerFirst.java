/*
 * Starts a fresh local server before each Application is created and leaves it in a static field
 * for ServerTestBase.
 */
package com.zentaFen;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import stubs.LocalServer;

/**
 * Robolectric plugin (registered in META-INF/services), run before each test's Application is created: starts the
 * local server as the app's proxy target, as the real servers are up before the app starts, so that the start's own
 * requests (the install report) reach it. A server still up from an earlier test is stopped first; ServerTestBase
 * takes the new one and stops it after its test.
 */
public class LocalServerFirst implements TestEnvironmentLifecyclePlugin {
	/**
	 * Static, because the plugin and the test are separate objects; it holds the server of the
	 * test that is starting.
	 */
	static LocalServer server;

	@Override
	public void onSetupApplicationState() {
		if (server != null) {
			server.stop();
		}
		server = new LocalServer();
		try {
			server.startAsProxy();
		} catch (IOException e) {
			// The plugin method cannot throw checked exceptions, so a failed start is rethrown
			// unchecked and aborts the setup.
			throw new UncheckedIOException(e);
		}
	}
}
