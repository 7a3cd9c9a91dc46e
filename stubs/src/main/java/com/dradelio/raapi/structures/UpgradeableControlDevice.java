/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi.structures;

import com.dradelio.raapi.ControlDevice;

/**
 * A control device whose firmware can be upgraded.
 */
public interface UpgradeableControlDevice extends ControlDevice {
}
