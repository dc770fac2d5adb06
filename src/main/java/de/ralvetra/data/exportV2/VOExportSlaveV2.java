package de.ralvetra.data.exportV2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable export entry for one slave with its photos and an optional GPS target.
 */
public class VOExportSlaveV2 implements Serializable {

	private Long				id;
	private Long				masterId;
	private String				slave;
	private String				beschreibung;

	private List				alFotos			= new ArrayList();

	/**
	 * Set only through setAnzahlFotos; addFoto and setAlFotos never update it, so it can differ
	 * from the size of alFotos.
	 */
	private Long				anzahlFotos;

	private String				metadaten;

	/**
	 * Null until setGpsTarget is called; callers must check before use.
	 */
	private VOExportGPSTargetV2	gpsTarget;

	public void addFoto(VOExportFotoV2 _voExportFoto) {
		alFotos.add(_voExportFoto);
	}

	/**
	 * @return Returns the alFotos.
	 */
	public List getAlFotos() {
		// Returns the live list, not a copy.
		return alFotos;
	}

	/**
	 * @return Returns the anzahlFotos.
	 */
	public Long getAnzahlFotos() {
		return anzahlFotos;
	}

	/**
	 * @return Returns the beschreibung.
	 */
	public String getBeschreibung() {
		return beschreibung;
	}

	/**
	 * @return Returns the gpsTarget.
	 */
	public VOExportGPSTargetV2 getGpsTarget() {
		return gpsTarget;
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
	 * @return Returns the metadaten.
	 */
	public String getMetadaten() {
		// Callers get "" instead of null, so unset and null metadata read the same; the field
		// itself stays null.
		if (metadaten == null) {
			return "";
		}
		return metadaten;
	}

	/**
	 * @return Returns the slave.
	 */
	public String getSlave() {
		return slave;
	}

	/**
	 * @param _alFotos The alFotos to set.
	 */
	public void setAlFotos(List _alFotos) {
		alFotos = _alFotos;
	}

	/**
	 * @param _anzahlFotos The anzahlFotos to set.
	 */
	public void setAnzahlFotos(Long _anzahlFotos) {
		anzahlFotos = _anzahlFotos;
	}

	/**
	 * @param _beschreibung The beschreibung to set.
	 */
	public void setBeschreibung(String _beschreibung) {
		beschreibung = _beschreibung;
	}

	/**
	 * @param _gpsTarget The gpsTarget to set.
	 */
	public void setGpsTarget(VOExportGPSTargetV2 _gpsTarget) {
		gpsTarget = _gpsTarget;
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
	 * @param _metadaten The metadaten to set.
	 */
	public void setMetadaten(String _metadaten) {
		metadaten = _metadaten;
	}

	/**
	 * @param _slave The slave to set.
	 */
	public void setSlave(String _slave) {
		slave = _slave;
	}

}
