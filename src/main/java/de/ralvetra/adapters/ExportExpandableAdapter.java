package de.ralvetra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import de.ralvetra.R;
import de.ralvetra.activities.EinstellungenExportActivity;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblMaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Expandable list with customs as groups and their masters as children. The child checkboxes keep
 * the activity's export selection.
 */
public final class ExportExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Maps group position to custom, filled in insertion order by addGroup. Both maps must stay in
     * step, or lookups by position return null.
     */
    private final HashMap<Integer, TblCustom> customsByGroup = new HashMap<>();
    private final HashMap<TblCustom, ArrayList<TblMaster>> childrenByCustom = new HashMap<>();

    private ScreenLayouts customLayouts;

    EinstellungenExportActivity activity;
    private LayoutInflater inflater;

    private int parentLayoutId;
    private int childLayoutId;

    /*
     * CONSTRUCTOR
     */
    public ExportExpandableAdapter(Context context, int parentLayoutId, int childLayoutId) {
        super();

        // context must be an EinstellungenExportActivity, or the cast fails. Child views read and
        // change its selection.
        this.activity = (EinstellungenExportActivity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.parentLayoutId = R.layout.einstellungenexport_listitem_parent;
        this.childLayoutId = R.layout.einstellungenexport_listitem_child;

        this.customLayouts = ScreenLayouts.getInstance(activity);
    }

    /**
     * Returns false when the custom is already a key. In that case its children list is replaced,
     * but it keeps its old position and no change is notified.
     */
    public boolean addGroup(TblCustom custom, ArrayList<TblMaster> children) {

        ArrayList<TblMaster> alreadyAdded = childrenByCustom.put(custom, children);
        if (alreadyAdded != null) {
            return false;
        } else {
            // Positions follow insertion order. The first group added gets 1 - 1 = 0, and the
            // third gets 2.
            customsByGroup.put(childrenByCustom.size() - 1, custom);
            notifyDataSetChanged();
            return true;
        }
    }

    /**
     * returns a child item by group and child position
     * 
     * @param groupPosition
     *            - the group the child object is in
     * @param childPosition
     *            - the position of the child object in the group
     * @return the child object
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // An unknown group position gives null. An out-of-range childPosition throws from
        // ArrayList.get.
        if (customsByGroup.containsKey(groupPosition)) {
            TblCustom group = customsByGroup.get(groupPosition);

            // return
            return childrenByCustom.get(group).get(childPosition);
        } else {
            return null;
        }
    }

    /**
     * returns the id of a child item by group and child position
     * 
     * @param groupPosition
     *            - the group the child object is in
     * @param childPosition
     *            - the position of the child object in the group
     * @return the child's id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // exists not
        return 0;
    }

    /**
     * returns a view that displays the child object of a specific group/child position
     * 
     * @param groupPosition
     *            - the group the child object is in
     * @param childPosition
     *            - the position of the child object in the group
     * @param isLastChild
     *            - flag indicating if this is the last child in the group
     * @param convertView
     *            - a View to reuse
     * @param parent
     *            - the ViewGroup the view is attached to
     * @return the view
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // The checked state comes from the activity's selection, since every row is built from a
        // fresh layout.
        Set<TblMaster> selectedForExport = activity.getSelectedMasters();

        // get current group and entry
        TblCustom currentCustom = customsByGroup.get(groupPosition);
        final TblMaster currentMaster = childrenByCustom.get(currentCustom).get(childPosition);

        // get layout and checkbox
        View masterView = inflater.inflate(childLayoutId, null);
        CheckBox masterCheckbox = masterView.findViewById(R.id.cbCustom);
        masterCheckbox.setLayoutParams(ScreenLayouts.leftTopBottomSmall());
        masterCheckbox.setTextSize(customLayouts.listviewMainFontSize(activity));

        // The listener is set before the loop below, so restoring a checked box also fires
        // selectMaster for a master that is already selected.
        masterCheckbox.setOnCheckedChangeListener(new MasterCheckedListener(this, currentMaster));

        // set entry name
        masterCheckbox.setText(((TblMaster) getChild(groupPosition, childPosition)).getMaster());

        // set check value
        for (TblMaster selectedMaster : selectedForExport) {
            // Matches by the string form of both the custom id and the master id. A different
            // TblMaster instance with the same ids still counts as selected.
            if (selectedMaster.getTblCustomId().toString()
                    .equals(currentMaster.getTblCustomId().toString())
                    && selectedMaster.getId().toString()
                            .equals(currentMaster.getId().toString())) {
                masterCheckbox.setChecked(true);
            }
        }

        return masterView;
    }

    /**
     * returns the child count of a specific group
     * 
     * @param groupPosition
     *            - the group the child object is in
     * @return the number of children in the specified group
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Unknown group positions report no children instead of throwing.
        if (customsByGroup.containsKey(groupPosition)) {
            return childrenByCustom.get(customsByGroup.get(groupPosition)).size();
        }

        return 0;
    }

    /**
     * returns the object that's displayed in a group
     * 
     * @param groupPosition
     *            - the position of the group
     * @return the group object
     */
    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's children list, not its TblCustom.
        if (customsByGroup.containsKey(groupPosition)) {
            return childrenByCustom.get(customsByGroup.get(groupPosition));
        }

        return null;
    }

    /**
     * the number of groups in this expandable list
     * 
     * @return the number of groups.
     */
    @Override
    public int getGroupCount() {
        // Counts the children map, which holds exactly one entry per added group.
        return this.childrenByCustom.size();
    }

    /**
     * the id of a group - unused for the moment
     * 
     * @param groupPosition
     *            - the group
     * @return the group's id
     */
    @Override
    public long getGroupId(int groupPosition) {
        // exists not
        return 0;
    }

    /**
     * creates a view that displays the group object
     * 
     * @param groupPosition
     *            - the group the child object is in
     * @param isExpanded
     *            - expanded or not
     * @param convertView
     *            - a View to reuse
     * @param parent
     *            - the ViewGroup the view is attached to
     * @return the view
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // groupPosition must be one handed out by addGroup. An unknown position has no custom, and
        // the name lookup below fails.
        View customView = inflater.inflate(parentLayoutId, null);

        // set group text
        TextView textView = customView.findViewById(R.id.parent_name);
        textView.setLayoutParams(ScreenLayouts.fixedHeightSixteenth());
        textView.setTextSize(customLayouts.listviewMainFontSize(activity));
        textView.setText(customsByGroup.get(groupPosition).getNameMasterPlural());

        View separator = customView.findViewById(R.id.trennstrich);
        separator.setLayoutParams(ScreenLayouts.rowDividerHeight());

        return customView;
    }

    /**
     * indicates whether the child and group ids are stable across changes to the underlying data
     * 
     * @return true if the ids are stable
     */
    @Override
    public boolean hasStableIds() {
        // works not
        return false;
    }

    /**
     * whether the child at the specified position is selectable
     * 
     * @param groupPosition
     *            - the position of the group that the child resides in
     * @param childPosition
     *            - the position of the child with respect to other children in the group
     * @return true if the child is selectable
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // alles is auswaehlbar
        return true;
    }

}
