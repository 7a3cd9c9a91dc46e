/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi;

import java.util.Map;

/**
 * Versions of the program's modules.
 */
public interface ApplicationVersion {

    /** @return the module's version as bytes, or null when no module has that code name */
    byte[] getModuleVersion(String codeName);

    /** @return the program's module display names keyed by version */
    Map<String, String> getModuleVersionInfo();
}
