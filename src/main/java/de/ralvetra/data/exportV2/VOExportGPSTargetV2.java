package de.ralvetra.data.exportV2;

import java.io.Serializable;

/**
 * Serializable export entry for one position, linked to its slave through slaveId; nothing here is
 * validated or computed.
 */
public class VOExportGPSTargetV2 implements Serializable {

	private Long	id;
	private Long	slaveId;
	/**
	 * Boxed Double, so an unset value is null; unboxing it into a double throws
	 * NullPointerException.
	 */
	private Double	latitude;
	private Double	longitude;
	/**
	 * genauigkeit, hoehe and zeit are kept as given strings with no parsing or format check, so
	 * callers must not expect numbers or a fixed layout.
	 */
	private String	genauigkeit;
	private String	hoehe;
	private String	zeit;

	/**
	 * The eight breitengrad and laengengrad strings are stored as given and are never derived from
	 * latitude or longitude here; setting latitude does not update them, and setting one string
	 * does not update the others, so whoever fills this object must keep all forms in step.
	 */
	private String	breitengradDezimalgrad;
	private String	breitengradGradMinutenSekunden;
	private String	breitengradGradDezimalminuten;
	private String	breitengradGradMinutenDezimalsekunden;
	private String	laengengradDezimalgrad;
	private String	laengengradGradMinutenSekunden;
	private String	laengengradGradDezimalminuten;
	private String	laengengradGradMinutenDezimalsekunden;

	/**
	 * @return Returns the breitengradDezimalgrad.
	 */
	public String getBreitengradDezimalgrad() {
		return breitengradDezimalgrad;
	}

	/**
	 * @return Returns the breitengradGradDezimalminuten.
	 */
	public String getBreitengradGradDezimalminuten() {
		return breitengradGradDezimalminuten;
	}

	/**
	 * @return Returns the breitengradGradMinutenDezimalsekunden.
	 */
	public String getBreitengradGradMinutenDezimalsekunden() {
		return breitengradGradMinutenDezimalsekunden;
	}

	/**
	 * @return Returns the breitengradGradMinutenSekunden.
	 */
	public String getBreitengradGradMinutenSekunden() {
		return breitengradGradMinutenSekunden;
	}

	/**
	 * @return Returns the genauigkeit.
	 */
	public String getGenauigkeit() {
		return genauigkeit;
	}

	/**
	 * @return Returns the hoehe.
	 */
	public String getHoehe() {
		return hoehe;
	}

	/**
	 * @return Returns the id.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return Returns the laengengradDezimalgrad.
	 */
	public String getLaengengradDezimalgrad() {
		return laengengradDezimalgrad;
	}

	/**
	 * @return Returns the laengengradGradDezimalminuten.
	 */
	public String getLaengengradGradDezimalminuten() {
		return laengengradGradDezimalminuten;
	}

	/**
	 * @return Returns the laengengradGradMinutenDezimalsekunden.
	 */
	public String getLaengengradGradMinutenDezimalsekunden() {
		return laengengradGradMinutenDezimalsekunden;
	}

	/**
	 * @return Returns the laengengradGradMinutenSekunden.
	 */
	public String getLaengengradGradMinutenSekunden() {
		return laengengradGradMinutenSekunden;
	}

	/**
	 * @return Returns the latitude.
	 */
	public Double getLatitude() {
		return latitude;
	}

	/**
	 * @return Returns the longitude.
	 */
	public Double getLongitude() {
		return longitude;
	}

	/**
	 * @return Returns the slaveId.
	 */
	public Long getSlaveId() {
		return slaveId;
	}

	/**
	 * @return Returns the zeit.
	 */
	public String getZeit() {
		return zeit;
	}

	/**
	 * @param _breitengradDezimalgrad The breitengradDezimalgrad to set.
	 */
	public void setBreitengradDezimalgrad(String _breitengradDezimalgrad) {
		breitengradDezimalgrad = _breitengradDezimalgrad;
	}

	/**
	 * @param _breitengradGradDezimalminuten The breitengradGradDezimalminuten
	 *            to set.
	 */
	public void setBreitengradGradDezimalminuten(String _breitengradGradDezimalminuten) {
		breitengradGradDezimalminuten = _breitengradGradDezimalminuten;
	}

	/**
	 * @param _breitengradGradMinutenDezimalsekunden The
	 *            breitengradGradMinutenDezimalsekunden to set.
	 */
	public void setBreitengradGradMinutenDezimalsekunden(String _breitengradGradMinutenDezimalsekunden) {
		breitengradGradMinutenDezimalsekunden = _breitengradGradMinutenDezimalsekunden;
	}

	/**
	 * @param _breitengradGradMinutenSekunden The breitengradGradMinutenSekunden
	 *            to set.
	 */
	public void setBreitengradGradMinutenSekunden(String _breitengradGradMinutenSekunden) {
		breitengradGradMinutenSekunden = _breitengradGradMinutenSekunden;
	}

	/**
	 * @param _genauigkeit The genauigkeit to set.
	 */
	public void setGenauigkeit(String _genauigkeit) {
		genauigkeit = _genauigkeit;
	}

	/**
	 * @param _hoehe The hoehe to set.
	 */
	public void setHoehe(String _hoehe) {
		hoehe = _hoehe;
	}

	/**
	 * @param _id The id to set.
	 */
	public void setId(Long _id) {
		id = _id;
	}

	/**
	 * @param _laengengradDezimalgrad The laengengradDezimalgrad to set.
	 */
	public void setLaengengradDezimalgrad(String _laengengradDezimalgrad) {
		laengengradDezimalgrad = _laengengradDezimalgrad;
	}

	/**
	 * @param _laengengradGradDezimalminuten The laengengradGradDezimalminuten
	 *            to set.
	 */
	public void setLaengengradGradDezimalminuten(String _laengengradGradDezimalminuten) {
		laengengradGradDezimalminuten = _laengengradGradDezimalminuten;
	}

	/**
	 * @param _laengengradGradMinutenDezimalsekunden The
	 *            laengengradGradMinutenDezimalsekunden to set.
	 */
	public void setLaengengradGradMinutenDezimalsekunden(String _laengengradGradMinutenDezimalsekunden) {
		laengengradGradMinutenDezimalsekunden = _laengengradGradMinutenDezimalsekunden;
	}

	/**
	 * @param _laengengradGradMinutenSekunden The laengengradGradMinutenSekunden
	 *            to set.
	 */
	public void setLaengengradGradMinutenSekunden(String _laengengradGradMinutenSekunden) {
		laengengradGradMinutenSekunden = _laengengradGradMinutenSekunden;
	}

	/**
	 * @param _latitude The latitude to set.
	 */
	public void setLatitude(Double _latitude) {
		latitude = _latitude;
	}

	/**
	 * @param _longitude The longitude to set.
	 */
	public void setLongitude(Double _longitude) {
		longitude = _longitude;
	}

	/**
	 * @param _slaveId The slaveId to set.
	 */
	public void setSlaveId(Long _slaveId) {
		slaveId = _slaveId;
	}

	/**
	 * @param _zeit The zeit to set.
	 */
	public void setZeit(String _zeit) {
		zeit = _zeit;
	}

}
