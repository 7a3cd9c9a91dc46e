/*
 * Tests the CommsHelper service's prompts against answers queued in TestDialogs and the House from
 * the DBAccess service. warnWrongHouse compares a bridge's house and extended house with the
 * project's and offers to update the project; askConnect and ensureConnected choose a device,
 * asking only where needed; the rest show fixed warnings. Each step queues its answers first and
 * then reads back the dialogs shown, in order.
 */
package com.dradelio.communicationscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dradelio.raapi.ControlDevice;
import com.dradelio.raapi.DBAccess;
import com.dradelio.raapi.EthernetDevice;
import com.dradelio.raapi.House;
import com.dradelio.raapi.TcpControlDevice;
import com.dradelio.rasoft.CommsHelper;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.junit.Test;
import org.openide.util.Lookup;

/**
 * The CommsHelper service.
 */
public class CommsHelperImplTest {

    private final CommsHelper helper = Lookup.getDefault().lookup(CommsHelper.class);
    private final House house = Lookup.getDefault().lookup(DBAccess.class).getHouse();

    /**
     * A bridge whose settings have been read: Bridge-One is in house 12 and extended house 0,
     * Bridge-Busy in 7 and 5.
     */
    private static TcpControlDevice bridge(String name) {
        TcpControlDevice bridge = (TcpControlDevice) TestLookup.device(name);
        // Device info is read before the check so that the bridge's house numbers are available.
        bridge.updateDeviceInfo();
        return bridge;
    }

    /**
     * Sets both project house numbers, queues the answers, then runs the check; the answers are
     * used in order.
     */
    private void checkHouse(Integer houseId, Integer extendedHouseId, String bridge, Object... answers) {
        house.setHouseId(houseId);
        house.setExtendedHouseId(extendedHouseId);
        TestDialogs.answer(answers);
        helper.warnWrongHouse(bridge(bridge));
    }

    @Test
    public void houseCheckAsksOnAMismatchAndUpdatesOnYes() {
        // Project 7/5 equals Bridge-Busy's 7/5, so no dialog appears.
        checkHouse(7, 5, "Bridge-Busy");
        assertTrue(TestDialogs.SHOWN.isEmpty());

        // House 12 against the bridge's 7 asks once; NO keeps the project at 12.
        checkHouse(12, 5, "Bridge-Busy", JOptionPane.NO_OPTION);
        assertEquals(List.of("The communication device is in house 7, the project in house 12.\nUpdate the project to house 7?"), TestDialogs.messages());
        assertEquals(Integer.valueOf(12), house.getHouseId());

        // YES on the same mismatch writes the bridge's 7 into the project.
        checkHouse(12, 5, "Bridge-Busy", JOptionPane.YES_OPTION);
        assertEquals(Integer.valueOf(7), house.getHouseId());

        // A null project house skips the whole check, even though extended house 0 differs from
        // the bridge's 5.
        checkHouse(null, 0, "Bridge-Busy");
        assertTrue(TestDialogs.SHOWN.isEmpty());
        // Hub-One is a HUB, not a bridge, and is passed without a question.
        helper.warnWrongHouse(TestLookup.device("Hub-One"));
        assertTrue(TestDialogs.SHOWN.isEmpty());
    }

    @Test
    public void extendedHouseCheck() {
        // Discovered 0 is checked when the datastore has an extended house.
        checkHouse(12, 5, "Bridge-One", JOptionPane.YES_OPTION);
        // The houses match at 12, so there is only the extended-house question, and YES sets it to
        // the bridge's 0.
        assertEquals(1, TestDialogs.SHOWN.size());
        assertEquals(Integer.valueOf(0), house.getExtendedHouseId());

        // With no extended house in the project, the bridge's value is not compared.
        checkHouse(12, null, "Bridge-One");
        assertTrue(TestDialogs.SHOWN.isEmpty());

        // Project extended house 0 against the bridge's 5: the message names both, and YES updates
        // the project to 5.
        checkHouse(7, 0, "Bridge-Busy", JOptionPane.YES_OPTION);
        assertEquals(List.of("The communication device is in extended house 5, the project in extended house 0.\nUpdate the project to extended house 5?"), TestDialogs.messages());
        assertEquals(Integer.valueOf(5), house.getExtendedHouseId());
    }

    @Test
    public void nothingFoundAsksToRefresh() {
        // OK means refresh, so the method returns true after one question.
        TestDialogs.answer(JOptionPane.OK_OPTION);
        assertTrue(helper.nothingFoundAskRefresh());
        assertEquals(List.of("No suitable communication devices found.\nRefresh?"), TestDialogs.messages());

        TestDialogs.answer(JOptionPane.CANCEL_OPTION);
        // Cancel returns false and is followed by the not-connected warning as a second message.
        assertFalse(helper.nothingFoundAskRefresh());
        assertEquals("You are not connected to a communication device!", TestDialogs.messages().get(1));
    }

    @Test
    public void failureAndLostWarnings() {
        // With no answers queued each warning is closed, yet both are shown, in call order.
        TestDialogs.answer();
        helper.warnCommunicationFailure();
        helper.warnCommunicationLost();
        assertEquals(List.of("You are not connected to a communication device!", "The connection to the communication device has been lost!"), TestDialogs.messages());
    }

    @Test
    public void askConnect() {
        ControlDevice hub = TestLookup.device("Hub-One");
        ControlDevice bridge = TestLookup.device("Bridge-One");
        // While a connection is in progress askConnect returns null without asking, so the queued
        // YES is left for the next call.
        ControlDeviceNodeAction.CONNECTING.set(true);
        TestDialogs.answer(JOptionPane.YES_OPTION);
        assertNull(helper.askConnect(List.of(hub)));
        ControlDeviceNodeAction.CONNECTING.set(false);
        assertTrue(TestDialogs.SHOWN.isEmpty());

        // A single device gets a yes/no question; the YES left over from above accepts it.
        assertSame(hub, helper.askConnect(List.of(hub)));
        assertEquals(List.of("You are not connected. Connect? (Hub-One)"), TestDialogs.messages());
        TestDialogs.answer(JOptionPane.NO_OPTION);
        // NO declines, and an empty list gives null.
        assertNull(helper.askConnect(List.of(hub)));
        assertNull(helper.askConnect(List.of()));

        // The last device is preselected; the one chosen is remembered.
        CommsHelperImpl.lastDeviceTitle = "Bridge-One";
        // Two devices bring up a chooser: OK takes its selection, CANCEL returns null.
        TestDialogs.answer(JOptionPane.OK_OPTION, JOptionPane.CANCEL_OPTION);
        assertSame(bridge, helper.askConnect(List.of(hub, bridge)));
        assertNull(helper.askConnect(List.of(hub, bridge)));
        // The second chooser's panel holds the combo box as component 1, preselected with the
        // remembered title's device.
        JPanel panel = (JPanel) TestDialogs.SHOWN.get(1).getMessage();
        assertSame(bridge, ((JComboBox<?>) panel.getComponent(1)).getSelectedItem());

        CommsHelperImpl.lastDeviceTitle = null;
        TestDialogs.answer(JOptionPane.OK_OPTION);
        // With nothing remembered the first device is preselected, and the chosen device's title
        // is stored.
        assertSame(hub, helper.askConnect(List.of(hub, bridge)));
        assertEquals("Hub-One", CommsHelperImpl.lastDeviceTitle);
    }

    @Test
    public void ensureConnected() {
        ControlDevice hub = TestLookup.device("Hub-One");
        TcpControlDevice bridge = (TcpControlDevice) TestLookup.device("Bridge-One");
        // A project bridge whose MAC address differs from Bridge-One's, to bring up the mismatch
        // prompt.
        EthernetDevice projectBridge = new EthernetDevice("Bridge", "00:1E:C0:00:00:99", 0, 0, 0);

        // Five calls follow but only four answers: the first call, with the same device in both of
        // the first two places, asks nothing; the rest take YES, NO, OK and CANCEL in turn, with
        // YES and OK returning the hub and NO and CANCEL returning null.
        TestDialogs.answer(JOptionPane.YES_OPTION, JOptionPane.NO_OPTION, JOptionPane.OK_OPTION, JOptionPane.CANCEL_OPTION);
        assertSame(hub, helper.ensureConnected(hub, hub, null));
        assertSame(hub, helper.ensureConnected(hub, null, null));
        assertNull(helper.ensureConnected(hub, null, null));
        assertSame(hub, helper.ensureConnected(hub, bridge, null));
        assertNull(helper.ensureConnected(hub, bridge, null));
        assertEquals(4, TestDialogs.SHOWN.size());

        // Connected to a bridge that is not the project's.
        TestDialogs.answer(JOptionPane.NO_OPTION, JOptionPane.YES_OPTION);
        // NO keeps the project's MAC and returns null; YES copies Bridge-One's MAC into the
        // project bridge and returns Bridge-One.
        assertNull(helper.ensureConnected(null, bridge, projectBridge));
        assertEquals("00:1E:C0:00:00:99", projectBridge.getMacAddress());
        assertSame(bridge, helper.ensureConnected(null, bridge, projectBridge));
        assertEquals("00:1E:C0:00:00:01", projectBridge.getMacAddress());
        // With a hub connected, no question is asked, hence two dialogs in all.
        assertNull(helper.ensureConnected(null, hub, projectBridge));
        assertEquals(2, TestDialogs.SHOWN.size());
    }
}
