/*
 * Drives the Communications window through its explorer tree and buttons. The tree fills
 * asynchronously, so each test polls with TestLookup.waitFor until the expected display names
 * appear before asserting. Buttons are found by their text, and TestDialogs answers every dialog
 * from a queue filled beforehand.
 */
package com.dradelio.communicationscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.dradelio.raapi.UserPreferences;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

/**
 * The Communications window, its Refresh and Add HUB/Bridge buttons.
 */
public class ComTopComponentTest {

    /**
     * getNodes(true) asks for the full child list, not just what has been computed so far.
     */
    private static List<String> names(ComTopComponent window) {
        List<String> names = new ArrayList<>();
        for (Node node : window.getExplorerManager().getRootContext().getChildren().getNodes(true)) {
            names.add(node.getDisplayName());
        }
        return names;
    }

    /**
     * Depth-first search of the component tree for the first JButton with exactly this text; null
     * if there is none.
     */
    private static JButton button(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof JButton && text.equals(((JButton) component).getText())) {
                return (JButton) component;
            }
            // Recurses into every nested container, so buttons inside panels or toolbars are found
            // too.
            JButton found = component instanceof Container ? button((Container) component, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listsTheDevicesFoundAfterReAddingTheSavedBridges() throws Exception {
        UserPreferences preferences = Lookup.getDefault().lookup(UserPreferences.class);
        preferences.addCustomBridge("127.0.0.7");
        // "::1" is IPv6; the assertion below expects the window to drop it from the saved list
        // when re-adding fails.
        preferences.addCustomBridge("::1");
        try {
            ComTopComponent window = new ComTopComponent();
            // The saved bridge shows up only after the window has re-added it, so this waits for
            // that step before the other names are checked.
            TestLookup.waitFor(() -> names(window).contains("127.0.0.7"));
            assertTrue(names(window).containsAll(List.of("Hub-One", "Bridge-One", "Bridge-Busy", "USB-Interface")));
            assertEquals("Communication Devices", window.getExplorerManager().getRootContext().getDisplayName());
            // The entry that is no IPv4 address fails and is dropped.
            assertEquals(List.of("127.0.0.7"), preferences.getCustomBridges());
        } finally {
            // Only the IPv4 entry is removed, since the other one is expected to be gone already.
            preferences.removeCustomBridge("127.0.0.7");
        }
    }

    @Test
    public void refreshRebuildsTheTree() throws Exception {
        ComTopComponent window = new ComTopComponent();
        TestLookup.waitFor(() -> names(window).contains("Hub-One"));
        Node before = window.getExplorerManager().getRootContext();
        button(window, "Refresh").doClick();
        // Both conditions are needed: a new root could still be empty, and the name alone could
        // come from the old root.
        TestLookup.waitFor(() -> window.getExplorerManager().getRootContext() != before && names(window).contains("Hub-One"));
        assertNotSame(before, window.getExplorerManager().getRootContext());
    }

    @Test
    public void addBridgeAddsItAndRescans() throws Exception {
        ComTopComponent window = new ComTopComponent();
        JButton add = button(window, "Add HUB/Bridge");

        TestDialogs.answer("127.0.0.8");
        add.doClick();
        TestLookup.waitFor(() -> names(window).contains("127.0.0.8"));

        TestDialogs.answer("[bad");
        add.doClick();
        // Index 0 is the input prompt itself, index 1 the error that follows it.
        assertEquals("Failed to add: Host Unknown", TestDialogs.messages().get(1));

        // An input under 2 characters, then a cancel, do nothing: "1" would be the address 0.0.0.1.
        TestDialogs.answer("1");
        add.doClick();
        add.doClick();
        // Only the two prompts were shown: the short input and the cancelled prompt (no answer
        // queued, so closed) gave no error message.
        assertEquals(2, TestDialogs.SHOWN.size());
        assertFalse(RacomHelper.get().findControlDevices().stream().anyMatch(cd -> cd.getDeviceName().equals("0.0.0.1")));
    }
}
