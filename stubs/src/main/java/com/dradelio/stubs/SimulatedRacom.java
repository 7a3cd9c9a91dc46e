/*
 * Stand-in for the program's communications layer (RacomInterface and RacomInterfaceExtra), which
 * is not part of this project: no network is scanned and no device is spoken to. The devices "on
 * the network" are the entries of the devices file (DevicesFile).
 */
package com.dradelio.stubs;

import com.dradelio.raapi.ControlDevice;
import com.dradelio.raapi.ControlDeviceAbility;
import com.dradelio.raapi.HubControlDevice;
import com.dradelio.raapi.RAIOProvider;
import com.dradelio.raapi.RaInputOutput;
import com.dradelio.raapi.RacomInterface;
import com.dradelio.raapi.RacomInterfaceExtra;
import com.dradelio.raapi.TcpControlDevice;
import com.dradelio.raapi.interfaces.TcpControlDeviceInfo;
import com.dradelio.raapi.structures.UpgradeableControlDevice;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.Inet4Address;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openide.util.Lookup;
import org.openide.util.lookup.ServiceProvider;

/**
 * The simulated communications layer, one instance in the default Lookup.
 */
@ServiceProvider(service = RacomInterface.class)
public class SimulatedRacom implements RacomInterface, RacomInterfaceExtra {

    private static final String UDP_TAB = "UDP Feedback";

    /**
     * The devices found so far by address, so that a rescan keeps their connection state.
     */
    private final Map<String, SimulatedDevice> found = new HashMap<>();
    private final Set<String> customBridges = new LinkedHashSet<>();
    private ControlDevice primary;
    private RaInputOutput udp;

    @Override
    public synchronized void addCustomBridge(Inet4Address address) {
        customBridges.add(address.getHostAddress());
    }

    /**
     * @return the devices of the devices file, then an unavailable bridge for each custom bridge
     * whose address no listed device has
     */
    @Override
    public synchronized List<ControlDevice> findControlDevices() {
        List<ControlDevice> devices = new ArrayList<>();
        Set<String> addresses = new HashSet<>();
        for (Map<String, String> entry : DevicesFile.entries()) {
            String kind = entry.get("kind");
            if (!kind.equals("HUB") && !kind.equals("Bridge") && !kind.equals("USB")) {
                continue;
            }
            SimulatedDevice device = found.get(entry.get("address"));
            if (device == null || !device.getDeviceType().equals(kind)) {
                device = kind.equals("HUB") ? new SimulatedHub() : kind.equals("Bridge") ? new SimulatedBridge() : new SimulatedInterface();
                found.put(entry.get("address"), device);
            }
            device.entry = entry;
            devices.add(device);
            addresses.add(entry.get("address"));
        }
        for (String address : customBridges) {
            if (!addresses.contains(address)) {
                SimulatedBridge bridge = new SimulatedBridge();
                bridge.entry = Map.of("kind", "Bridge", "name", address, "address", address, "mac", "");
                devices.add(bridge);
            }
        }
        return devices;
    }

    @Override
    public synchronized ControlDevice getPrimaryDevice() {
        return primary;
    }

    @Override
    public synchronized void setPrimaryDevice(ControlDevice cd) {
        primary = cd;
    }

    @Override
    public boolean connect(ControlDevice cd) {
        return cd.connect();
    }

    @Override
    public boolean disconnect(ControlDevice cd) {
        return ((SimulatedDevice) cd).disconnect();
    }

    /**
     * Opens the UDP feedback tab, which writes back each line typed into it; a closed tab opens
     * again.
     */
    @Override
    public synchronized void openUdp() {
        RAIOProvider provider = Lookup.getDefault().lookup(RAIOProvider.class);
        if (udp == null) {
            udp = provider.getIO(UDP_TAB, true);
            provider.runOutputWindow(udp, text -> feedback("> " + text));
        } else {
            provider.openIfClosed(UDP_TAB, udp);
        }
        feedback("UDP feedback from " + found.size() + " devices");
    }

    @Override
    public synchronized void clearCommsDevices() {
        found.clear();
        customBridges.clear();
    }

    /**
     * Writes a line to the UDP feedback tab when it was opened.
     */
    synchronized void feedback(String line) {
        if (udp != null) {
            udp.getOut().println(line);
        }
    }

    /**
     * The connection state goes to the status bar and the UDP feedback tab.
     */
    void connectionChanged(ControlDevice cd) {
        String state = cd.getDeviceName() + (cd.isConnected() ? " connected" : " disconnected");
        Lookup.getDefault().lookup(RAIOProvider.class).setStatusLineText(state);
        feedback(state);
    }

    /**
     * A device of the simulated network: its entry of the devices file and its connection state.
     */
    public class SimulatedDevice implements ControlDevice {

        Map<String, String> entry;
        private boolean connected;
        private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

        @Override
        public String getDeviceName() {
            return entry.get("name");
        }

        @Override
        public String getDeviceType() {
            return entry.get("kind");
        }

        @Override
        public boolean isCapable(ControlDeviceAbility ability) {
            return ability == ControlDeviceAbility.PRIMARY && !"false".equals(entry.get("primary"));
        }

        @Override
        public void addPropertyChangeListener(PropertyChangeListener listener) {
            changes.addPropertyChangeListener(listener);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            changes.removePropertyChangeListener(listener);
        }

        /**
         * @return true when the device is available and so now connected
         */
        @Override
        public boolean connect() {
            if (!isAvailable()) {
                return false;
            }
            setConnected(true);
            return true;
        }

        boolean disconnect() {
            setConnected(false);
            return true;
        }

        private void setConnected(boolean connected) {
            this.connected = connected;
            changes.firePropertyChange("connected", !connected, connected);
            connectionChanged(this);
        }

        @Override
        public boolean isAvailable() {
            return Boolean.parseBoolean(entry.get("available"));
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public String toString() {
            return getDeviceName();
        }
    }

    /**
     * A HUB; it identifies itself only when available.
     */
    public class SimulatedHub extends SimulatedDevice implements HubControlDevice {

        @Override
        public boolean ident() {
            feedback(getDeviceName() + (isAvailable() ? " ident" : " ident failed"));
            return isAvailable();
        }
    }

    /**
     * A USB interface that can be upgraded.
     */
    public class SimulatedInterface extends SimulatedDevice implements UpgradeableControlDevice {
    }

    /**
     * A TCP bridge; its settings are those of its entry, readable only while it is available.
     */
    public class SimulatedBridge extends SimulatedDevice implements TcpControlDevice, TcpControlDeviceInfo {

        private TcpControlDeviceInfo info;

        @Override
        public String getInUseBy() {
            return entry.get("inUse");
        }

        @Override
        public String getAddressString() {
            return entry.get("address");
        }

        @Override
        public String getMacAddress() {
            return entry.get("mac");
        }

        @Override
        public void updateDeviceInfo() {
            info = isAvailable() ? this : null;
        }

        @Override
        public TcpControlDeviceInfo getDeviceInfo() {
            return info;
        }

        @Override
        public int getHouseNumber() {
            return DevicesFile.number(entry, "house");
        }

        @Override
        public int getExtendedHouseAddress() {
            return DevicesFile.number(entry, "extended");
        }

        @Override
        public int getCanRoom() {
            return DevicesFile.number(entry, "room");
        }

        @Override
        public int getCanDevice() {
            return DevicesFile.number(entry, "channel");
        }

        @Override
        public int getCanUID() {
            return DevicesFile.number(entry, "uid");
        }
    }
}
