/*
 * Tests how a device node presents itself and which actions its menu offers. Icons are compared by
 * identity with images from ImageUtilities, whose loadImage caches by resource path, so the node
 * must load the same resources. Connection state is changed through RacomHelper and undone in
 * finally blocks, and mocks added to TestLookup.CONTENT act as the browser and window manager.
 */
package com.dradelio.communicationscontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.dradelio.raapi.ControlDevice;
import com.dradelio.raapi.HubControlDevice;
import com.dradelio.raapi.TcpControlDevice;
import com.dradelio.raapi.UserPreferences;
import com.dradelio.raapi.structures.UpgradeableControlDevice;
import com.dradelio.rasoft.DeviceEditor;

import java.awt.Image;
import java.beans.BeanInfo;
import java.net.Inet4Address;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.junit.Test;
import org.openide.awt.HtmlBrowser;
import org.openide.nodes.Node;
import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * A device's node, its icon and its menu's actions.
 */
public class ControlDeviceNodeTest {

    private static Image icon(String name) {
        return ImageUtilities.loadImage("com/dradelio/communicationscontroller/" + name, true);
    }

    private static List<String> menu(ControlDevice cd) {
        List<String> names = new ArrayList<>();
        for (Action action : new ControlDeviceNode(cd).getActions(true)) {
            // A null action is a menu separator and is recorded as an empty string.
            names.add(action == null ? "" : (String) action.getValue(Action.NAME));
        }
        return names;
    }

    private static TcpControlDevice customBridge() throws Exception {
        // After adding the address, the layer is expected to report a device named by that
        // address.
        RacomHelper.get().addCustomBridge((Inet4Address) Inet4Address.getByName("127.0.0.9"));
        return (TcpControlDevice) TestLookup.device("127.0.0.9");
    }

    @Test
    public void showsTypeNameIconAndProperties() throws Exception {
        ControlDeviceNode node = new ControlDeviceNode(TestLookup.device("Bridge-One"));
        // The HTML name shows the type in blue, then the device name in grey italics.
        assertEquals("<font color='#0000FF'>Bridge</font> <font color='#AAAAAA'><i> Bridge-One</i></font>", node.getHtmlDisplayName());
        // A bridge that is not connected gets the unavailable icon, while Hub-Off gets the
        // inactive one.
        assertSame(icon("icon_unavailable.png"), node.getIcon(BeanInfo.ICON_COLOR_16x16));
        assertSame(icon("icon_inactive.png"), new ControlDeviceNode(TestLookup.device("Hub-Off")).getIcon(BeanInfo.ICON_COLOR_16x16));

        List<String> properties = new ArrayList<>();
        for (Node.Property<?> property : node.getPropertySets()[0].getProperties()) {
            properties.add(property.getName() + "=" + property.getValue());
        }
        // A bridge lists these four properties in this order; a hub has only two.
        assertEquals(List.of("Title=Bridge-One", "Type=Bridge", "IP Address=127.0.0.3", "Mac Address=00:1E:C0:00:00:01"), properties);
        assertEquals(2, new ControlDeviceNode(TestLookup.device("Hub-One")).getPropertySets()[0].getProperties().length);
    }

    @Test
    public void iconFollowsTheConnection() {
        ControlDevice hub = TestLookup.device("Hub-One");
        ControlDevice busy = TestLookup.device("Bridge-Busy");
        ControlDeviceNode hubNode = new ControlDeviceNode(hub);
        ControlDeviceNode busyNode = new ControlDeviceNode(busy);
        // The hub is made primary before both connect, so the busy bridge gets the
        // second-connection icon.
        RacomHelper.get().setPrimaryDevice(hub);
        try {
            RacomHelper.get().connect(hub);
            RacomHelper.get().connect(busy);
            assertSame(icon("icon_connected.png"), hubNode.getIcon(BeanInfo.ICON_COLOR_16x16));
            assertSame(icon("icon_connected_second.png"), busyNode.getIcon(BeanInfo.ICON_COLOR_16x16));
        } finally {
            RacomHelper.get().disconnect(hub);
            RacomHelper.get().disconnect(busy);
            RacomHelper.get().setPrimaryDevice(null);
        }
        // The same node object turns back to the unavailable icon after disconnecting, so its icon
        // follows the current state rather than the state at creation.
        assertSame(icon("icon_unavailable.png"), hubNode.getIcon(BeanInfo.ICON_COLOR_16x16));
    }

    @Test
    public void menuByKindOfDevice() throws Exception {
        // A hub adds HUB connection and Ident, each after a separator; a bridge adds Web; a custom
        // bridge also adds the remember entry after a separator.
        assertEquals(List.of("Connect/Disconnect", "", "HUB connection", "", "Ident"), menu(TestLookup.device("Hub-One")));
        assertEquals(List.of("Connect/Disconnect", "Web"), menu(TestLookup.device("Bridge-One")));
        assertEquals(List.of("Connect/Disconnect", "Web", "", "Remember Custom HUB/Bridge"), menu(customBridge()));
        ControlDevice usb = TestLookup.device("USB-Interface");
        // The USB interface offers Check For Updates only while connected.
        assertEquals(List.of("Connect/Disconnect"), menu(usb));
        usb.connect();
        try {
            assertEquals(List.of("Connect/Disconnect", "Check For Updates"), menu(usb));
        } finally {
            RacomHelper.get().disconnect(usb);
        }
    }

    @Test
    public void identTellsWhenTheHubFails() {
        TestDialogs.answer();
        // Hub-One answers the ident with no dialog; Hub-Off fails and shows one message.
        new HubIdentAction((HubControlDevice) TestLookup.device("Hub-One")).actionPerformed(null);
        assertTrue(TestDialogs.SHOWN.isEmpty());
        new HubIdentAction((HubControlDevice) TestLookup.device("Hub-Off")).actionPerformed(null);
        assertEquals(List.of("Failed to ident HUB"), TestDialogs.messages());
    }

    @Test
    public void webOpensTheDevicesPage() {
        HtmlBrowser.URLDisplayer browser = mock(HtmlBrowser.URLDisplayer.class);
        TestLookup.CONTENT.add(browser);
        try {
            new WebAction((TcpControlDevice) TestLookup.device("Bridge-One")).actionPerformed(null);
            verify(browser).showURL(org.mockito.ArgumentMatchers.argThat((URL url) -> url.toString().equals("http://127.0.0.3")));
        } finally {
            TestLookup.CONTENT.remove(browser);
        }
    }

    @Test
    public void checkForUpdatesAsksTheDeviceEditorWhileConnected() {
        TopComponent editor = mock(TopComponent.class, withSettings().extraInterfaces(DeviceEditor.class));
        WindowManager windows = mock(WindowManager.class);
        // The editor is expected to be found under this id through the registered WindowManager.
        when(windows.findTopComponent("DeviceEditorTopComponent")).thenReturn(editor);
        TestLookup.CONTENT.add(windows);
        UpgradeableControlDevice usb = (UpgradeableControlDevice) TestLookup.device("USB-Interface");
        try {
            new CheckForUpdates(usb).actionPerformed(null);
            // While the USB interface is disconnected the action leaves the editor untouched; once
            // connected it hands the device to the editor's upgrade check.
            verifyNoInteractions(editor);
            usb.connect();
            new CheckForUpdates(usb).actionPerformed(null);
            verify((DeviceEditor) editor).checkUpgradeControlDevice(usb);
        } finally {
            TestLookup.CONTENT.remove(windows);
            RacomHelper.get().disconnect(usb);
        }
    }

    @Test
    public void rememberAndForgetToggleTheSavedBridge() throws Exception {
        UserPreferences preferences = Lookup.getDefault().lookup(UserPreferences.class);
        // The action's name follows the saved state: after remembering it offers Forget, and
        // forgetting brings back Remember.
        CustomBridgeSave save = new CustomBridgeSave(customBridge());
        assertEquals("Remember Custom HUB/Bridge", save.getValue(Action.NAME));
        save.actionPerformed(null);
        assertTrue(preferences.getCustomBridges().contains("127.0.0.9"));
        assertEquals("Forget Custom HUB/Bridge", save.getValue(Action.NAME));
        save.actionPerformed(null);
        assertFalse(preferences.getCustomBridges().contains("127.0.0.9"));
        assertEquals("Remember Custom HUB/Bridge", save.getValue(Action.NAME));
    }
}
