package com.dradelio.communicationscontroller;

import com.dradelio.raapi.RaInputOutput;

import java.io.PrintWriter;
import java.io.Reader;

import org.openide.windows.InputOutput;

/**
* A class implementing the RaInputOutput interface. The constructor takes
* an instance of InputOutput. This is used internally by RAIOProviderImpl.
*/
public class RaInputOutputImpl implements RaInputOutput {


	/**
	 * Cached streams, replaced by setIo; callers that fetched them earlier keep the old ones.
	 */
	protected PrintWriter out;
	protected Reader      in;
	protected PrintWriter err;

	private InputOutput io ;

	RaInputOutputImpl ( InputOutput io ) {
		this.io  = io ;
		this.out = io.getOut () ;
		this.in  = io.getIn () ;
		this.err = io.getErr () ;
	}

	@Override
	public PrintWriter getOut () {
		return out ;
	}

	@Override
	public Reader getIn () {
		return in ;
	}

	@Override
	public PrintWriter getErr () {
		return err ;
	}

	public InputOutput getIo() {
		return io;
	}

	/**
	 * The window and all three streams are replaced together, keeping them in step.
	 */
	public void setIo(InputOutput io) {
		this.io = io;
		this.out = io.getOut () ;
		this.in  = io.getIn () ;
		this.err = io.getErr () ;
	}
}
