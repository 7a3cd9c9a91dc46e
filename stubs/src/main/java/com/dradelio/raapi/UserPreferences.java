/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi;

import java.util.List;

/**
 * The user's saved settings.
 */
public interface UserPreferences {

    /** @return the saved custom bridge addresses, a copy */
    List<String> getCustomBridges();

    void addCustomBridge(String address);

    void removeCustomBridge(String address);
}
