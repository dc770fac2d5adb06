package de.ralvetra.data.export;

import java.io.Serializable;

/**
 * Serializable export record for one GPS target. The coordinates appear both as two Doubles and as
 * eight text fields, and every one is set independently. No setter derives one field from another,
 * so whoever fills this object must keep them consistent.
 */
public class VOExportGPSTarget implements Serializable {
    private Long id;
    private Double latitude;
    private Double longitude;
    /**
     * These three are kept as text, not numbers, so whatever formatting the filler chose is
     * exported unchanged.
     */
    private String hoehe;
    private String genauigkeit;
    private String zeit;
    /**
     * Links the target to its slave. Nothing here checks that the id exists.
     */
    private Long slaveId;
    /**
     * The eight text fields fall into two groups of four by name prefix. Each is set on its own,
     * and none is computed from latitude, longitude or another text field.
     */
    private String breitengradDezimalgrad;
    private String breitengradGradDezimalminuten;
    private String breitengradGradMinutenDezimalsekunden;
    private String breitengradGradMinutenSekunden;
    private String laengengradDezimalgrad;
    private String laengengradGradDezimalminuten;
    private String laengengradGradMinutenDezimalsekunden;
    private String laengengradGradMinutenSekunden;

    /**
     * Get the value of BreitengradDezimalgrad.
     *
     * @return BreitengradDezimalgrad.
     */
    public String getBreitengradDezimalgrad() {
        return breitengradDezimalgrad;
    }

    /**
     * Get the value of BreitengradGradDezimalminuten.
     *
     * @return BreitengradGradDezimalminuten.
     */
    public String getBreitengradGradDezimalminuten() {
        return breitengradGradDezimalminuten;
    }

    /**
     * Get the value of BreitengradGradMinutenDezimalsekunden.
     *
     * @return BreitengradGradMinutenDezimalsekunden.
     */
    public String getBreitengradGradMinutenDezimalsekunden() {
        return breitengradGradMinutenDezimalsekunden;
    }

    /**
     * Get the value of BreitengradGradMinutenSekunden.
     *
     * @return BreitengradGradMinutenSekunden.
     */
    public String getBreitengradGradMinutenSekunden() {
        return breitengradGradMinutenSekunden;
    }

    /**
     * Get the value of Genauigkeit.
     *
     * @return Genauigkeit.
     */
    public String getGenauigkeit() {
        return genauigkeit;
    }

    /**
     * Get the value of Hoehe.
     *
     * @return Hoehe.
     */
    public String getHoehe() {
        return hoehe;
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
     * Get the value of LaengengradDezimalgrad.
     *
     * @return LaengengradDezimalgrad.
     */
    public String getLaengengradDezimalgrad() {
        return laengengradDezimalgrad;
    }

    /**
     * Get the value of LaengengradGradDezimalminuten.
     *
     * @return LaengengradGradDezimalminuten.
     */
    public String getLaengengradGradDezimalminuten() {
        return laengengradGradDezimalminuten;
    }

    /**
     * Get the value of LaengengradGradMinutenDezimalsekunden.
     *
     * @return LaengengradGradMinutenDezimalsekunden.
     */
    public String getLaengengradGradMinutenDezimalsekunden() {
        return laengengradGradMinutenDezimalsekunden;
    }

    /**
     * Get the value of LaengengradGradMinutenSekunden.
     *
     * @return LaengengradGradMinutenSekunden.
     */
    public String getLaengengradGradMinutenSekunden() {
        return laengengradGradMinutenSekunden;
    }

    /**
     * Get the value of Latitude.
     *
     * @return Latitude.
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * Get the value of Longitude.
     *
     * @return Longitude.
     */
    public Double getLongitude() {
        return longitude;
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
     * Get the value of Zeit.
     *
     * @return Zeit.
     */
    public String getZeit() {
        return zeit;
    }

    /**
     * Set the value of BreitengradDezimalgrad.
     *
     * @param breitengradDezimalgrad Value to assign to this.BreitengradDezimalgrad.
     */
    public void setBreitengradDezimalgrad(String breitengradDezimalgrad) {
        this.breitengradDezimalgrad = breitengradDezimalgrad;
    }

    /**
     * Set the value of BreitengradGradDezimalminuten.
     *
     * @param breitengradGradDezimalminuten Value to assign to this.BreitengradGradDezimalminuten.
     */
    public void setBreitengradGradDezimalminuten(String breitengradGradDezimalminuten) {
        this.breitengradGradDezimalminuten = breitengradGradDezimalminuten;
    }

    /**
     * Set the value of BreitengradGradMinutenDezimalsekunden.
     *
     * @param breitengradGradMinutenDezimalsekunden Value to assign to this.BreitengradGradMinutenDezimalsekunden.
     */
    public void setBreitengradGradMinutenDezimalsekunden(String breitengradGradMinutenDezimalsekunden) {
        this.breitengradGradMinutenDezimalsekunden = breitengradGradMinutenDezimalsekunden;
    }

    /**
     * Set the value of BreitengradGradMinutenSekunden.
     *
     * @param breitengradGradMinutenSekunden Value to assign to this.BreitengradGradMinutenSekunden.
     */
    public void setBreitengradGradMinutenSekunden(String breitengradGradMinutenSekunden) {
        this.breitengradGradMinutenSekunden = breitengradGradMinutenSekunden;
    }

    /**
     * Set the value of Genauigkeit.
     *
     * @param genauigkeit Value to assign to this.Genauigkeit.
     */
    public void setGenauigkeit(String genauigkeit) {
        this.genauigkeit = genauigkeit;
    }

    /**
     * Set the value of Hoehe.
     *
     * @param hoehe Value to assign to this.Hoehe.
     */
    public void setHoehe(String hoehe) {
        this.hoehe = hoehe;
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
     * Set the value of LaengengradDezimalgrad.
     *
     * @param laengengradDezimalgrad Value to assign to this.LaengengradDezimalgrad.
     */
    public void setLaengengradDezimalgrad(String laengengradDezimalgrad) {
        this.laengengradDezimalgrad = laengengradDezimalgrad;
    }

    /**
     * Set the value of LaengengradGradDezimalminuten.
     *
     * @param laengengradGradDezimalminuten Value to assign to this.LaengengradGradDezimalminuten.
     */
    public void setLaengengradGradDezimalminuten(String laengengradGradDezimalminuten) {
        this.laengengradGradDezimalminuten = laengengradGradDezimalminuten;
    }

    /**
     * Set the value of LaengengradGradMinutenDezimalsekunden.
     *
     * @param laengengradGradMinutenDezimalsekunden Value to assign to this.LaengengradGradMinutenDezimalsekunden.
     */
    public void setLaengengradGradMinutenDezimalsekunden(String laengengradGradMinutenDezimalsekunden) {
        this.laengengradGradMinutenDezimalsekunden = laengengradGradMinutenDezimalsekunden;
    }

    /**
     * Set the value of LaengengradGradMinutenSekunden.
     *
     * @param laengengradGradMinutenSekunden Value to assign to this.LaengengradGradMinutenSekunden.
     */
    public void setLaengengradGradMinutenSekunden(String laengengradGradMinutenSekunden) {
        this.laengengradGradMinutenSekunden = laengengradGradMinutenSekunden;
    }

    /**
     * Set the value of Latitude.
     *
     * @param latitude Value to assign to this.Latitude.
     */
    public void setLatitude(Double latitude) {
        // Changing either Double does not touch any of the text fields; those must be updated
        // separately.
        this.latitude = latitude;
    }

    /**
     * Set the value of Longitude.
     *
     * @param longitude Value to assign to this.Longitude.
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Set the value of SlaveId.
     *
     * @param slaveId Value to assign to this.SlaveId.
     */
    public void setSlaveId(Long slaveId) {
        this.slaveId = slaveId;
    }

    /**
     * Set the value of Zeit.
     *
     * @param zeit Value to assign to this.Zeit.
     */
    public void setZeit(String zeit) {
        this.zeit = zeit;
    }
}
