/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi;

/**
 * A datastore device reached through an Ethernet bridge, known by the bridge's MAC address.
 */
public class EthernetDevice implements Device {

    private String macAddress;
    private String title;
    private int room;
    private int channel;
    private int uniqueID;

    public EthernetDevice(String title, String macAddress, int room, int channel, int uniqueID) {
        this.title = title;
        this.macAddress = macAddress;
        this.room = room;
        this.channel = channel;
        this.uniqueID = uniqueID;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /** The stand-in datastore keeps no version type, so there is nothing to update. */
    public void updateVersionType() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setUniqueID(int uniqueID) {
        this.uniqueID = uniqueID;
    }

    @Override
    public String toString() {
        return title + " [" + macAddress + "] room " + room + ", channel " + channel + ", unique ID " + uniqueID;
    }
}
