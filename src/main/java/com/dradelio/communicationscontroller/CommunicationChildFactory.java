/*
 * Supplies one ControlDeviceNode per device as children of a CommunicationNode, each titled with
 * the device's name; a null list gives no children. createKeys returns true, so the whole list is
 * produced in a single pass.
 */
package com.dradelio.communicationscontroller;

import com.dradelio.raapi.ControlDevice;

import java.util.List;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

class CommunicationChildFactory extends ChildFactory<ControlDevice> {

    private volatile List<ControlDevice> devices;

    public CommunicationChildFactory(List<ControlDevice> devices) {
        this.devices = devices;
    }

    @Override
    protected boolean createKeys(List<ControlDevice> list) {
        if (devices != null) {
            list.addAll(devices);
        }
        return true;
    }

    @Override
    protected Node createNodeForKey(ControlDevice key) {
        Node result = new ControlDeviceNode(key);
        result.setDisplayName(key.getDeviceName());
        return result;
    }
}
