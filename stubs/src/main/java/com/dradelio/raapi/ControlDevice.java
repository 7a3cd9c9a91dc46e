/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi;

import java.beans.PropertyChangeListener;

/**
 * A communications device (HUB, TCP bridge, USB interface) found by the communications layer.
 */
public interface ControlDevice {

    String getDeviceName();

    String getDeviceType();

    boolean isCapable(ControlDeviceAbility ability);

    void addPropertyChangeListener(PropertyChangeListener listener);

    boolean connect();

    boolean isAvailable();

    boolean isConnected();
}
