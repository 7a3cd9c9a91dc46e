/*
 * Stand-in for the program's application module (com.dradelio.rasoft), which is not part of this
 * project: only the members that the communications controller calls.
 */
package com.dradelio.rasoft;

import com.dradelio.raapi.ControlDevice;
import com.dradelio.raapi.Device;

import java.util.List;

/**
 * Questions and warnings about the connection to a control device.
 */
public interface CommsHelper {

    void warnWrongHouse(ControlDevice cd);

    boolean nothingFoundAskRefresh();

    void warnCommunicationFailure();

    void warnCommunicationLost();

    ControlDevice askConnect(List<ControlDevice> suitableDevices);

    ControlDevice ensureConnected(ControlDevice foundMatchingCd, ControlDevice currentCd, Device datastoreDevice);
}
