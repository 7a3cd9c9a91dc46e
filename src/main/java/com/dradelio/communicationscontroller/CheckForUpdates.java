/*
 * Menu action that passes one upgradeable control device to the device editor window for an
 * upgrade check, and does nothing while that device is disconnected.
 */
package com.dradelio.communicationscontroller;

import com.dradelio.raapi.structures.UpgradeableControlDevice;
import com.dradelio.rasoft.DeviceEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

class CheckForUpdates extends AbstractAction {

    private final UpgradeableControlDevice controlDevice;

    public CheckForUpdates(UpgradeableControlDevice cd) {
        this.controlDevice = cd;
        putValue(NAME, "Check For Updates");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!controlDevice.isConnected()) {
            return;
        }
        // The window with this ID must exist and be a DeviceEditor, or the cast or the call below
        // throws.
        TopComponent topComponent = WindowManager.getDefault().findTopComponent("DeviceEditorTopComponent");
        DeviceEditor editor = (DeviceEditor) topComponent;
        editor.checkUpgradeControlDevice(controlDevice);
    }

}
