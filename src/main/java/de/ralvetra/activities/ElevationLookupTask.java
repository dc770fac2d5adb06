/*
 * Looks up the altitude for a latitude/longitude pair off the UI thread through
 * GoogleMapsZuweisen.fetchAltitude, then writes it into the activity's currentPoint on the UI
 * thread. Any failure or missing input gives null and leaves the point unchanged.
 */
package de.ralvetra.activities;

import android.os.AsyncTask;

final class ElevationLookupTask extends AsyncTask {
	
    private GoogleMapsZuweisen mapsActivity;
	
    ElevationLookupTask(GoogleMapsZuweisen mapsActivity) {
        this.mapsActivity = mapsActivity;
    }

    /**
     * This Method returns the altitude information.
     * 
     * @param locs
     *            The location (latitude, longitude).
     */
    private Double lookupElevation(Double... locs) {
        try {
        	// Needs at least two elements, latitude first. A shorter array throws inside the try
        	// and so also returns null.
        	if (locs == null) {
        		return null;
        	}
        	else if (locs[0] == null || locs[1] == null) {
        		return null;
        	}
        	return this.mapsActivity.fetchAltitude(locs[0], locs[1]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    protected final Object doInBackground(Object... locs) {
        // The cast works because execute is called with a Double[], which becomes the params array
        // itself.
        return this.lookupElevation((Double[]) locs);
    }

    /**
     * {@inheritDoc}
     */
    protected final void onPostExecute(Object res) {

        final Double result = (Double) res;

        if (result == null) {
            return;
        }
        try {
        	if (this.mapsActivity.currentPoint != null) {
        		this.mapsActivity.currentPoint.setAltitude(result);
        	}
        } catch (Exception e) {}
    }
}
