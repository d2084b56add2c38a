package com.st.microxplorer.plugin;

import com.st.microxplorer.gui.JMainPanel;

import java.awt.Component;
import java.io.PrintWriter;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * Plain stand-in for the host application's view of a plug-in: the host sets parentPanel, then
 * adds getUI() as a tab named getName() when isVisible().
 */
public abstract class PluginView {

	public JMainPanel parentPanel;

	public abstract Component getUI();

	public abstract boolean isVisible();

	public abstract void updateToolBars(IPluginToolBar toolbar);

	public abstract void updateMenuBar(IPluginMenuBar menu);

	public abstract void updateOutputTab(JTabbedPane outputTab);

	public abstract String getName();

	public abstract void resize();

	public abstract boolean generateTextReport(PrintWriter out);

	public abstract List<String> generateCode(String strPathFile);

	public abstract void skipToError(String error);
}
