/*
 * Context-menu toggle that adds or removes a TCP device's address in the user's custom bridge
 * list. The label is chosen at construction from whether the address is already listed, and
 * flipped after each toggle. actionPerformed re-reads the list, so it acts on current preferences.
 */
package com.dradelio.communicationscontroller;

import com.dradelio.raapi.TcpControlDevice;
import com.dradelio.raapi.UserPreferences;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import org.openide.util.Lookup;

class CustomBridgeSave extends AbstractAction {
	private final TcpControlDevice controlDevice;

	public CustomBridgeSave(TcpControlDevice cd) {
		this.controlDevice = cd;

		// UserPreferences must be registered; ControlDeviceNode creates this action only when it
		// is.
		UserPreferences userPreferences = Lookup.getDefault().lookup(UserPreferences.class);
		String address = controlDevice.getAddressString();
		List<String> customBridges = userPreferences.getCustomBridges();

		updateText(!customBridges.contains(address));
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		String address = controlDevice.getAddressString();
		UserPreferences userPreferences = Lookup.getDefault().lookup(UserPreferences.class);
		List<String> customBridges = userPreferences.getCustomBridges();
		if (customBridges.contains(address)) {
			userPreferences.removeCustomBridge(address);
			updateText(true);
		}
		else {
			userPreferences.addCustomBridge(address);
			updateText(false);
		}
	}

	private void updateText(boolean remember) {
		if (remember)
			putValue(NAME, "Remember Custom HUB/Bridge");
		else
			putValue(NAME, "Forget Custom HUB/Bridge");
	}
}
