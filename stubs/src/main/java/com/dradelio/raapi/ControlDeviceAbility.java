/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi;

/**
 * What a control device can do.
 */
public enum ControlDeviceAbility {
    /** It can be the primary connection. */
    PRIMARY
}
