package de.ralvetra.data.export;

import java.io.Serializable;

/**
 * Serializable export record for one photo, carrying the ids of its master and slave rows. No
 * field has a default, so every getter may return null until its setter runs.
 */
public class VOExportFoto implements Serializable {
    private Long id;
    private String pfad;
    private String pfadVorschau;
    private String beschreibung;
    private Long masterId;
    private Long slaveId;
    private String speicherort;

    /**
     * Get the value of Beschreibung.
     *
     * @return Beschreibung.
     */
    public String getBeschreibung() {
        return beschreibung;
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
     * Get the value of MasterId.
     *
     * @return MasterId.
     */
    public Long getMasterId() {
        return masterId;
    }

    /**
     * Get the value of Pfad.
     *
     * @return Pfad.
     */
    public String getPfad() {
        return pfad;
    }

    /**
     * Get the value of PfadVorschau.
     *
     * @return PfadVorschau.
     */
    public String getPfadVorschau() {
        return pfadVorschau;
    }

    /**
     * Get the value of SlaveId.
     *
     * @return SlaveId.
     */
    public Long getSlaveId() {
        return slaveId;
    }

    /**
     * Get the value of Speicherort.
     *
     * @return Speicherort.
     */
    public String getSpeicherort() {
        return speicherort;
    }

    /**
     * Set the value of Beschreibung.
     *
     * @param beschreibung Value to assign to this.Beschreibung.
     */
    public void setBeschreibung(String beschreibung) {
        this.beschreibung = beschreibung;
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
     * Set the value of MasterId.
     *
     * @param masterId Value to assign to this.MasterId.
     */
    public void setMasterId(Long masterId) {
        // Stored as given. Nothing here checks that the id matches an exported master.
        this.masterId = masterId;
    }

    /**
     * Set the value of Pfad.
     *
     * @param pfad Value to assign to this.Pfad.
     */
    public void setPfad(String pfad) {
        this.pfad = pfad;
    }

    /**
     * Set the value of PfadVorschau.
     *
     * @param pfadVorschau Value to assign to this.PfadVorschau.
     */
    public void setPfadVorschau(String pfadVorschau) {
        this.pfadVorschau = pfadVorschau;
    }

    /**
     * Set the value of SlaveId.
     *
     * @param slaveId Value to assign to this.SlaveId.
     */
    public void setSlaveId(Long slaveId) {
        // Stored as given. Nothing here checks that the id matches an exported slave.
        this.slaveId = slaveId;
    }

    /**
     * Set the value of Speicherort.
     *
     * @param speicherort Value to assign to this.Speicherort.
     */
    public void setSpeicherort(String speicherort) {
        // Plain text, exported exactly as set.
        this.speicherort = speicherort;
    }
}
