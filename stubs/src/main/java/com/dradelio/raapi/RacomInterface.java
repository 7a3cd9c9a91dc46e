/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi;

import java.net.Inet4Address;
import java.util.List;

/**
 * The communications layer: finds control devices and connects to them.
 */
public interface RacomInterface {

    void addCustomBridge(Inet4Address address);

    List<ControlDevice> findControlDevices();

    ControlDevice getPrimaryDevice();

    void setPrimaryDevice(ControlDevice cd);

    boolean connect(ControlDevice cd);

    boolean disconnect(ControlDevice cd);
}
