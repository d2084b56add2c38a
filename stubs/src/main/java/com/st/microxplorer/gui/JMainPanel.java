package com.st.microxplorer.gui;

import com.st.microxplorer.plugin.IPluginColorsManager;

import javax.swing.JTabbedPane;

/**
 * Plain stand-in for the host application's main panel: it holds the views' tabs.
 */
public class JMainPanel extends JTabbedPane {

	private final IPluginColorsManager colorsManager = new IPluginColorsManager() {};

	public IPluginColorsManager getColorsManager() {
		return colorsManager;
	}
}
