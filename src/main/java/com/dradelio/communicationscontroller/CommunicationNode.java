/*
 * Root tree node that holds one child per discovered device. Its context menu offers two actions,
 * both of which cast the RacomHelper instance to RacomInterfaceExtra.
 */
package com.dradelio.communicationscontroller;

import com.dradelio.raapi.ControlDevice;
import com.dradelio.raapi.RacomInterfaceExtra;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class CommunicationNode extends AbstractNode {

    CommunicationNode(List<ControlDevice> devices) {
        // true makes the children asynchronous, so the factory computes its keys off the event
        // thread.
        super(Children.create(
                new CommunicationChildFactory(devices),
                true));
        setDisplayName(ResourceBundle.getBundle("com/dradelio/communicationscontroller/Bundle").getString("COMMUNICATION DEVICES"));

        setIconBaseWithExtension("com/dradelio/communicationscontroller/icon_comms.png");
    }

    @Override
    public Action[] getActions(boolean popup) {
        return new Action[]{
            getOpenUdpAction(),
            getClearDevicesAction(),};
    }

    private AbstractAction getOpenUdpAction() {
        AbstractAction openUdpAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The helper returned here must implement RacomInterfaceExtra, or the cast throws.
                RacomInterfaceExtra racom = (RacomInterfaceExtra) RacomHelper.get();
                racom.openUdp();
            }
        };
        openUdpAction.putValue(Action.NAME, "Open UDP Feedback");
        return openUdpAction;
    }

    private AbstractAction getClearDevicesAction() {
        AbstractAction clearDevicesAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                RacomInterfaceExtra racom = (RacomInterfaceExtra) RacomHelper.get();

                // The helper's device list is cleared first, then the node's own children are
                // replaced.
                racom.clearCommsDevices();

                // An empty factory empties the tree at once, without waiting for a new discovery
                // to replace the root.
                setChildren(Children.create(
                        new CommunicationChildFactory(Collections.<ControlDevice>emptyList()),
                        true));
            }
        };
        clearDevicesAction.putValue(Action.NAME, "Clear devices");
        return clearDevicesAction;

    }

}
