/*
 * Supplies the "Configuration" plugin view, whose UI is a split pane built by IpPluginManagement
 * with the parent panel's colors manager. The other PluginView hooks do nothing or return empty
 * results. main starts the console, then registers this view for debugging, retrying until
 * registration succeeds.
 */
package com.st.microxplorer.plugins.ipmanager;

import com.st.microxplorer.gui.IOConfigurator;
import com.st.microxplorer.plugin.IPluginMenuBar;
import com.st.microxplorer.plugin.IPluginToolBar;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Component;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

public class IPPluginView extends PluginView {
	
	IpPluginManagement pluginManagement;

	@Override
	public Component getUI() {
		// The pane is built only on the first call and reused afterwards; parentPanel must already
		// be set by then, since its colors manager is read here.
		if(pluginManagement == null) {
			pluginManagement = new IpPluginManagement(parentPanel.getColorsManager());
			pluginManagement.createSplitePane();

		}
		return pluginManagement.getSplitePane();
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public void updateToolBars(IPluginToolBar toolbar) {

	}

	@Override
	public void updateMenuBar(IPluginMenuBar menu) {

	}

	@Override
	public void updateOutputTab(JTabbedPane outputTab) {

	}

	@Override
	public String getName() {
		return "Configuration";
	}

	@Override
	public void resize() {

	}

	@Override
	public boolean generateTextReport(PrintWriter out) {
		// No report is written, so false is always returned.
		return false;
	}

	@Override
	public List<String> generateCode(String strPathFile) {
		return new ArrayList<String>();
	}

	@Override
	public void skipToError(String error) {

	}

	/**
	 *  Start the MicroXplorer console and register this view for debugging
	 * @param args
	 */
	public static void main(String[] args) {
		IOConfigurator.main(args);
		Class<?> pluginClass = IPPluginView.class;
		boolean registered = IOConfigurator.registerViewForDebug(pluginClass);
		// Retries with no pause until registerViewForDebug returns true, so this loop spins while
		// the console is not yet ready to accept the view.
		while(!registered)
			registered = IOConfigurator.registerViewForDebug(pluginClass);
	}
}
