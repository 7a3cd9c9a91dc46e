/*
 * Tests the RAIOProvider service on output tabs from the mocked IOProvider. Lines typed through
 * KEYBOARDS reach a callback on another thread, and openIfClosed keeps an open tab but replaces a
 * closed one with a new tab read into the same callback. Status text is checked on the status-bar
 * label.
 */
package com.dradelio.communicationscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.dradelio.raapi.RAIOProvider;
import com.dradelio.raapi.RaInputOutput;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;

import org.junit.Test;
import org.openide.awt.StatusLineElementProvider;
import org.openide.util.Lookup;
import org.openide.windows.InputOutput;

/**
 * The RAIOProvider service.
 */
public class RAIOProviderImplTest {

    private final RAIOProvider provider = Lookup.getDefault().lookup(RAIOProvider.class);

    private static void type(InputOutput tab, String line) throws IOException {
        // Writes into the pipe feeding the tab's input reader; flush wakes a reader waiting on the
        // other end.
        TestLookup.KEYBOARDS.get(tab).write(line + "\n");
        TestLookup.KEYBOARDS.get(tab).flush();
    }

    @Test
    public void typedLinesReachTheCallbackAndAClosedTabReopensWithItsReader() throws Exception {
        RaInputOutput io = provider.getIO("Test", true);
        // A concurrent list, since the callback adds lines from another thread while the test
        // polls.
        List<String> lines = new CopyOnWriteArrayList<>();
        provider.runOutputWindow(io, lines::add);
        InputOutput tab = ((RaInputOutputImpl) io).getIo();
        type(tab, "first");
        // The empty line is expected to be skipped, so only two lines arrive.
        type(tab, "");
        type(tab, "second");
        TestLookup.waitFor(() -> lines.size() == 2);
        assertEquals(List.of("first", "second"), lines);

        provider.openIfClosed("Test", io);
        assertSame(tab, ((RaInputOutputImpl) io).getIo());

        // Once the mock reports the tab closed, openIfClosed must fetch a new tab, make its input
        // visible and keep feeding the same callback.
        when(tab.isClosed()).thenReturn(true);
        provider.openIfClosed("Test", io);
        InputOutput reopened = ((RaInputOutputImpl) io).getIo();
        assertNotSame(tab, reopened);
        verify(reopened).setInputVisible(true);
        type(reopened, "third");
        TestLookup.waitFor(() -> lines.size() == 3);
        assertEquals("third", lines.get(2));
    }

    @Test
    public void statusLineTextShowsInTheStatusBar() {
        provider.setStatusLineText("Bridge-One connected");
        // The label comes from the registered StatusLineElementProvider and must carry the text
        // set above.
        JLabel label = (JLabel) Lookup.getDefault().lookup(StatusLineElementProvider.class).getStatusLineElement();
        assertEquals("Bridge-One connected", label.getText());
    }
}
