package com.st.microxplorer.mcu;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the host application's MCU, read from a description file with a line per
 * item: "ip INSTANCE [NAME]" (NAME defaults to INSTANCE) or "pin NAME STATE"; '#' starts a
 * comment. Listeners are called in the order in which they registered.
 */
public class Mcu {

	private static final Mcu mcu = new Mcu();

	private final List<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();
	private final List<IP> ips = new ArrayList<IP>();
	private final List<Pin> pins = new ArrayList<Pin>();
	private IP gpioService;

	public static Mcu getMcu() {
		return mcu;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.add(listener);
	}

	public List<IP> getListOfIP() {
		return ips;
	}

	public List<IP> getPeripherals() {
		return ips;
	}

	public List<Pin> getPins() {
		return pins;
	}

	public IP getGpioService() {
		return gpioService;
	}

	/**
	 * Replaces the IPs and pins with the file's, then fires "changeConfig".
	 */
	public void load(File file) throws IOException {
		List<IP> newIps = new ArrayList<IP>();
		List<Pin> newPins = new ArrayList<Pin>();
		int lineNumber = 0;
		for (String line : Files.readAllLines(file.toPath())) {
			lineNumber++;
			String[] words = line.replaceFirst("#.*", "").trim().split("\\s+");
			if (words[0].isEmpty())
				continue;
			if (words[0].equals("ip") && (words.length == 2 || words.length == 3))
				newIps.add(new IP(words[1], words[words.length - 1]));
			else if (words[0].equals("pin") && words.length == 3)
				newPins.add(new Pin(words[1], words[2]));
			else
				throw new IOException(file + ":" + lineNumber + ": expected 'ip INSTANCE [NAME]' or 'pin NAME STATE'");
		}
		ips.clear();
		ips.addAll(newIps);
		pins.clear();
		pins.addAll(newPins);
		gpioService = null;
		for (IP ip : ips)
			if (ip.getName().equalsIgnoreCase("GPIO"))
				gpioService = ip;
		fire("changeConfig");
	}

	/**
	 * Changes one pin's state, then fires "changePin". An unknown pin or state changes nothing.
	 */
	public void setPinState(String name, String state) {
		for (Pin pin : pins)
			if (pin.getName().equals(name)) {
				pin.setState(state);
				fire("changePin");
				return;
			}
		throw new IllegalArgumentException("unknown pin " + name);
	}

	private void fire(String propertyName) {
		PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, null, null);
		for (PropertyChangeListener listener : new ArrayList<PropertyChangeListener>(listeners))
			listener.propertyChange(event);
	}
}
