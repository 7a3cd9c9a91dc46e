/*
 * Stand-in for the program's application module (com.dradelio.rasoft), which is not part of this
 * project: only the members that the communications controller calls.
 */
package com.dradelio.rasoft;

import com.dradelio.raapi.structures.UpgradeableControlDevice;

/**
 * The device editor window.
 */
public interface DeviceEditor {

    void statusRefresh();

    void checkUpgradeControlDevice(UpgradeableControlDevice cd);
}
