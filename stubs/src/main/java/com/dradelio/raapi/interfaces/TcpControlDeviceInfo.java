/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi.interfaces;

/**
 * The settings read from a TCP bridge.
 */
public interface TcpControlDeviceInfo {

    int getHouseNumber();

    int getExtendedHouseAddress();

    int getCanRoom();

    int getCanDevice();

    int getCanUID();
}
