/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi;

/**
 * Output tabs and the status bar text.
 */
public interface RAIOProvider {

    RaInputOutput getIO(String name, boolean newIO);

    void setStatusLineText(String text);

    /** Hands each line typed into the tab to the callback. */
    void runOutputWindow(RaInputOutput io, RaOutWindowCallback callback);

    /** Opens the tab again when it was closed. */
    void openIfClosed(String name, RaInputOutput io);
}
