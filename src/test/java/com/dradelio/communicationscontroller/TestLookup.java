package com.dradelio.communicationscontroller;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.dradelio.raapi.ControlDevice;

import java.io.PipedReader;
import java.io.PipedWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;
import org.openide.util.lookup.ServiceProvider;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;

/**
 * The tests' default Lookup: every META-INF/services registration, as the application has them
 * (the module's services and the stand-ins of stubs/), plus what a test adds to CONTENT. Output
 * tabs come from a mocked IOProvider; KEYBOARDS types into them.
 */
@ServiceProvider(service = Lookup.class)
public class TestLookup extends ProxyLookup {

    static final InstanceContent CONTENT = new InstanceContent();

    /**
     * The typing end of each output tab's input.
     */
    static final Map<InputOutput, PipedWriter> KEYBOARDS = new ConcurrentHashMap<>();

    public TestLookup() {
        super(Lookups.metaInfServices(TestLookup.class.getClassLoader()), new AbstractLookup(CONTENT));
        IOProvider tabs = mock(IOProvider.class);
        when(tabs.getIO(anyString(), anyBoolean())).thenAnswer(invocation -> {
            PipedWriter keyboard = new PipedWriter();
            InputOutput io = mock(InputOutput.class);
            when(io.getIn()).thenReturn(new PipedReader(keyboard));
            when(io.getOut()).thenReturn(mock(OutputWriter.class));
            KEYBOARDS.put(io, keyboard);
            return io;
        });
        CONTENT.add(tabs);
    }

    /**
     * @return the device of that name that the communications layer finds now
     */
    static ControlDevice device(String name) {
        for (ControlDevice cd : RacomHelper.get().findControlDevices()) {
            if (cd.getDeviceName().equals(name)) {
                return cd;
            }
        }
        throw new AssertionError("no device " + name);
    }

    /**
     * Waits up to ten seconds for the condition.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
