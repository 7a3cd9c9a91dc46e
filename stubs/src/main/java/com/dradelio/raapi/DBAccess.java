/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi;

import java.util.Collection;

/**
 * The datastore (the loaded project).
 */
public interface DBAccess {

    House getHouse();

    Collection<Device> getDevices();

    /** @return true when a datastore is loaded */
    boolean checkLoaded();
}
