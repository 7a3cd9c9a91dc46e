/*
 * Exercises the connect/disconnect action on device nodes. The action's work finishes
 * asynchronously, so toggle waits for the CONNECTING flag to drop and then flushes the event queue
 * before checking. A mocked WindowManager returns a mock editor that is also a DeviceEditor, so
 * status refreshes can be verified, and after each test every device is disconnected and the
 * primary device cleared.
 */
package com.dradelio.communicationscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.dradelio.raapi.ControlDevice;
import com.dradelio.raapi.DBAccess;
import com.dradelio.raapi.House;
import com.dradelio.rasoft.DeviceEditor;

import java.net.Inet4Address;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Connect and disconnect.
 */
public class ControlDeviceNodeActionTest {

    private final DBAccess dba = Lookup.getDefault().lookup(DBAccess.class);
    /**
     * The extra DeviceEditor interface lets one mock be returned as a TopComponent and later cast
     * to verify statusRefresh.
     */
    private final TopComponent editor = mock(TopComponent.class, withSettings().extraInterfaces(DeviceEditor.class));
    private final WindowManager windows = mock(WindowManager.class);

    @Before
    public void openTheDeviceEditor() {
        // Placed in CONTENT so any lookup of WindowManager finds this mock; removed again in
        // disconnectAll.
        when(windows.findTopComponent("DeviceEditorTopComponent")).thenReturn(editor);
        TestLookup.CONTENT.add(windows);
    }

    @After
    public void disconnectAll() {
        TestLookup.CONTENT.remove(windows);
        // Disconnecting every connected device lets the next test start with none.
        for (ControlDevice cd : RacomHelper.get().findControlDevices()) {
            if (cd.isConnected()) {
                RacomHelper.get().disconnect(cd);
            }
        }
        RacomHelper.get().setPrimaryDevice(null);
    }

    /**
     * Runs the node's action and waits for it, and for what it left to the event thread.
     */
    private static void toggle(ControlDevice cd) throws Exception {
        new ControlDeviceNodeAction(new ControlDeviceNode(cd), cd).actionPerformed(null);
        // Invoking an empty task with invokeAndWait returns only after everything queued before it
        // on the event thread has run.
        TestLookup.waitFor(() -> !ControlDeviceNodeAction.CONNECTING.get());
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void tcpConnectUpdatesTheDatastoreThenChecksTheHouse() throws Exception {
        House house = dba.getHouse();
        // Project house 5 differs from Bridge-One's 12, so connecting asks once, and YES moves the
        // project to 12.
        house.setHouseId(5);
        house.setExtendedHouseId(0);
        ControlDevice bridge = TestLookup.device("Bridge-One");

        TestDialogs.answer(JOptionPane.YES_OPTION);
        toggle(bridge);
        assertTrue(bridge.isConnected());
        assertSame(bridge, RacomHelper.get().getPrimaryDevice());
        // The connected bridge is expected in the datastore's device list, as shown by its
        // toString.
        assertEquals("[Bridge-One [00:1E:C0:00:00:01] room 3, channel 4, unique ID 1001]", dba.getDevices().toString());
        assertEquals(1, TestDialogs.SHOWN.size());
        assertEquals(Integer.valueOf(12), house.getHouseId());
        verify((DeviceEditor) editor, atLeastOnce()).statusRefresh();

        // A second toggle disconnects.
        toggle(bridge);
        assertFalse(bridge.isConnected());
    }

    @Test
    public void inUseBridgeConnectsUnlessTheUserSaysNo() throws Exception {
        // These houses match Bridge-Busy, so the only question is the in-use one, naming the other
        // workstation.
        dba.getHouse().setHouseId(7);
        dba.getHouse().setExtendedHouseId(5);
        ControlDevice busy = TestLookup.device("Bridge-Busy");

        TestDialogs.answer(JOptionPane.NO_OPTION);
        toggle(busy);
        assertFalse(busy.isConnected());
        assertTrue(TestDialogs.messages().get(0).contains("Workstation-2"));

        TestDialogs.answer(JOptionPane.YES_OPTION);
        toggle(busy);
        assertTrue(busy.isConnected());
    }

    @Test
    public void onePrimaryAtATime() throws Exception {
        dba.getHouse().setHouseId(12);
        dba.getHouse().setExtendedHouseId(0);
        ControlDevice bridge = TestLookup.device("Bridge-One");
        ControlDevice hub = TestLookup.device("Hub-One");
        // The houses match Bridge-One and nothing is queued; connecting the hub is expected to
        // drop the bridge and make the hub primary.
        TestDialogs.answer();
        toggle(bridge);
        toggle(hub);
        assertFalse(bridge.isConnected());
        assertTrue(hub.isConnected());
        assertSame(hub, RacomHelper.get().getPrimaryDevice());
    }

    @Test
    public void refusedConnectIsReported() throws Exception {
        // Connecting to this custom address is expected to fail, with a single message pointing to
        // the console.
        RacomHelper.get().addCustomBridge((Inet4Address) Inet4Address.getByName("127.0.0.9"));
        ControlDevice custom = TestLookup.device("127.0.0.9");
        TestDialogs.answer();
        toggle(custom);
        assertFalse(custom.isConnected());
        assertEquals(List.of("Failed to connect! (See console)"), TestDialogs.messages());
    }
}
