package com.st.microxplorer.gui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugin.IPluginColorsManager;

import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Plain stand-in for the host application's peripheral tree: a node for each peripheral's
 * instance name.
 */
public class PeripheralTree extends JTree {

	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Peripherals");

	public PeripheralTree(List<IP> peripherals, boolean showRoot, IPluginColorsManager colorsManager) {
		setModel(new DefaultTreeModel(root));
		setRootVisible(showRoot);
		fill(peripherals);
	}

	/**
	 * Refreshes the nodes from the MCU's peripherals.
	 */
	public void updateModes() {
		fill(Mcu.getMcu().getPeripherals());
		((DefaultTreeModel) getModel()).reload();
	}

	private void fill(List<IP> peripherals) {
		root.removeAllChildren();
		for (IP ip : peripherals)
			root.add(new DefaultMutableTreeNode(ip.getInstanceName()));
	}

	public void adjustTreeSize() {
		for (int row = 0; row < getRowCount(); row++)
			expandRow(row);
		revalidate();
		repaint();
	}
}
