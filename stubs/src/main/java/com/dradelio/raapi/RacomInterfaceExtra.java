/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi;

/**
 * Further calls of the communications layer.
 */
public interface RacomInterfaceExtra {

    /** Opens the UDP feedback output. */
    void openUdp();

    /** Forgets the devices found so far. */
    void clearCommsDevices();
}
