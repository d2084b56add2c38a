package com.st.microxplorer.plugins.gpio;

import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Plain stand-in for the host application's GPIO IP plug-in: it lists the MCU's pins, each with
 * its state, under the GPIO IP's instance name. The build packs it alone into plugins/IP.
 */
public class GpioPlugin extends IPUIPlugin {

	@Override
	public Component getUI() {
		DefaultListModel<String> pins = new DefaultListModel<String>();
		for (Pin pin : getMcu().getPins())
			pins.addElement(pin.getName() + ": " + pin.getState());
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel(geIP().getInstanceName()), BorderLayout.NORTH);
		panel.add(new JScrollPane(new JList<String>(pins)), BorderLayout.CENTER);
		return panel;
	}

	@Override
	public String getIpMatch() {
		return "GPIO";
	}
}
