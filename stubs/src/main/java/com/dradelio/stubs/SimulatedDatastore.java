/*
 * Stand-in for the program's datastore (DBAccess), which is not part of this project: the loaded
 * project is the house and ethernet entries of the devices file (DevicesFile), read once and kept
 * in memory with the values that the module sets; the device editor stand-in shows them.
 */
package com.dradelio.stubs;

import com.dradelio.raapi.DBAccess;
import com.dradelio.raapi.Device;
import com.dradelio.raapi.EthernetDevice;
import com.dradelio.raapi.House;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.openide.util.lookup.ServiceProvider;

/**
 * The simulated datastore, one instance in the default Lookup.
 */
@ServiceProvider(service = DBAccess.class)
public class SimulatedDatastore implements DBAccess {

    private House house = new House(null, null);
    private final List<Device> devices = new ArrayList<>();
    private boolean loaded;

    public SimulatedDatastore() {
        for (Map<String, String> entry : DevicesFile.entries()) {
            if (entry.get("kind").equals("house")) {
                house = new House(entry.containsKey("id") ? DevicesFile.number(entry, "id") : null,
                        entry.containsKey("extended") ? DevicesFile.number(entry, "extended") : null);
                loaded = Boolean.parseBoolean(entry.get("loaded"));
            } else if (entry.get("kind").equals("ethernet")) {
                devices.add(new EthernetDevice(entry.get("title"), entry.get("mac"), DevicesFile.number(entry, "room"),
                        DevicesFile.number(entry, "channel"), DevicesFile.number(entry, "uid")));
            }
        }
    }

    @Override
    public House getHouse() {
        return house;
    }

    @Override
    public Collection<Device> getDevices() {
        return devices;
    }

    @Override
    public boolean checkLoaded() {
        return loaded;
    }
}
