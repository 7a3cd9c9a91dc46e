/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi;

/**
 * A HUB control device.
 */
public interface HubControlDevice extends ControlDevice {

    /** @return true when the HUB identified itself */
    boolean ident();
}
