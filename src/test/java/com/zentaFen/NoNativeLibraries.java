/*
 * Switches SoLoader to test mode before each Application is created, so Fresco's start in the JVM
 * no longer tries to load Android native libraries that are not there.
 */
package com.zentaFen;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric plugin (registered in META-INF/services), run before each test's Application is created:
 * the JVM has no Android .so files and Robolectric's ApplicationInfo has no nativeLibraryDir, on which
 * SoLoader.init (called by Fresco.initialize in ZentaFenApplication) fails. Test mode makes SoLoader a
 * no-op; the app's Fresco configuration uses no native code.
 */
public class NoNativeLibraries implements TestEnvironmentLifecyclePlugin {
	@Override
	public void onSetupApplicationState() {
		SoLoader.setInTestMode();
	}
}
