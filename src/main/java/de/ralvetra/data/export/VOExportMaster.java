package de.ralvetra.data.export;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable export record for one master and its slaves. anzahlSlave is a separate field, not
 * derived from alSlave, so it can differ from the list size unless the filler keeps the two equal.
 */
public class VOExportMaster implements Serializable {
    private Long id;
    private Long anzahlSlave;
    private String master;
    private String timestamp;
    private List alSlave;
    private Long customId;

    public VOExportMaster() {
        // Starts with an empty list, so addSlave works without a prior setAlSlave.
        this.alSlave = new ArrayList();
    }

    public void addSlave(VOExportSlave s) {
        this.alSlave.add(s);
    }

    /**
     * Get the value of AlSlave.
     *
     * @return AlSlave.
     */
    public List getAlSlave() {
        // Returns the live list, not a copy.
        return alSlave;
    }

    /**
     * Get the value of AnzahlSlave.
     *
     * @return AnzahlSlave.
     */
    public Long getAnzahlSlave() {
        return anzahlSlave;
    }

    /**
     * Get the value of CustomId.
     *
     * @return CustomId.
     */
    public Long getCustomId() {
        return customId;
    }

    /**
     * Get the value of Id.
     *
     * @return Id.
     */
    public Long getId() {
        return id;
    }

    /**
     * Get the value of Master.
     *
     * @return Master.
     */
    public String getMaster() {
        return master;
    }

    /**
     * Get the value of Timestamp.
     *
     * @return Timestamp.
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Set the value of AlSlave.
     *
     * @param alSlave Value to assign to this.AlSlave.
     */
    public void setAlSlave(List alSlave) {
        // Replaces the list by reference. Any later addSlave appends to it, so it must not be
        // null.
        this.alSlave = alSlave;
    }

    /**
     * Set the value of AnzahlSlave.
     *
     * @param anzahlSlave Value to assign to this.AnzahlSlave.
     */
    public void setAnzahlSlave(Long anzahlSlave) {
        this.anzahlSlave = anzahlSlave;
    }

    /**
     * Set the value of CustomId.
     *
     * @param customId Value to assign to this.CustomId.
     */
    public void setCustomId(Long customId) {
        this.customId = customId;
    }

    /**
     * Set the value of Id.
     *
     * @param id Value to assign to this.Id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Set the value of Master.
     *
     * @param master Value to assign to this.Master.
     */
    public void setMaster(String master) {
        this.master = master;
    }

    /**
     * Set the value of Timestamp.
     *
     * @param timestamp Value to assign to this.Timestamp.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
