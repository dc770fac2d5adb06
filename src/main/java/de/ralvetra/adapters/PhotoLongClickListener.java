/*
 * On a long press on a thumbnail, marks its TblFoto as the activity's current photo and then shows
 * the photo options.
 */
package de.ralvetra.adapters;

import android.view.View;

import de.ralvetra.data.TblFoto;

final class PhotoLongClickListener implements View.OnLongClickListener {

    private PhotoGalleryAdapter adapter;
    private final TblFoto foto;

    /*
     * CONSTRUCTOR
     */
    PhotoLongClickListener(PhotoGalleryAdapter adapter, TblFoto tblFoto) {
        this.adapter = adapter;
        this.foto = tblFoto;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.activity.setFoto(this.foto);

        adapter.activity.showFotoOptions();

        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
