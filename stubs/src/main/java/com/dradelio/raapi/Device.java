/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi;

/**
 * A device of the datastore.
 */
public interface Device {
}
