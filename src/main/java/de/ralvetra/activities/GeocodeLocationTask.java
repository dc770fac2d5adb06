/*
 * Turns a place name into coordinates off the UI thread and applies the first match to the
 * GoogleMapsZuweisen activity's currentPoint. doInBackground asks Android's Geocoder for up to
 * three addresses. onPostExecute then clears the map, shows a toast when nothing was found, checks
 * the area for variant S, updates the point, starts an ElevationLookupTask for its altitude and
 * shows the marker. Failures in either step are swallowed, so the user sees at most a toast.
 */
package de.ralvetra.activities;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.Toast;

import de.ralvetra.R;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.AppVariant.CST;

import java.util.List;

final class GeocodeLocationTask extends AsyncTask {
	
    private GoogleMapsZuweisen mapsActivity;
    
    GeocodeLocationTask(GoogleMapsZuweisen mapsActivity) {
        this.mapsActivity = mapsActivity;
    }

    /**
     * Geocoding.
     * 
     * @param {String} Ort Name
     */
    private List geocode(final String ... locationName) {
        List addressList = null;
        try {
    		Geocoder geocoder = new Geocoder(this.mapsActivity.getBaseContext());
            // Only the first varargs element is used. The result holds at most three addresses,
            // and any error returns null, which onPostExecute treats like no match.
            addressList = geocoder.getFromLocationName(locationName[0], 3);
        } catch (Exception e) {
            return null;
        }
        return addressList;
    }


    /**
     * {@inheritDoc}
     */
    protected final Object doInBackground(Object... locationName) {
        return this.geocode((String) locationName[0]);
    }

    /**
     * {@inheritDoc}
     */
    protected final void onPostExecute(Object res) {

        final List addressList = (List) res;
        try {

        	// Aktuelle App-Variante ermitteln
        	AppVariant appVariant = AppVariant.getInstance();
        	CST type =
        	    appVariant.getVariantType(this.mapsActivity.activity);
            
        	// Mitteilungen vorbereiten
            if (addressList == null || addressList.size() == 0) {
                Toast.makeText(this.mapsActivity.getBaseContext(),
                    this.mapsActivity.getResources().getString(
                        R.string.keinZielGefunden), Toast.LENGTH_SHORT)
                        .show();
            }
            // The map is cleared even when nothing was found, so an earlier marker also disappears
            // after a failed search.
            if (this.mapsActivity.map != null) {
                    this.mapsActivity.map.clear();
            }
            if (addressList != null && addressList.size() > 0) {

                // Wenn Location gefunden
                // Erste Adresse-Element laden
                final Address address = (Address) addressList.get(0);

                // Bei der S-Version muss geprüft werden, ob sich
                // die Adresse im Projektbereich befindet
                boolean mayContinue = true;
                // Only for variant S is the first address checked with isInsideArea. A point
                // outside the area gives the outOfArea toast and leaves currentPoint unchanged.
                if (type.equals(CST.S)) {
                    mayContinue = this.mapsActivity.isInsideArea(
                            address.getLatitude(),
                            address.getLongitude());
                }

                if (mayContinue) {
                    // Wenn alles OK

                    if (this.mapsActivity.currentPoint != null) {
                    	// The coordinates are written before the elevation task starts, so it
                    	// reads the new position. The marker is shown at once; the altitude
                    	// arrives later, or never if that lookup fails.
                    	this.mapsActivity.currentPoint.setLatitude(
                                address.getLatitude());
                        this.mapsActivity.currentPoint.setLongitude(
                                address.getLongitude());

                        // Höhe ermitteln
                        final ElevationLookupTask elevationTask =
                            new ElevationLookupTask(this.mapsActivity);
                        elevationTask.execute(new Double[] {
                        	this.mapsActivity.currentPoint.getLatitude(),
                        	this.mapsActivity.currentPoint.getLongitude() });

                        // Marker anzeigen
                        this.mapsActivity.showMarker();
                    }
                } else {
                	Toast.makeText(this.mapsActivity.getBaseContext(),
                    this.mapsActivity.getResources().getString(
                        R.string.outOfArea), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {}
    }
}
