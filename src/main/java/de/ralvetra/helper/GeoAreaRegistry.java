/*
 * A lazily created singleton that always hands out one fixed, immutable empty list;
 * Collections.emptyList rejects any attempt to add areas to it.
 */
package de.ralvetra.helper;

import de.ralvetra.data.GeoArea;

import java.util.Collections;
import java.util.List;

/**
 * Projektgebiete der Variante S. Die Liste ist leer, und eine leere Liste lässt jede Position zu.
 */
public final class GeoAreaRegistry {

	private static GeoAreaRegistry instance = null;

	private final List<GeoArea> areas = Collections.emptyList();

	public static GeoAreaRegistry getInstance() {
		if (instance == null) {
			instance = new GeoAreaRegistry();
		}
		return instance;
	}

	public List<GeoArea> getAreas() {
		return areas;
	}
}
