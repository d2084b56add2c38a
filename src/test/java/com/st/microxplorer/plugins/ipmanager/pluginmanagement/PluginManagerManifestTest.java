/*
 * Writes five files ending in .jar into a temporary folder and checks which of them
 * PluginManagerManifest turns into plug-ins. Only two qualify: the jar whose manifest names the
 * plug-in class and its details, and the jar named after that class. Plugin, a minimal GPIO
 * plug-in, also serves RegisterViewForDebugTest.
 */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PluginManagerManifestTest {

	/**
	 * It is public and static with a public no-argument constructor, so reflection can build it
	 * from its name.
	 */
	public static class Plugin extends IPUIPlugin {
		@Override
		public Component getUI() {
			return null;
		}

		@Override
		public String getIpMatch() {
			return "GPIO";
		}
	}

	@TempDir
	File folder;

	/**
	 * A jar holding only a manifest with the given main attributes, or no manifest when null.
	 */
	File jar(String name, String... attributes) throws Exception {
		File file = new File(folder, name);
		// A call with no attributes passes an empty array, not null, and still writes a manifest
		// holding only Manifest-Version.
		if (attributes == null) {
			new JarOutputStream(new FileOutputStream(file)).close();
			return file;
		}
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// Attributes come as name, value pairs; an odd count throws.
		for (int i = 0; i < attributes.length; i += 2)
			manifest.getMainAttributes().putValue(attributes[i], attributes[i + 1]);
		new JarOutputStream(new FileOutputStream(file), manifest).close();
		return file;
	}

	@Test
	void loadsPluginJarsAndSkipsTheRest() throws Exception {
		File full = jar("full.jar", "Plugin-Class", Plugin.class.getName(), "Plugin-Name", "GPIO", "Plugin-Description",
				"pins", "Plugin-Version", "2.1", "Plugin-License", "BSD", "Plugin-Provider", "maker");
		// This jar's manifest has no Plugin-Class. other.jar names a class that is not an
		// IPUIPlugin, no-manifest.jar has no manifest, and text.jar is not a zip.
		jar(Plugin.class.getName() + ".jar");
		jar("other.jar", "Plugin-Class", "java.lang.Object");
		jar("no-manifest.jar", (String[]) null);
		Files.writeString(new File(folder, "text.jar").toPath(), "no jar");

		List<IPUIPlugin> plugins = new PluginManagerManifest(folder).getPlugins();

		assertEquals(2, plugins.size());
		// The test does not rely on the order of getPlugins; the plug-in that has a name is taken
		// as the one from full.jar.
		IPUIPlugin loaded = plugins.get(0).getName() != null ? plugins.get(0) : plugins.get(1);
		IPUIPlugin byName = plugins.get(0) == loaded ? plugins.get(1) : plugins.get(0);
		assertEquals(List.of("GPIO", "pins", "2.1", "BSD", "maker"), List.of(loaded.getName(), loaded.getDescription(),
				loaded.getVersion(), loaded.getLicense(), loaded.getProvider()));
		assertArrayEquals(new URL[] { full.toURI().toURL() }, ((URLClassLoader) loaded.getPluginClassLoader()).getURLs());
		// The other plug-in is the test's own Plugin class and carries no manifest details.
		assertEquals(Plugin.class, byName.getClass());
		assertNull(byName.getVersion());
	}

	@Test
	void pluginManagerStillLoadsAfterTheView() {
		new IpPluginManagement();
		assertNotNull(IpPluginManagement.getPluginManager());
	}
}
