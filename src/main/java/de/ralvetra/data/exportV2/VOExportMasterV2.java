package de.ralvetra.data.exportV2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable export entry for one master with its slave entries.
 */
public class VOExportMasterV2 implements Serializable {

	private Long	id;

	private String	master;

	private List	alSlave		= new ArrayList();

	/**
	 * Set only through setAnzahlSlave; addSlave and setAlSlave never update it, so it can differ
	 * from the size of alSlave.
	 */
	private Long	anzahlSlave;

	private String	timestamp;

	private Long	customId;

	private String	metadaten;

	public void addSlave(VOExportSlaveV2 _voExportSlave) {
		alSlave.add(_voExportSlave);
	}

	/**
	 * @return Returns the alSlave.
	 */
	public List getAlSlave() {
		// Returns the live list, not a copy.
		return alSlave;
	}

	/**
	 * @return Returns the anzahlSlave.
	 */
	public Long getAnzahlSlave() {
		return anzahlSlave;
	}

	/**
	 * @return Returns the customId.
	 */
	public Long getCustomId() {
		return customId;
	}

	/**
	 * @return Returns the id.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return Returns the master.
	 */
	public String getMaster() {
		return master;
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
	 * @return Returns the timestamp.
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * @param _alSlave The alSlave to set.
	 */
	public void setAlSlave(List _alSlave) {
		alSlave = _alSlave;
	}

	/**
	 * @param _anzahlSlave The anzahlSlave to set.
	 */
	public void setAnzahlSlave(Long _anzahlSlave) {
		anzahlSlave = _anzahlSlave;
	}

	/**
	 * @param _customId The customId to set.
	 */
	public void setCustomId(Long _customId) {
		customId = _customId;
	}

	/**
	 * @param _id The id to set.
	 */
	public void setId(Long _id) {
		id = _id;
	}

	/**
	 * @param _master The master to set.
	 */
	public void setMaster(String _master) {
		master = _master;
	}

	/**
	 * @param _metadaten The metadaten to set.
	 */
	public void setMetadaten(String _metadaten) {
		metadaten = _metadaten;
	}

	/**
	 * @param _timestamp The timestamp to set.
	 */
	public void setTimestamp(String _timestamp) {
		timestamp = _timestamp;
	}

}
