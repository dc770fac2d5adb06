package de.ralvetra.data.exportV2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable export value object holding a list of master entries plus the singular and plural
 * labels for masters and slaves.
 */
public class VOExportCustomV2 implements Serializable {

	/**
	 * Starts empty, so addMaster works without a setter call; entries keep insertion order and
	 * duplicates are kept.
	 */
	private List			alMaster						= new ArrayList();

	private Long				id;
	private Long		removable;
	private Long		selectedCustomId;

	private String nameMasterPlural;
	private String nameMasterSingular;
	private String nameSlavePlural;
	private String nameSlaveSingular;

	public void addMaster(VOExportMasterV2 _voExportMaster) {
		alMaster.add(_voExportMaster);
	}

	/**
	 * @return Returns the alMaster.
	 */
	public List getAlMaster() {
		// Returns the live list, not a copy, so changes by the caller show up in this object.
		return alMaster;
	}

	/**
	 * @return Returns the id.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return Returns the nameMasterPlural.
	 */
	public String getNameMasterPlural() {
		return nameMasterPlural;
	}

	/**
	 * @return Returns the nameMasterSingular.
	 */
	public String getNameMasterSingular() {
		return nameMasterSingular;
	}

	/**
	 * @return Returns the nameSlavePlural.
	 */
	public String getNameSlavePlural() {
		return nameSlavePlural;
	}

	/**
	 * @return Returns the nameSlaveSingular.
	 */
	public String getNameSlaveSingular() {
		return nameSlaveSingular;
	}

	/**
	 * @return Returns the removable.
	 */
	public Long getRemovable() {
		return removable;
	}

	public Long getSelectedCustomId() {
		return selectedCustomId;
	}

	/**
	 * @param _alMaster The alMaster to set.
	 */
	public void setAlMaster(List _alMaster) {
		// Replaces the list reference; later addMaster calls append to the caller's list, and
		// passing null makes addMaster throw NullPointerException.
		alMaster = _alMaster;
	}

	/**
	 * @param _id The id to set.
	 */
	public void setId(Long _id) {
		id = _id;
	}

	/**
	 * @param _nameMasterPlural The nameMasterPlural to set.
	 */
	public void setNameMasterPlural(String _nameMasterPlural) {
		nameMasterPlural = _nameMasterPlural;
	}

	/**
	 * @param _nameMasterSingular The nameMasterSingular to set.
	 */
	public void setNameMasterSingular(String _nameMasterSingular) {
		nameMasterSingular = _nameMasterSingular;
	}

	/**
	 * @param _nameSlavePlural The nameSlavePlural to set.
	 */
	public void setNameSlavePlural(String _nameSlavePlural) {
		nameSlavePlural = _nameSlavePlural;
	}

	/**
	 * @param _nameSlaveSingular The nameSlaveSingular to set.
	 */
	public void setNameSlaveSingular(String _nameSlaveSingular) {
		nameSlaveSingular = _nameSlaveSingular;
	}

	/**
	 * @param _removable The removable to set.
	 */
	public void setRemovable(Long _removable) {
		removable = _removable;
	}

	public void setSelectedCustomId(Long _selectedCustomId) {
		selectedCustomId = _selectedCustomId;
	}

}
