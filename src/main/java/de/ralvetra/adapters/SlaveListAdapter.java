/*
 * Builds the rows of a TblSlave list shown in SlaveActivity. Each getView call inflates a new row
 * with the slave's name, its metadata when there is any, two status icons and a photo count. The
 * first icon shows whether GpsTargetDao finds a GPS target for the slave, and the second shows
 * whether the slave has a description. All of it is sized through ScreenLayouts. Each row's menu
 * button gets a SlaveClickListener for that entry, which uses the package-visible activity field
 * to set the slave and open its menu.
 */
package de.ralvetra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.ralvetra.R;
import de.ralvetra.activities.SlaveActivity;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblSlave;
import de.ralvetra.services.GpsTargetDao;

import java.util.List;

/**
 * The Class SlaveListAdapter.
 */
public final class SlaveListAdapter extends BaseAdapter
{
    
    /** The activity. */
    SlaveActivity activity;

    /** The row layout id. */
    private int layoutResId;

    /** The inflater. */
    private final LayoutInflater inflater;

    /** The items. */
    private final List           items;
   
    /** The sizes. */
    private ScreenLayouts sizes;
    
    /** The text view of the metadata. */
    private TextView              metadataText;

    /** The text view of the slaves. */
    private TextView              slaveText;

    /** The GPS image view. */
    private ImageView gpsImage;

    /** The GPS target service. */
    private GpsTargetDao gpsTargetService = GpsTargetDao.getInstance();

    /** The text view of the GPS reference. */
    private TextView gpsText;
    
    /**
     * Label that sits next to descriptionImage.
     */
    private TextView descriptionText;

    /**
     * Shows the photo label followed by the slave's photo count.
     */
    private TextView photosText;

    /**
     * Shows a check icon when the slave has a non-empty description and an abort icon otherwise.
     */
    private ImageView descriptionImage;

    
    /**
     * The Constructor.
     * 
     * @param context
     *            the context
     * @param textViewResourceId
     *            the text view resource id
     * @param objects
     *            the objects
     */
    @SuppressWarnings("rawtypes")
    public SlaveListAdapter(final Context context, int textViewResourceId, final List objects)
    {
        // The context must be a SlaveActivity, or this cast throws. The field stays
        // package-visible so that SlaveClickListener can call it.
        this.activity = (SlaveActivity) context;
        this.layoutResId = R.layout.slave_listitem;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is kept by reference, so its current contents drive getCount and
        // getItem.
        this.items = objects;
        this.sizes = ScreenLayouts.getInstance(activity);
    }

    /** {@inheritDoc} */
    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    /** {@inheritDoc} */
    @Override
    public final Object getItem(final int position)
    {
        return this.items.get(position);
    }

    /** {@inheritDoc} */
    @Override
    public final long getItemId(final int position)
    {
        return position;
    }
    
    /** {@inheritDoc} */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        // Every element must be a TblSlave, or this cast throws.
        final TblSlave entry = (TblSlave) this.items.get(position);
        
        // A new row is inflated on each call, so icons and visibility set for one row never carry
        // over to another.
        View view = this.inflater.inflate(this.layoutResId, null);
        
        // [BEGIN - Dynamic Text Display]
        // ************************ SLAVE

        this.slaveText = (TextView) view.findViewById(R.id.slaveAnzeigetext);
        this.slaveText.setText(entry.getSlaveName());
        this.slaveText.setTextSize(this.sizes.listviewMainFontSize(activity));
        this.slaveText.setLayoutParams(sizes.leftMarginTopSmall());
        
        LinearLayout l = (LinearLayout) view.findViewById(R.id.layoutMetadata);
        // Empty metadata hides the whole metadata block. A null value would throw at isEmpty.
        if (entry.getMetadata().isEmpty())
        {
            l.setVisibility(View.GONE);
        }
        else
        {
            l.setVisibility(View.VISIBLE);
            this.metadataText = (TextView) view.findViewById(R.id.metadata);
            this.metadataText.setTextSize(this.sizes.listviewSubFontSize(activity));
            this.metadataText.setLayoutParams(sizes.wrapLeftBottomMargins());
            this.metadataText.setText(entry.getMetadata());
        }

        // ************************ Text GPS Reference
        gpsText = (TextView) view.findViewById(R.id.slaveListViewGPS);
        // The label text is fixed and only the icon next to it changes per slave.
        gpsText.setText(this.activity.getResources().getString(R.string.listitemGps));
        gpsText.setTextSize(this.sizes.listviewSubFontSize(activity));
        gpsText.setLayoutParams(sizes.wrapLeftBottomMargins());
        
        gpsImage = (ImageView) view.findViewById(R.id.slaveListViewGPSImage);
        gpsImage.setLayoutParams(this.sizes.cappedIconParams());

        // The lookup uses the slave's row id and runs on every render. A null result means no GPS
        // target and shows the abort icon; any other result shows the check icon.
        if ((gpsTargetService.findBySlaveId(entry.getRowId(), this.activity) == null))
        {
            gpsImage.setImageResource(R.drawable.contentabort);
        }
        else
        {
            gpsImage.setImageResource(R.drawable.contentcheck);
        }
        
        // ************************ Text Description
        descriptionText = (TextView) view.findViewById(R.id.slaveListViewBeschreibung);
        descriptionText.setText(this.activity.getResources().getString(R.string.listitemBeschreibung));
        descriptionText.setTextSize(this.sizes.listviewSubFontSize(activity));
        descriptionText.setLayoutParams(sizes.wrapLeftBottomWide());
        
        descriptionImage = (ImageView) view.findViewById(R.id.slaveListViewBeschreibungImage);
        descriptionImage.setLayoutParams(this.sizes.cappedIconParams());
        
        // Only the exact empty string shows the abort icon. A description made only of spaces
        // still shows the check icon, and a null description would throw here.
        if (entry.getDescription().equals(""))
        {
            descriptionImage.setImageResource(R.drawable.contentabort);
        }
        else
        {
            descriptionImage.setImageResource(R.drawable.contentcheck);
        }
        
        // ************************ Text Photos

        photosText = (TextView) view.findViewById(R.id.slaveListViewFotos);
        photosText.setTextSize(this.sizes.listviewSubFontSize(activity));
        photosText.setLayoutParams(sizes.wrapLeftBottomWide());
        
        // The label and the count are joined by one space. For example, a count of 5 appends " 5".
        // getPhotoCount must be non-null for toString to succeed.
        photosText.setText(this.activity.getResources().getString(R.string.listitemFotos) + " " + entry.getPhotoCount().toString());

        // [END - Dynamic Text Display]

        // [BEGIN - Button handling]
        LinearLayout menuButton = (LinearLayout) view.findViewById(R.id.menuButton);
        menuButton.setLayoutParams(sizes.fixedWidthTenth());
        // The listener holds this row's entry, so a click always acts on the slave the row shows,
        // whatever its position.
        menuButton.setOnClickListener(new SlaveClickListener(this, entry));

        View trennstrich = view.findViewById(R.id.trennstrich);
        // Unlike the context menu, every row keeps its divider, including the last.
        trennstrich.setLayoutParams(sizes.rowDividerHeight());
        
        // [END - Button handling]

        return view;
    }
    
}
