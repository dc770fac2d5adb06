package de.ralvetra.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.activities.FotosGalerieActivity;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblSlave;
import de.ralvetra.enumerations.Speicherort;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.PhotoFileStore;
import de.ralvetra.services.SlaveDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Adapter providing the photo thumbnails of a slave for the gallery
 */
public final class PhotoGalleryAdapter extends BaseAdapter {

    /*
     * DATA VARIABLES
     */
    private List photos = new ArrayList<TblFoto>();
    private ScreenLayouts customLayouts;

    FotosGalerieActivity activity;

    /*
     * SERVICES
     */
    private PhotoDao mediaService = PhotoDao.getInstance();
    private PhotoFileStore bitmapService = PhotoFileStore.getInstance();
    private SlaveDao slaveService = SlaveDao.getInstance();

    /**
     * Stays 0 with the no-argument constructor, which also leaves activity null and the list
     * empty.
     */
    private int thumbnailSize = 0;

    /**
     * DEFINE CONSTRUCTORS
     */
    public PhotoGalleryAdapter() {

    }

    public PhotoGalleryAdapter(Context context, TblSlave slave) {
        super();
        this.activity = (FotosGalerieActivity) context;

        this.customLayouts = ScreenLayouts.getInstance(activity);
        thumbnailSize = ScreenLayouts.displayWidthOverThreeAndHalf();

        // Get all images from db small layout
        Set<TblFoto> tempPhotos = mediaService.findBySlaveId(slave.getRowId(), this.activity);

        // heal from inconstistency if the cached amount of image is not equal
        // the amout of images got from db
        if (tempPhotos.size() != slave.getPhotoCount().intValue()) {
            // When the cached count disagrees with the database, the database count wins and is
            // saved. For example, cached 5 with 3 rows found sets it to 3.
            slave.setPhotoCount(new Long(tempPhotos.size()));
            slaveService.update(slave, activity);
        }

        // The list order follows the set's iteration order.
        photos = new ArrayList<>(tempPhotos);

    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /* Build image container and set image acoording to current step position. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Bitmap imageBmp = null;
        ImageView imageView = new ImageView(activity);
        // An empty list yields a bare ImageView.
        if (photos.size() > 0) {
            TblFoto tempFile = (TblFoto) photos.get(position);

            imageBmp = PhotoFileStore.loadScaledBitmap(tempFile.getPreviewMiniPath());

            // Without a bitmap, the view gets no size and no listeners.
            if (imageBmp != null) {
                imageView.setImageBitmap(imageBmp);
                imageView.setLayoutParams(new AbsListView.LayoutParams(thumbnailSize, thumbnailSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                imageView.setOnLongClickListener(new PhotoLongClickListener(this, tempFile));
                imageView.setOnClickListener(new PhotoClickListener(this, tempFile));

            } else {
                // delete found inconsistency - were no picture is, delete
                // database entry
                boolean deleteOrphan = false;
                // A missing bitmap for a photo stored on the SD card is kept and only reported
                // when AppHelper.isSdCardMounted() is false. Every other missing bitmap has its database row deleted.
                if (tempFile.getLocation() != null
                        && tempFile.getLocation().equals(Speicherort.SDKARTE.getValue())
                        && !AppHelper.isSdCardMounted()) {
                    deleteOrphan = false;
                    Toast.makeText(activity,
                            activity.getResources().getString(R.string.fotosVorhandenSdCardFailed),
                            Toast.LENGTH_SHORT).show();
                } else {
                    deleteOrphan = true;
                }

                if (deleteOrphan) {
                    // photos still holds this entry until the adapter is rebuilt.
                    mediaService.deleteRow("TBL_FOTO", tempFile.getId(), activity);
                }
            }
        }
        return imageView;
    }
}
