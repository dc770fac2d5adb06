/*
 * Renders a mixed search-result list for SearchActivity. Each VOSearch item is either a section
 * header (getAll true) or one result, and carries a target of MASTER, SLAVE or BESCHREIBUNG. Every
 * getView call inflates one layout that holds a title plus master, slave and description blocks,
 * and sizes all of them through ScreenLayouts. It then hides every part the item does not need.
 * The three counts given to the constructor decide whether a target's headers and results appear
 * at all. Slave results ask GpsTargetDao for a GPS target, and description results ask MasterDao
 * for the owning master, on every render.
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
import de.ralvetra.activities.SearchActivity;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.VOSearch;
import de.ralvetra.data.VOSearch.TargetSearchObject;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.services.GpsTargetDao;
import de.ralvetra.services.MasterDao;

import java.util.List;

/**
 * The Class SearchListAdapter.
 */
public final class SearchListAdapter extends BaseAdapter
{

    /**
     * The Constructor.
     * 
     * @param context
     *            the context
     * @param textViewResourceId
     *            the text view resource id
     * @param objects
     *            the objects
     * @param masterSize
     *            the number of master results
     * @param slaveSize
     *            the number of slave results
     * @param descriptionSize
     *            the number of description results
     */
    public SearchListAdapter(final Context context, final int textViewResourceId, final List objects, final int masterSize, final int slaveSize, final int descriptionSize)
    {
        // The context must be a SearchActivity, or this cast throws.
        this.activity = (SearchActivity) context;
        this.layoutResId = R.layout.search_listitem;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, and the rows appear in the caller's order.
        this.items = objects;

        // The three counts act as switches per target. When one is 0, rows of that target are
        // hidden: header rows lose title and divider, and result rows are set GONE as a whole. Any
        // other value shows them.
        this.masterSize = masterSize;
        this.slaveSize = slaveSize;
        this.descriptionSize = descriptionSize;

        // ScreenLayouts supplies all font sizes, margins and icon sizes used in getView.
        this.sizes = ScreenLayouts.getInstance(activity);

    }

    /** The activity. */
    private SearchActivity activity;

    /** The row layout id. */
    private int layoutResId;

    /** The inflater. */
    private final LayoutInflater inflater;

    /** The items. */
    private final List           items;

    /** The title text view. */
    private TextView              titleText;

    /** The masterNameText text view. */
    private TextView              masterNameText;

    /** The masterMetadataText text view. */
    private TextView              masterMetadataText;

    /** The masterObjectText text view. */
    private TextView              masterObjectText;

    /** The slaveText text view. */
    private TextView              slaveText;

    /** The slaveMetadataText text view. */
    private TextView              slaveMetadataText;

    /** The gpsText text view. */
    private TextView              gpsText;

    /** The gps image view. */
    private ImageView gpsImage;

    /**
     * Holds the contact lines of a description result: the owning master's name and then the
     * slave's name.
     */
    private TextView descriptionText;

    /**
     * Shows the description text itself on a description result.
     */
    private TextView descriptionNameText;

    /**
     * Shows the photo count on a slave result.
     */
    private TextView photosText;

    /**
     * Label that sits next to descriptionImage on a slave result.
     */
    private TextView slaveDescriptionText;

    /**
     * Shows a check icon when the slave has a description and an abort icon otherwise.
     */
    private ImageView descriptionImage;

    /** The number of master results. */
    private int                   masterSize;

    /** The number of slave results. */
    private int                   slaveSize;

    /** The number of description results. */
    private int                   descriptionSize;

    /** The sizes. */
    private ScreenLayouts         sizes;

    /** The metadata layouts. */
    private LinearLayout          masterMetadataLayout, slaveMetadataLayout;

    /** The bottom layouts. */
    private LinearLayout          masterBottomLayout, slaveBottomLayout, descriptionBottomLayout;

    /** The GPS target service. */
    private GpsTargetDao gpsTargetService = GpsTargetDao.getInstance();

    /** The master service. */
    private MasterDao             masterService = MasterDao.getInstance();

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
        // The id is the position, so ids are not stable when the list changes.
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        // Every element must be a VOSearch, or this cast throws.
        final VOSearch search = (VOSearch) this.items.get(position);

        // Each row is inflated anew, so all blocks start visible and the hiding below never leaks
        // into another row.
        View view = this.inflater.inflate(this.layoutResId, null);

        // [BEGIN - Text of search result Views]
        // *********** Title of Entry
        titleText = (TextView) view.findViewById(R.id.lbTitle);
        this.titleText.setLayoutParams(sizes.tableRowHeavyTopMargin());
        titleText.setTextSize(this.sizes.listviewMainFontSize(activity));

        // *********** Master
        masterBottomLayout = (LinearLayout) view.findViewById(R.id.layoutBottomMaster);

        this.masterNameText = (TextView) view.findViewById(R.id.objektNameMaster);
        this.masterNameText.setTextSize(this.sizes.listviewMainFontSize(activity));
        this.masterNameText.setLayoutParams(sizes.leftMarginTopSmall());
        
        masterMetadataLayout = (LinearLayout) view.findViewById(R.id.layoutMetadataMaster);
        this.masterMetadataText = (TextView) view.findViewById(R.id.metadataMaster);
        this.masterMetadataText.setLayoutParams(sizes.wrapLeftBottomMargins());
        this.masterMetadataText.setTextSize(this.sizes.listviewSubFontSize(activity));

        this.masterObjectText = (TextView) view.findViewById(R.id.objektMaster);
        this.masterObjectText.setTextSize(this.sizes.listviewSubFontSize(activity));

        this.masterObjectText.setLayoutParams(sizes.wrapLeftBottomMargins());
        
        // *********** Description Layout
        descriptionBottomLayout = (LinearLayout) view.findViewById(R.id.layoutBottomBeschreibung);

        descriptionNameText = (TextView) view.findViewById(R.id.objektNameBeschreibung);
        descriptionNameText.setTextSize(this.sizes.listviewSubFontSize(activity));
        descriptionNameText.setLayoutParams(sizes.leftMarginTopSmall());
        
        descriptionText = (TextView) view.findViewById(R.id.objektBeschreibung);
        descriptionText.setTextSize(this.sizes.listviewSubFontSize(activity));
        descriptionText.setLayoutParams(sizes.wrapLeftBottomMargins());
        
        // *********** Slave Layout
        slaveBottomLayout = (LinearLayout) view.findViewById(R.id.layoutBottomSlave);

        this.slaveText = (TextView) view.findViewById(R.id.slaveAnzeigetext);
        this.slaveText.setTextSize(this.sizes.listviewMainFontSize(activity));
        this.slaveText.setLayoutParams(sizes.leftMarginTopSmall());

        slaveMetadataLayout = (LinearLayout) view.findViewById(R.id.layoutMetadataSlave);
        this.slaveMetadataText = (TextView) view.findViewById(R.id.metadataSlave);
        this.slaveMetadataText.setLayoutParams(sizes.wrapLeftBottomMargins());
        this.slaveMetadataText.setTextSize(this.sizes.listviewSubFontSize(activity));

        gpsText = (TextView) view.findViewById(R.id.slaveListViewGPS);
        // The label text is fixed; gpsImage carries the actual GPS state.
        gpsText.setText(this.activity.getResources().getString(R.string.listitemGps));
        gpsText.setTextSize(this.sizes.listviewSubFontSize(activity));
        gpsText.setLayoutParams(sizes.wrapLeftBottomMargins());
        
        gpsImage = (ImageView) view.findViewById(R.id.slaveListViewGPSImage);
        // Both status icons share the same capped size.
        gpsImage.setLayoutParams(this.sizes.cappedIconParams());
        
        slaveDescriptionText = (TextView) view.findViewById(R.id.slaveListViewBeschreibung);
        slaveDescriptionText.setText(this.activity.getResources().getString(R.string.listitemBeschreibung));
        slaveDescriptionText.setTextSize(this.sizes.listviewSubFontSize(activity));
        
        // The description label and the photo text use the wider bottom margins, unlike the GPS
        // label.
        slaveDescriptionText.setLayoutParams(sizes.wrapLeftBottomWide());
        
        descriptionImage = (ImageView) view.findViewById(R.id.slaveListViewBeschreibungImage);
        descriptionImage.setLayoutParams(this.sizes.cappedIconParams());
        
        photosText = (TextView) view.findViewById(R.id.slaveListViewFotos);
        photosText.setTextSize(this.sizes.listviewSubFontSize(activity));

        photosText.setLayoutParams(sizes.wrapLeftBottomWide());
        
        View trennstrich = view.findViewById(R.id.trennstrich);
        // The divider is shown on every row unless a zero count hides it below.
        trennstrich.setLayoutParams(sizes.rowDividerHeight());

        // [END - Text of search result Views]

        // [BEGIN - Search handling]

        if (search.getAll())
        {
            // Header branch. All three result blocks are hidden and only the title and divider
            // remain, with the title chosen by target. A zero count for that target also hides the
            // title and divider, which leaves an empty row.
            if (search.getTarget().equals(TargetSearchObject.MASTER))
            {
                if (masterSize == 0)
                {
                    // A count of 0 hides the header completely, including its divider.
                    titleText.setVisibility(View.GONE);
                    masterBottomLayout.setVisibility(View.GONE);
                    descriptionBottomLayout.setVisibility(View.GONE);
                    slaveBottomLayout.setVisibility(View.GONE);
                    trennstrich.setVisibility(View.GONE);
                }
                else
                {
                    // The master header takes its caption from TrialMessages and not from a string
                    // resource.
                    titleText.setText(TrialMessages.getInstance(activity).getMasterName());
                    descriptionBottomLayout.setVisibility(View.GONE);
                    slaveBottomLayout.setVisibility(View.GONE);
                    
                    masterBottomLayout.setVisibility(View.GONE);
                }
            }
            else if (search.getTarget().equals(TargetSearchObject.SLAVE))
            {
                if (slaveSize == 0)
                {
                    titleText.setVisibility(View.GONE);
                    masterBottomLayout.setVisibility(View.GONE);
                    slaveBottomLayout.setVisibility(View.GONE);
                    descriptionBottomLayout.setVisibility(View.GONE);
                    trennstrich.setVisibility(View.GONE);
                }
                else
                {
                    titleText.setText(TrialMessages.getInstance(activity).getSlaveName());
                    masterBottomLayout.setVisibility(View.GONE);
                    slaveBottomLayout.setVisibility(View.GONE);
                    descriptionBottomLayout.setVisibility(View.GONE);
                }
            }
            else if (search.getTarget().equals(TargetSearchObject.BESCHREIBUNG))
            {
                if (descriptionSize == 0)
                {
                    titleText.setVisibility(View.GONE);
                    masterBottomLayout.setVisibility(View.GONE);
                    slaveBottomLayout.setVisibility(View.GONE);
                    descriptionBottomLayout.setVisibility(View.GONE);
                    trennstrich.setVisibility(View.GONE);
                }
                else
                {
                    // The description header uses a string resource, unlike the master and slave
                    // headers, which use TrialMessages.
                    titleText.setText(this.activity.getResources().getString(R.string.beschreibungen));
                    masterBottomLayout.setVisibility(View.GONE);
                    slaveBottomLayout.setVisibility(View.GONE);
                    descriptionBottomLayout.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            // Result rows never show a title. A target that matches none of the three checks below
            // leaves every result block visible.
            titleText.setVisibility(View.GONE);

            if (search.getTarget().equals(TargetSearchObject.MASTER))
            {
                if (masterSize == 0)
                {
                    slaveBottomLayout.setVisibility(View.GONE);
                    masterBottomLayout.setVisibility(View.GONE);
                    descriptionBottomLayout.setVisibility(View.GONE);
                    // A count of 0 hides the whole row, not just its blocks.
                    view.setVisibility(View.GONE);
                }
                else
                {
                    // Master results must carry a non-null TblMaster.
                    String masterName = search.getMaster().getMaster();
                    
                    masterNameText.setText(masterName);
                    // This builds the same "slave name: count" text as the master list. For
                    // example, a count of 4 under the label "Room" gives "Room: 4".
                    masterObjectText.setText(TrialMessages.getInstance(activity).getSlaveName() + ": " + search.getMaster().getSlaveCount().toString());

                    if (search.getMaster().getMetadata().isEmpty())
                    {
                        // Only the metadata part is hidden; the name and slave count still show.
                        masterMetadataLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        masterMetadataText.setText(search.getMaster().getMetadata());
                    }

                    descriptionBottomLayout.setVisibility(View.GONE);
                    slaveBottomLayout.setVisibility(View.GONE);
                }
            }
            else if (search.getTarget().equals(TargetSearchObject.SLAVE))
            {
                if (slaveSize == 0)
                {
                    slaveBottomLayout.setVisibility(View.GONE);
                    masterBottomLayout.setVisibility(View.GONE);
                    descriptionBottomLayout.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                }
                else
                {
                    // Slave results must carry a non-null slave object.
                    slaveText.setText(search.getSlave().getSlaveName());

                    // The GPS lookup runs on every render of a slave row. A null result shows the
                    // abort icon and any other result shows the check icon.
                    if (gpsTargetService.findBySlaveId(search.getSlave().getRowId(), this.activity) == null)
                    {
                        gpsImage.setImageResource(R.drawable.contentabort);
                    }
                    else
                    {
                        gpsImage.setImageResource(R.drawable.contentcheck);
                    }
                    
                    // Only the exact empty string counts as no description. Text made only of
                    // spaces still shows the check icon, and a null description would throw here.
                    if (search.getSlave().getDescription().equals(""))
                    {
                        descriptionImage.setImageResource(R.drawable.contentabort);
                    }
                    else
                    {
                        descriptionImage.setImageResource(R.drawable.contentcheck);
                    }
                    
                    // The photos label and the count are joined by one space. For example, a count
                    // of 2 appends " 2".
                    photosText.setText(activity.getResources().getString(R.string.listitemFotos) + " " + search.getSlave().getPhotoCount().toString());
                    
                    if (search.getSlave().getMetadata().isEmpty())
                    {
                        slaveMetadataLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        slaveMetadataText.setText(search.getSlave().getMetadata());
                    }

                    descriptionBottomLayout.setVisibility(View.GONE);
                    masterBottomLayout.setVisibility(View.GONE);
                }
            }
            else if (search.getTarget().equals(TargetSearchObject.BESCHREIBUNG))
            {
                if (descriptionSize == 0)
                {
                    slaveBottomLayout.setVisibility(View.GONE);
                    masterBottomLayout.setVisibility(View.GONE);
                    descriptionBottomLayout.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                }
                else
                {
                    // The slave's master must exist, because m is used without a check; a null
                    // result would throw at m.getMaster().
                    TblMaster m = masterService.findById(search.getSlave().getMasterId(), activity);

                    // The contact text starts with a newline, so its first line is blank. For
                    // master "Alpha" and slave "Beta" it reads: an empty line, then the master
                    // contact label with ": Alpha", then the slave contact label with ": Beta".
                    String contact = "\n" + TrialMessages.getInstance(activity).getMasterContact() + ": " + m.getMaster() + "\n" + TrialMessages.getInstance(activity).getSlaveContact() + ": "
                            + search.getSlave().getSlaveName();

                    String desc = search.getSlave().getDescription();

                    // The name view shows the description text, and the view below it shows where
                    // the description comes from.
                    descriptionNameText.setText(desc);
                    descriptionText.setText(contact + "");

                    slaveBottomLayout.setVisibility(View.GONE);
                    masterBottomLayout.setVisibility(View.GONE);
                }
            }

        }
        // [END - Search handling]

        return view;
    }

}
