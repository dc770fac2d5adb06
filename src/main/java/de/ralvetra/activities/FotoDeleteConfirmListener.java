package de.ralvetra.activities;

import android.content.Intent;
import android.view.View;

import de.ralvetra.helper.MenuNavigation;
import de.ralvetra.services.PhotoDao;

import java.io.File;

class FotoDeleteConfirmListener implements View.OnClickListener {
    private FotoOpenMenuItemClickListener item;
    FotoDeleteConfirmListener(FotoOpenMenuItemClickListener item) {
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        File deleteImage = new File(item.activity.fotoItem.getPath());
        File deleteImageThumbnail = new File(item.activity.fotoItem.getPreviewMiniPath());
        File deleteImagePreview = new File(item.activity.fotoItem.getPreviewPath());
        deleteImage.delete();
        deleteImageThumbnail.delete();
        deleteImagePreview.delete();

        PhotoDao.getInstance().deleteRow("TBL_FOTO", item.activity.fotoItem.getId(), item.activity.activity);

        item.activity.finish();

        Intent fotosGalerieIntent = new Intent(item.activity.activity, FotosGalerieActivity.class);
        fotosGalerieIntent.putExtra(MenuNavigation.EXTRA_NAVIGATION, MenuNavigation.MENU_GALLERY);
        fotosGalerieIntent.putExtra("TBL_SLAVE", item.activity.slaveItem);
        fotosGalerieIntent.putExtra("TBL_MASTER", item.activity.masterItem);
        item.activity.startActivity(fotosGalerieIntent);

    }
}
