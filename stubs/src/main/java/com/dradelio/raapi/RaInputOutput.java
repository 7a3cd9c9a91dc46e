/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi;

import java.io.PrintWriter;
import java.io.Reader;

/**
 * An output tab's streams.
 */
public interface RaInputOutput {

    PrintWriter getOut();

    Reader getIn();

    PrintWriter getErr();
}
