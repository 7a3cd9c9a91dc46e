/*
 * Menu action that asks a HUB device to ident itself when chosen, showing an error popup only when
 * ident returns false.
 */
package com.dradelio.communicationscontroller;

import com.dradelio.raapi.HubControlDevice;
import com.dradelio.rmessages.RMessagePopup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HubIdentAction extends AbstractAction {

    private final HubControlDevice hubControlDevice;

    HubIdentAction(HubControlDevice hubControlDevice) {
        this.hubControlDevice = hubControlDevice;
        this.putValue(NAME, "Ident");
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        if(!hubControlDevice.ident()) {
	        RMessagePopup.showMessageDialog( null, "Failed to ident HUB" ) ;
        }		
    }
}
