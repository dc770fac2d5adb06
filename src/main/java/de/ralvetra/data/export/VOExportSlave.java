package de.ralvetra.data.export;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable export record for one slave, with its photos and an optional GPS target.
 * anzahlFotos is set separately from alFotos and is not kept equal to the list size here.
 */
public class VOExportSlave implements Serializable {
    private Long id;
    private Long masterId;
    private Long anzahlFotos;
    private String beschreibung;
    private String slave;
    private VOExportGPSTarget gpsTarget;
    private List alFotos;

    public VOExportSlave() {
        // Starts with an empty list, so addFoto works without a prior setAlFotos.
        this.alFotos = new ArrayList();
    }

    public void addFoto(VOExportFoto f) {
        this.alFotos.add(f);
    }

    /**
     * Get the value of AlFotos.
     *
     * @return AlFotos.
     */
    public List getAlFotos() {
        // Returns the live list, not a copy.
        return alFotos;
    }

    /**
     * Get the value of AnzahlFotos.
     *
     * @return AnzahlFotos.
     */
    public Long getAnzahlFotos() {
        return anzahlFotos;
    }

    /**
     * Get the value of Beschreibung.
     *
     * @return Beschreibung.
     */
    public String getBeschreibung() {
        return beschreibung;
    }

    /**
     * Get the value of GpsTarget.
     *
     * @return GpsTarget.
     */
    public VOExportGPSTarget getGpsTarget() {
        // Null until setGpsTarget runs, so a slave without a target exports none.
        return gpsTarget;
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
     * Get the value of Slave.
     *
     * @return Slave.
     */
    public String getSlave() {
        return slave;
    }

    /**
     * Set the value of AlFotos.
     *
     * @param alFotos Value to assign to this.AlFotos.
     */
    public void setAlFotos(List alFotos) {
        // Replaces the list by reference. Any later addFoto appends to it, so it must not be null.
        this.alFotos = alFotos;
    }

    /**
     * Set the value of AnzahlFotos.
     *
     * @param anzahlFotos Value to assign to this.AnzahlFotos.
     */
    public void setAnzahlFotos(Long anzahlFotos) {
        this.anzahlFotos = anzahlFotos;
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
     * Set the value of GpsTarget.
     *
     * @param gpsTarget Value to assign to this.GpsTarget.
     */
    public void setGpsTarget(VOExportGPSTarget gpsTarget) {
        this.gpsTarget = gpsTarget;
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
        this.masterId = masterId;
    }

    /**
     * Set the value of Slave.
     *
     * @param slave Value to assign to this.Slave.
     */
    public void setSlave(String slave) {
        this.slave = slave;
    }
}
