/*
 * Checks the first two entries of the root node's menu: Open UDP Feedback opens one output tab,
 * and Clear devices empties the tree and drops devices from the communications layer.
 */
package com.dradelio.communicationscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.Inet4Address;
import java.util.List;

import javax.swing.Action;

import org.junit.Test;

/**
 * The root node's menu.
 */
public class CommunicationNodeTest {

    @Test
    public void openUdpFeedbackOpensTheLayersOutputTab() {
        Action open = new CommunicationNode(List.of()).getActions(true)[0];
        assertEquals("Open UDP Feedback", open.getValue(Action.NAME));
        // Every output tab the mocked IOProvider creates gets a KEYBOARDS entry, so its size
        // counts the tabs opened.
        int tabs = TestLookup.KEYBOARDS.size();
        open.actionPerformed(null);
        assertEquals(tabs + 1, TestLookup.KEYBOARDS.size());
    }

    @Test
    public void clearDevicesEmptiesTheLayerAndTheTree() throws Exception {
        // A custom bridge is added first so the tree has something to clear.
        RacomHelper.get().addCustomBridge((Inet4Address) Inet4Address.getByName("127.0.0.9"));
        CommunicationNode root = new CommunicationNode(RacomHelper.get().findControlDevices());
        assertTrue(root.getChildren().getNodes(true).length > 0);

        Action clear = root.getActions(true)[1];
        assertEquals("Clear devices", clear.getValue(Action.NAME));
        clear.actionPerformed(null);
        assertEquals(0, root.getChildren().getNodes(true).length);
        // The custom bridge must be gone from a fresh scan too, not only from the tree.
        assertFalse(RacomHelper.get().findControlDevices().stream().anyMatch(cd -> cd.getDeviceName().equals("127.0.0.9")));
    }
}
