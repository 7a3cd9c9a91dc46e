/*
 * Stand-in for the program's device editor window (DeviceEditor), which is not part of this
 * project: it only shows what the communications controller asks of it.
 */
package com.dradelio.stubs;

import com.dradelio.raapi.ControlDevice;
import com.dradelio.raapi.DBAccess;
import com.dradelio.raapi.Device;
import com.dradelio.raapi.RacomInterface;
import com.dradelio.raapi.structures.UpgradeableControlDevice;
import com.dradelio.rasoft.DeviceEditor;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * Shows the primary device, the datastore's house and Ethernet devices, and the update checks asked
 * for.
 */
@TopComponent.Description(
        preferredID = "DeviceEditorTopComponent",
        persistenceType = TopComponent.PERSISTENCE_NEVER
)
@TopComponent.Registration(mode = "editor", openAtStartup = true, position = 100)
public final class DeviceEditorTopComponent extends TopComponent implements DeviceEditor {

    private final JTextArea status = new JTextArea();

    public DeviceEditorTopComponent() {
        setName("Device Editor");
        setLayout(new BorderLayout());
        status.setEditable(false);
        add(new JScrollPane(status), BorderLayout.CENTER);
    }

    @Override
    public void statusRefresh() {
        ControlDevice primary = Lookup.getDefault().lookup(RacomInterface.class).getPrimaryDevice();
        DBAccess dba = Lookup.getDefault().lookup(DBAccess.class);
        StringBuilder text = new StringBuilder("Primary device: ");
        text.append(primary == null ? "none" : primary.getDeviceName() + (primary.isConnected() ? ", connected" : ", not connected"));
        text.append("\nHouse: ").append(dba.getHouse().getHouseId());
        text.append(", extended house: ").append(dba.getHouse().getExtendedHouseId()).append('\n');
        for (Device device : dba.getDevices()) {
            text.append(device).append('\n');
        }
        status.setText(text.toString());
    }

    @Override
    public void checkUpgradeControlDevice(UpgradeableControlDevice cd) {
        status.append("Check for updates asked for " + cd.getDeviceName() + "\n");
    }
}
