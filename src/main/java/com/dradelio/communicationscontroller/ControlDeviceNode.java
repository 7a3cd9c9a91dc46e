/*
 * Shows one control device as a leaf node in a NetBeans explorer tree, with the device as the only
 * object in the node's lookup. The node listens to the device's property changes and recomputes
 * its icon from the connected and available flags on every event. The context menu is rebuilt on
 * each request from the device's runtime type and current state. The property sheet exposes
 * read-only getters through reflection.
 */
package com.dradelio.communicationscontroller;

import com.dradelio.raapi.ControlDevice;
import com.dradelio.raapi.HubControlDevice;
import com.dradelio.raapi.TcpControlDevice;
import com.dradelio.raapi.UserPreferences;
import com.dradelio.raapi.structures.UpgradeableControlDevice;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;

import org.openide.ErrorManager;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.Lookup;
import org.openide.util.WeakListeners;
import org.openide.util.lookup.Lookups;

public class ControlDeviceNode extends AbstractNode implements PropertyChangeListener {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com/dradelio/communicationscontroller/Bundle");
    private final ControlDevice controlDevice;

    ControlDeviceNode(ControlDevice cd) {
        super(Children.LEAF, Lookups.singleton(cd));

        // WeakListeners means the device holds only a weak reference to this node, so the node can
        // be collected while the device lives on.
        cd.addPropertyChangeListener(WeakListeners.propertyChange(this, cd));

        this.controlDevice = cd;
        // The plain display name is set once here; propertyChange only updates the icon, while
        // getHtmlDisplayName reads the live type and name.
        this.setDisplayName(cd.getDeviceName());
        setIcon();
    }

    @Override
    public String getHtmlDisplayName() {
        // Renders the type in blue followed by the name in grey italics; a null result makes the
        // explorer fall back to the plain display name.
        return getControlDevice() != null ? "<font color='#0000FF'>" + getControlDevice().getDeviceType() + "</font> <font color='#AAAAAA'><i> " + getControlDevice().getDeviceName() + "</i></font>" : null;
    }

    @Override
    public Image getOpenedIcon(int type) {
        return getIcon(type);
    }

    @Override
    public Action getPreferredAction() {
        // The default action on the node is the connect/disconnect toggle; every instance shares
        // the static CONNECTING flag, so repeated triggers while one runs are ignored.
        return new ControlDeviceNodeAction(this, this.controlDevice);
    }

    @Override
    public Action[] getActions(boolean popup) {
        // The list is built fresh on each call, so the menu reflects the device's state at the
        // moment it opens.
        List<Action> actions = new ArrayList<Action>();
        actions.add(
                new ControlDeviceNodeAction(
                this, this.controlDevice));
                
        final boolean tcpCD = this.controlDevice instanceof TcpControlDevice;
        if(this.controlDevice instanceof HubControlDevice) {
            // Null entries are drawn as separators in NetBeans popup menus.
            actions.add(null);
            // InfoAction does nothing when chosen, so this item serves only as a label.
            actions.add(new InfoAction("HUB connection"));
            actions.add(null);
            actions.add(new HubIdentAction((HubControlDevice)this.controlDevice));
        }
        if(tcpCD) {
            actions.add(new WebAction(( TcpControlDevice )this.controlDevice));
        }
        // Update checks are offered only for connected, non-TCP devices that implement
        // UpgradeableControlDevice; a connected TCP device gets no such item.
        if(this.controlDevice.isConnected() && !tcpCD &&
           this.controlDevice instanceof UpgradeableControlDevice) {
            actions.add(new CheckForUpdates(( UpgradeableControlDevice )this.controlDevice));
        }
        UserPreferences userPreferences = Lookup.getDefault().lookup(UserPreferences.class);
        
        // CustomBridgeSave reads UserPreferences in its constructor, so this null check must stay
        // ahead of creating it; the item appears only for TCP devices that are not available.
        if(userPreferences != null && tcpCD && !this.controlDevice.isAvailable()) {
            actions.add(null);
            actions.add(new CustomBridgeSave(( TcpControlDevice )this.controlDevice));
        }
        return actions.toArray(new Action[actions.size()]);
    }

    @Override
    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set set = Sheet.createPropertiesSet();
        try {
            // A null setter name makes the property read-only, and the getter must exist on the
            // runtime class or NoSuchMethodException skips the rest of the set.
            Property titleProperty = new PropertySupport.Reflection(getControlDevice(), String.class, "getDeviceName", null);
            Property typeProperty = new PropertySupport.Reflection(getControlDevice(), String.class, "getDeviceType", null);
            typeProperty.setName(BUNDLE.getString("TYPE"));
            titleProperty.setName(BUNDLE.getString("TITLE"));
            set.put(titleProperty);
            set.put(typeProperty);
            
            if(getControlDevice() instanceof TcpControlDevice) {
                Property addressProperty = new PropertySupport.Reflection(getControlDevice(), String.class, "getAddressString", null);
                addressProperty.setName(BUNDLE.getString("IP ADDRESS"));
                set.put(addressProperty);
                Property macAddressProperty = new PropertySupport.Reflection(getControlDevice(), String.class, "getMacAddress", null);
                macAddressProperty.setName("Mac Address");
                set.put(macAddressProperty);
            } 
        } catch (NoSuchMethodException ex) {
            ErrorManager.getDefault();
        }
        // The set is added even after an exception, holding whichever properties were put before
        // the failure.
        sheet.put(set);
        return sheet;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Any event, whatever its property name, triggers a full icon recompute.
        setIcon();
    }

    /**
     * A connected and available device gets a primary or secondary icon. A device that is only
     * connected gets the grey tick. One that is only available gets icon_unavailable. Anything
     * else, including a null device, gets the inactive icon.
     */
    public void setIcon() {
        if(controlDevice != null) {
            if(controlDevice.isConnected() && controlDevice.isAvailable()) {
                // The comparison uses object identity with the primary device, not equals.
                if(controlDevice == RacomHelper.get().getPrimaryDevice()) {
                    this.setIconBaseWithExtension("com/dradelio/communicationscontroller/icon_connected.png");
                } else {
                    this.setIconBaseWithExtension("com/dradelio/communicationscontroller/icon_connected_second.png");
                }
                return;
            } else if(controlDevice.isConnected()) {
                this.setIconBaseWithExtension("com/dradelio/communicationscontroller/icon_greytick.png");
                return;
            } else if(controlDevice.isAvailable()) {
                this.setIconBaseWithExtension("com/dradelio/communicationscontroller/icon_unavailable.png");
                return;
            }
        }
        this.setIconBaseWithExtension("com/dradelio/communicationscontroller/icon_inactive.png");           
    }

    public ControlDevice getControlDevice() {
        return controlDevice;
    }
}
