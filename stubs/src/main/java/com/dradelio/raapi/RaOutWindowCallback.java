/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi;

/**
 * Receives the lines typed into an output tab.
 */
public interface RaOutWindowCallback {

    void userEnteredText(String text);
}
