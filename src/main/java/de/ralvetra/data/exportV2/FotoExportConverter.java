/*
 * Maps a set of photo rows one to one onto new VOExportFotoV2 objects, copying ids, description,
 * path and storage location, through one lazily created shared converter.
 */
package de.ralvetra.data.exportV2;

import de.ralvetra.data.TblFoto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class FotoExportConverter {
	private static FotoExportConverter instance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static FotoExportConverter getInstance() {
		if (instance == null) {
			instance = new FotoExportConverter();
		}
		return instance;
	}

	/**
	 * Converts the given photo rows into export value objects; the preview
	 * path is cleared.
	 */
	public final List convertFotos(Set _tblFotos) {
		List alFotos = new ArrayList();
		VOExportFotoV2 voExportFoto;
		// The result list follows the set's iteration order, and an empty set yields an empty
		// list.
		for (Iterator iter = _tblFotos.iterator(); iter.hasNext();) {
			TblFoto tblFoto = (TblFoto) iter.next();
			voExportFoto = new VOExportFotoV2();
			voExportFoto.setId(tblFoto.getId());
			voExportFoto.setBeschreibung(tblFoto.getDescription());
			voExportFoto.setMasterId(tblFoto.getTblMasterId());
			voExportFoto.setPfad(tblFoto.getPath());
			voExportFoto.setPfadVorschau(tblFoto.getPreviewPath());
			voExportFoto.setSlaveId(tblFoto.getTblSlaveId());
			voExportFoto.setSpeicherort(tblFoto.getLocation());
			voExportFoto.setPfadVorschau(null);
			alFotos.add(voExportFoto);
		}
		return alFotos;
	}
}
