/*
 * Carries one GPS target between the code that fills it through setters and the code that reads it
 * back. Every field starts null and stays null until its setter runs, so readers must allow null
 * for each value.
 */
package de.ralvetra.data;

/**
 * Mutable holder for one GPS target: the ids it belongs to, the master and slave names,
 * coordinates, altitude and timestamp. No setter converts or checks anything.
 */
public final class GpsTargetData {
    /**
     * The ids are boxed Long values, so an unset id reads back as null rather than 0.
     */
    private Long masterId;
    private Long rowId;
    private Long slaveId;
    private String masterName;
    private String slaveName;
    private Double latitude;
    private Double longitude;
    private Double altitude;
    /**
     * The timestamp is kept as text in whatever format the caller passed in.
     */
    private String timestamp;

    /**
     * Leaves all nine fields null; the object is filled only through the setters.
     */
    public GpsTargetData() {
    }

    public final Long getRowId() {
        return this.rowId;
    }

    public final void setLatitude(Double value) {
        this.latitude = value;
    }

    public final void setRowId(Long value) {
        this.rowId = value;
    }

    public final void setMasterName(String value) {
        this.masterName = value;
    }

    public final Long getMasterId() {
        return this.masterId;
    }

    public final void setLongitude(Double value) {
        this.longitude = value;
    }

    public final void setMasterId(Long value) {
        this.masterId = value;
    }

    public final void setSlaveName(String value) {
        this.slaveName = value;
    }

    public final Long getSlaveId() {
        return this.slaveId;
    }

    public final void setAltitude(Double value) {
        this.altitude = value;
    }

    public final void setSlaveId(Long value) {
        this.slaveId = value;
    }

    public final void setTimestamp(String value) {
        this.timestamp = value;
    }

    public final String getMasterName() {
        return this.masterName;
    }

    public final String getSlaveName() {
        return this.slaveName;
    }

    public final Double getLatitude() {
        return this.latitude;
    }

    public final Double getLongitude() {
        return this.longitude;
    }

    public final String getTimestamp() {
        return this.timestamp;
    }

    public final Double getAltitude() {
        return this.altitude;
    }
}
