/*
 * Registers plug-in classes with IpPluginManagement, then starts IPPluginView on a one-peripheral
 * MCU file. It checks that the GPIO plug-in is kept and that it opens from the GPIO button. The
 * test assumes the static plug-in list is empty when it starts.
 */
package com.st.microxplorer.plugins.ipmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.microxplorer.plugins.gpio.GpioPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.PluginManagerManifestTest;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegisterViewForDebugTest {

	/**
	 * Has only a one-argument constructor, so it cannot be built without arguments and its
	 * registration must fail.
	 */
	public static class NoDefaultConstructor extends PluginManagerManifestTest.Plugin {
		public NoDefaultConstructor(String ip) {
		}
	}

	@TempDir
	File folder;

	@Test
	void pluginRegisteredBeforeStartOpensOnGpioClick() throws Exception {
		assertTrue(IpPluginManagement.registerViewForDebug(GpioPlugin.class));
		assertFalse(IpPluginManagement.registerViewForDebug(String.class));
		assertFalse(IpPluginManagement.registerViewForDebug(NoDefaultConstructor.class));
		// Copied so the checks below compare with what registration alone added: one plug-in, the
		// GPIO one.
		List<IPUIPlugin> registered = List.copyOf(IpPluginManagement.listOfPluginIP);
		assertEquals(1, registered.size());

		File mcuFile = new File(folder, "mcu.txt");
		Files.writeString(mcuFile.toPath(), "ip GPIO\npin PA1 set\n");
		// An empty input stream gives end of input at once to anything reading the console.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		IPPluginView.main(new String[] { mcuFile.getPath() });

		List<IPUIPlugin> plugins = IpPluginManagement.listOfPluginIP;
		assertTrue(plugins.contains(registered.get(0)));
		int size = plugins.size();
		// Building another IpPluginManagement must neither add nor drop plug-ins.
		new IpPluginManagement();
		assertEquals(size, IpPluginManagement.listOfPluginIP.size());

		IPUIPlugin plugin = registered.get(0);
		// A plug-in registered by class has no plug-in class loader, unlike one read from a jar.
		assertNull(plugin.getPluginClassLoader());
		JButton gpio = null;
		for (Frame frame : Frame.getFrames())
			if (IPPluginViewTest.gpioButton(frame) != null)
				gpio = IPPluginViewTest.gpioButton(frame);
		JDialog dialog = IPPluginViewTest.openGpioDialog(gpio, plugin);
		assertTrue(dialog.isShowing());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}
}
