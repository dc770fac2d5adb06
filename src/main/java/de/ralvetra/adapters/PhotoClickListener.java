/*
 * When a gallery thumbnail is tapped, records its TblFoto as the activity's current photo and then
 * opens it, in that order.
 */
package de.ralvetra.adapters;

import android.view.View;

import de.ralvetra.data.TblFoto;

final class PhotoClickListener implements View.OnClickListener {

	private PhotoGalleryAdapter adapter;
	private final TblFoto foto;

	/*
	 * CONSTRUCTOR
	 */
	PhotoClickListener(PhotoGalleryAdapter adapter, TblFoto foto) {
		this.adapter = adapter;
		this.foto = foto;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.setFoto(foto);
		adapter.activity.openFoto(foto);
	}

}
