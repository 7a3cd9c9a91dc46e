/*
 * Wraps NetBeans output windows in RaInputOutput objects and sends status text to the shared
 * status-line label. runOutputWindow starts one reader thread per window and records that thread
 * and its callback in two static maps keyed by the wrapper. openIfClosed reopens a closed window
 * under the same wrapper. If a reader was registered, it interrupts the old reader and starts a
 * new one with the saved callback.
 */
package com.dradelio.communicationscontroller;

import com.dradelio.raapi.RAIOProvider;
import com.dradelio.raapi.RaInputOutput;
import com.dradelio.raapi.RaOutWindowCallback;

import java.util.HashMap;
import java.util.Map;

import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;

public class RAIOProviderImpl implements RAIOProvider {

    public RaInputOutput getIO ( String name, boolean newIO )  {
        return new RaInputOutputImpl ( IOProvider.getDefault ().getIO ( name, newIO ) ) ;
    }

    @Override
    public void setStatusLineText ( String handleStatus )  {
        RacomStatusLine.setText ( handleStatus ) ;
    }

	private static final Map<RaInputOutput, Thread> OUTPUT_WATCHES = new HashMap<RaInputOutput, Thread>();
	private static final Map<RaInputOutput, RaOutWindowCallback> OUTPUT_CALLBACKS = new HashMap<RaInputOutput, RaOutWindowCallback>();

	@Override
	public void runOutputWindow(RaInputOutput ioLog, RaOutWindowCallback callback) {
		Thread t = new Thread(new OutputWindowInput( ioLog, callback ));
		t.start();
		OUTPUT_WATCHES.put(ioLog, t);
		OUTPUT_CALLBACKS.put(ioLog, callback);
	}

	@Override
	public void openIfClosed (String name, RaInputOutput ioLog) {
		if (ioLog instanceof RaInputOutputImpl) {
			RaInputOutputImpl impl = (RaInputOutputImpl)ioLog;
			InputOutput io = impl.getIo();
			boolean runOutput = false;
			if (io == null || io.isClosed()) {

				if (io != null && OUTPUT_WATCHES.containsKey(impl)) {
					// Interrupting ends OutputWindowInput's loop, because its sleep throws
					// InterruptedException and run swallows it.
					OUTPUT_WATCHES.get(impl).interrupt();
					runOutput = true;
				}

				// Passing true asks for a new output tab rather than reusing one.
				io = IOProvider.getDefault ().getIO (name, true);

				io.setOutputVisible (true);
				io.setInputVisible (true);

				impl.setIo(io);

				// The wrapper now reads from the new window, so the restarted reader delivers
				// input from it to the same callback.
				if (runOutput)
					runOutputWindow(impl, OUTPUT_CALLBACKS.get(impl));
			}
		}
	}
}
