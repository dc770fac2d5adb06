// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap. The real map is a
// renderer; this one draws nothing but keeps the markers, the camera moves and the map type, and
// hands long clicks and marker drags (simulateLongClick, simulateMarkerMoved) to the listeners.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface CancelableCallback {
		void onFinish();
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	/** Called with the marker when a drag ends at its new position. */
	public interface OnMarkerDragListener {
		/**
		 * Play services' listener also has onMarkerDragStart and onMarkerDrag; this one has only
		 * the end.
		 */
		void onMarkerDragEnd(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<CameraUpdate> cameraUpdates = new ArrayList<CameraUpdate>();
	private int mapType = MAP_TYPE_NORMAL;
	private OnMapLongClickListener longClickListener;
	private OnMarkerDragListener markerDragListener;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		cameraUpdates.add(update);
	}

	/** Nothing is drawn, so the animation ends at once. */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		cameraUpdates.add(update);
		if (callback != null)
			callback.onFinish();
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void clear() {
		markers.clear();
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<CameraUpdate> getCameraUpdates() {
		return cameraUpdates;
	}

	public int getMapType() {
		return mapType;
	}

	/** A long press on the map at point. */
	public void simulateLongClick(LatLng point) {
		if (longClickListener != null)
			longClickListener.onMapLongClick(point);
	}

	/** The user drags marker to point and lets go. */
	public void simulateMarkerMoved(Marker marker, LatLng point) {
		// Moves the marker even if it is not draggable, while on Play services only draggable
		// markers can be dragged.
		marker.setPosition(point);
		if (markerDragListener != null)
			markerDragListener.onMarkerDragEnd(marker);
	}
}
