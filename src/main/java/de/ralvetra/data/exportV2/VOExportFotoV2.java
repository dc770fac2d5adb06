package de.ralvetra.data.exportV2;

import java.io.Serializable;

/**
 * Serializable export entry for one photo; masterId and slaveId link it to its parent rows by id,
 * and no field is checked for null.
 */
public class VOExportFotoV2 implements Serializable {

	private Long	id;
	private String	beschreibung;
	private Long	masterId;
	private Long	slaveId;
	private String	pfad;
	private String	speicherort;
	/**
	 * FotoExportConverter always leaves this null, so converted photos never carry a value here.
	 */
	private String	pfadVorschau;

	/**
	 * @return Returns the beschreibung.
	 */
	public String getBeschreibung() {
		return beschreibung;
	}

	/**
	 * @return Returns the id.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return Returns the masterId.
	 */
	public Long getMasterId() {
		return masterId;
	}

	/**
	 * @return Returns the pfad.
	 */
	public String getPfad() {
		return pfad;
	}

	/**
	 * @return Returns the pfadVorschau.
	 */
	public String getPfadVorschau() {
		return pfadVorschau;
	}

	/**
	 * @return Returns the slaveId.
	 */
	public Long getSlaveId() {
		return slaveId;
	}

	/**
	 * @return Returns the speicherort.
	 */
	public String getSpeicherort() {
		return speicherort;
	}

	/**
	 * @param _beschreibung The beschreibung to set.
	 */
	public void setBeschreibung(String _beschreibung) {
		beschreibung = _beschreibung;
	}

	/**
	 * @param _id The id to set.
	 */
	public void setId(Long _id) {
		id = _id;
	}

	/**
	 * @param _masterId The masterId to set.
	 */
	public void setMasterId(Long _masterId) {
		masterId = _masterId;
	}

	/**
	 * @param _pfad The pfad to set.
	 */
	public void setPfad(String _pfad) {
		pfad = _pfad;
	}

	/**
	 * @param _pfadVorschau The pfadVorschau to set.
	 */
	public void setPfadVorschau(String _pfadVorschau) {
		pfadVorschau = _pfadVorschau;
	}

	/**
	 * @param _slaveId The slaveId to set.
	 */
	public void setSlaveId(Long _slaveId) {
		slaveId = _slaveId;
	}

	/**
	 * @param _speicherort The speicherort to set.
	 */
	public void setSpeicherort(String _speicherort) {
		speicherort = _speicherort;
	}

}
