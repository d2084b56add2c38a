package com.st.microxplorer.mcu;

/**
 * Plain stand-in for the host application's pin: every answer comes from one state word.
 */
public class Pin {

	/**
	 * set: tied to a peripheral, GPIO parameters not all configured; configured: tied, all
	 * configured; single: tied and single-mapped.
	 */
	public enum State { free, power, reserved, set, configured, single }

	private final String name;
	private State state;

	public Pin(String name, String state) {
		this.name = name;
		setState(state);
	}

	public String getName() {
		return name;
	}

	public State getState() {
		return state;
	}

	void setState(String state) {
		try {
			this.state = State.valueOf(state);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("unknown pin state " + state);
		}
	}

	public boolean isFree() {
		return state == State.free;
	}

	public boolean isPowerPin() {
		return state == State.power;
	}

	public boolean isReservedPin() {
		return state == State.reserved;
	}

	public boolean isAllGPIOParamsConfigured() {
		return state == State.configured;
	}

	public boolean isSingleMapped() {
		return state == State.single;
	}
}
