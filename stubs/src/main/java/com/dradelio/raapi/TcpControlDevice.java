/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi;

import com.dradelio.raapi.interfaces.TcpControlDeviceInfo;

/**
 * A control device reached over TCP/IP (a bridge).
 */
public interface TcpControlDevice extends ControlDevice {

    /** @return who uses the device now, or null when nobody does */
    String getInUseBy();

    String getAddressString();

    String getMacAddress();

    /** Reads the device's settings again; getDeviceInfo then gives them. */
    void updateDeviceInfo();

    /** @return the settings last read, or null when none could be read */
    TcpControlDeviceInfo getDeviceInfo();
}
