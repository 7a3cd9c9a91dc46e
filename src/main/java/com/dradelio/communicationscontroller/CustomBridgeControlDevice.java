/*
 * Implements ControlDevice for a device known only by its InetAddress: setIp stores the address
 * and getDeviceName reports it as text, while the device type is fixed. Availability and
 * connection checks always report false, listener registration does nothing, and the remaining
 * operations throw UnsupportedOperationException.
 */
package com.dradelio.communicationscontroller;

import com.dradelio.raapi.ControlDevice;
import com.dradelio.raapi.ControlDeviceAbility;

import java.beans.PropertyChangeListener;
import java.net.InetAddress;

public class CustomBridgeControlDevice implements ControlDevice {
	
	/**
	 * Starts null, so getDeviceName throws NullPointerException until setIp has been called.
	 */
	private InetAddress ip = null;

	@Override
	public String getDeviceName() {
		return ip.getHostAddress();
	}

	@Override
	public String getDeviceType() {
		return "Custom Bridge";
	}

	/**
	 * The name is derived from ip and cannot be set on its own; this always throws.
	 */
	public void setDeviceName(String name) {
		throw new UnsupportedOperationException("Not Discovered.");
	}

	@Override
	public boolean isCapable(ControlDeviceAbility ability) {
		throw new UnsupportedOperationException("Not Discovered.");
	}

	/**
	 * @return the ip
	 */
	public InetAddress getIp() {
		return ip;
	}

	/**
	 * @param ip the ip to set
	 */
	public void setIp(InetAddress ip) {
		this.ip = ip;
	}
	
	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
	}

	@Override
	public boolean connect() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public boolean disconnect() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public byte[] getCommsVersion() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Hard-wired to false, so callers see this device as unavailable whatever ip holds.
	 */
	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public boolean isConnected() {
		return false;
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
	}

	public void setAvailable(boolean available) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void setDeviceType(String deviceType) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	
}
