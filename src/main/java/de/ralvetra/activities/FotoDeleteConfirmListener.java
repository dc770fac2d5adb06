/*
 * Carries out a confirmed photo deletion. It removes the image file and its two preview files,
 * deletes the TBL_FOTO row by the photo's id, finishes the photo screen and opens the gallery for
 * the same slave and master. Everything is reached through the menu listener's activity field.
 */
package de.ralvetra.activities;

import android.content.Intent;
import android.view.View;

import de.ralvetra.helper.MenuNavigation;
import de.ralvetra.services.PhotoDao;

import java.io.File;

class FotoDeleteConfirmListener implements View.OnClickListener {
    private FotoOpenMenuItemClickListener menuListener;
    FotoDeleteConfirmListener(FotoOpenMenuItemClickListener menuListener) {
        this.menuListener = menuListener;
    }
    @Override
    public void onClick(View v) {
        File deleteImage = new File(menuListener.activity.fotoItem.getPath());
        File deleteImageThumbnail = new File(menuListener.activity.fotoItem.getPreviewMiniPath());
        File deleteImagePreview = new File(menuListener.activity.fotoItem.getPreviewPath());
        // Files are removed before the row, and each delete() result is ignored, so the later
        // steps run whatever these return.
        deleteImage.delete();
        deleteImageThumbnail.delete();
        deleteImagePreview.delete();

        PhotoDao.getInstance().deleteRow("TBL_FOTO", menuListener.activity.fotoItem.getId(), menuListener.activity.activity);

        // Finished before the gallery starts, so going back from the gallery does not return to
        // the removed photo.
        menuListener.activity.finish();

        Intent fotosGalerieIntent = new Intent(menuListener.activity.activity, FotosGalerieActivity.class);
        // Passes the gallery navigation marker and the current slave and master, so the gallery
        // opens for the same items.
        fotosGalerieIntent.putExtra(MenuNavigation.EXTRA_NAVIGATION, MenuNavigation.MENU_GALLERY);
        fotosGalerieIntent.putExtra("TBL_SLAVE", menuListener.activity.slaveItem);
        fotosGalerieIntent.putExtra("TBL_MASTER", menuListener.activity.masterItem);
        menuListener.activity.startActivity(fotosGalerieIntent);

    }
}
