/*
 * Stand-in for the program's API module (com.dradelio.raapi), which is not part of this project:
 * only the members that the communications controller calls.
 */
package com.dradelio.raapi;

/**
 * The datastore's house: its house ID and extended house ID.
 */
public class House {

    private Integer houseId;
    private Integer extendedHouseId;

    public House(Integer houseId, Integer extendedHouseId) {
        this.houseId = houseId;
        this.extendedHouseId = extendedHouseId;
    }

    public Integer getHouseId() {
        return houseId;
    }

    public void setHouseId(Integer houseId) {
        this.houseId = houseId;
    }

    public Integer getExtendedHouseId() {
        return extendedHouseId;
    }

    public void setExtendedHouseId(Integer extendedHouseId) {
        this.extendedHouseId = extendedHouseId;
    }
}
