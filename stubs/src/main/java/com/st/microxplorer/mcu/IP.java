package com.st.microxplorer.mcu;

/**
 * Plain stand-in for the host application's IP: an instance of a peripheral of the MCU.
 */
public class IP {

	private final String instanceName;
	private final String name;

	public IP(String instanceName, String name) {
		this.instanceName = instanceName;
		this.name = name;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public String getName() {
		return name;
	}
}
