package de.ralvetra.data.exportV2;

import java.io.Serializable;

/**
 * Pairs one VOExportCustomV2 with an int id, which is 0 until setId is called.
 */
public class VOExportFinalV2 implements Serializable {

	private VOExportCustomV2	expCustom;
	private int id;

	/**
	 * @return Returns the expCustom.
	 */
	public VOExportCustomV2 getExpCustom() {
		return expCustom;
	}

	public int getId() {
		return id;
	}

	/**
	 * @param _expCustom The expCustom to set.
	 */
	public void setExpCustom(VOExportCustomV2 _expCustom) {
		expCustom = _expCustom;
	}

	public void setId(int _id) {
		id = _id;
	}
}
