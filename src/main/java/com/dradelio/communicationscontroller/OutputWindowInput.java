package com.dradelio.communicationscontroller;

import com.dradelio.raapi.RaInputOutput;
import com.dradelio.raapi.RaOutWindowCallback;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Forwards lines typed into an output window to the callback.
 */
public class OutputWindowInput implements Runnable {
	
    private final RaInputOutput io;
    private final RaOutWindowCallback callback;

    /**
     *
     * @param  io       the  input / output to be checked for input
     * @param  callback callback
     */
    public OutputWindowInput ( RaInputOutput io, RaOutWindowCallback callback ) {
        this.io       = io ;
        this.callback = callback;
    }

    public void panelRead () 
		throws InterruptedException, IOException  {
	
        BufferedReader br     = new BufferedReader ( io.getIn () ) ;
        String         answer ;

        while (  true  )  {
			answer = br.readLine () ;
			// A null line means the reader ended; getIn() is read again because setIo may have
			// swapped in a new reader.
			if(answer == null) {
				br = new BufferedReader ( io.getIn () ) ;
				answer = br.readLine () ;
			}
            // Empty lines are not forwarded, nor the null line of a reader that has ended too.
            if(answer != null && !answer.isEmpty()) {
				callback.userEnteredText(answer) ;
			}
			// Interrupting this thread here throws, and run() ends quietly; openIfClosed relies on
			// this to stop it.
			Thread.sleep ( 50 ) ;
        }
    }

	@Override
    public void run()  {
        try {
            panelRead() ;
        } catch(Exception x) { }
    }
}
