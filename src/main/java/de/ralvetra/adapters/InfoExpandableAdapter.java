/*
 * Feeds a read-only expandable list of text groups, each a name with a list of child strings.
 * addGroup stores the children by name and records the name under the next position, so groups
 * appear in the order they were first added. The getters resolve a position to a name and then the
 * name to its children. Views are inflated fresh on each call and styled from ScreenLayouts, and
 * no child can be selected.
 */
package de.ralvetra.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;

import java.util.ArrayList;
import java.util.HashMap;

public final class InfoExpandableAdapter extends BaseExpandableListAdapter {

	private final Context context;
	/**
	 * Maps each group name to its children; its size is also the group count.
	 */
	private final HashMap<String, ArrayList<String>> childrenByGroup = new HashMap<>();
	/**
	 * Maps positions 0 to n-1 to group names, filled in insertion order by addGroup.
	 */
	private final HashMap<Integer, String> groupNamesByPosition = new HashMap<>();

	private ScreenLayouts customLayouts;

	private LayoutInflater inflater;
	private int groupLayoutId;
	private int childLayoutId;

	public InfoExpandableAdapter(Context context, int groupLayout,
			int childLayout) {
		super();

		this.context = context;
		this.customLayouts = ScreenLayouts.getInstance((Activity) context);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.groupLayoutId = R.layout.info_grouprow;
		this.childLayoutId = R.layout.info_childrow;
	}

	/**
	 * For a name already present this returns false, but put has already replaced that group's
	 * children with the new list while its position stays the same. For a new name the position is
	 * the map size minus one, so the third distinct name goes to position 2.
	 */
	public boolean addGroup(String groupName, ArrayList<String> children) {

		ArrayList<String> alreadyAdded = childrenByGroup.put(groupName,
				children);
		if (alreadyAdded != null) {
			return false;
		} else {
			groupNamesByPosition.put(childrenByGroup.size() - 1, groupName);
			notifyDataSetChanged();
			return true;
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// A position with no recorded group yields null instead of throwing; an out-of-range child
		// index in a known group still throws from the list.
		Object child = null;
		if (groupNamesByPosition.containsKey(groupPosition)) {
			String group = groupNamesByPosition.get(groupPosition);
			child = childrenByGroup.get(group).get(childPosition);
		}

		return child;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Layout
		View customView = inflater.inflate(childLayoutId, null);

		TextView childTextView = customView.findViewById(R.id.child_name);
		childTextView.setLayoutParams(ScreenLayouts.infoChildParams());
        childTextView.setPadding(ScreenLayouts.infoIndent(), 0, 0, 0);
		childTextView.setTextSize(customLayouts.childTextSize());

		childTextView.setText((String) getChild(groupPosition, childPosition));

		return customView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		int childrenCount = 0;
		if (groupNamesByPosition.containsKey(groupPosition)) {
			String group = groupNamesByPosition.get(groupPosition);
			childrenCount = childrenByGroup.get(group).size();
		}

		return childrenCount;
	}

	@Override
	public Object getGroup(int groupPosition) {

		Object group = null;
		if (groupNamesByPosition.containsKey(groupPosition)) {
			String groupName = groupNamesByPosition.get(groupPosition);
			group = childrenByGroup.get(groupName);
		}

		return group;
	}

	@Override
	public int getGroupCount() {
		return this.childrenByGroup.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {

		View customView = inflater.inflate(groupLayoutId, null);

		TextView textView = customView.findViewById(R.id.group_name);
        textView.setTextSize(customLayouts.maxLargeCapped());
		// Shows the group name itself, not the child list that getGroup returns.
		textView.setText(groupNamesByPosition.get(groupPosition));

		textView.setLayoutParams(ScreenLayouts.infoGroupParams());
        textView.setPadding(ScreenLayouts.infoIndent(), 0, 0, 0);

		View separator = customView.findViewById(R.id.trennstrich);
		separator.setLayoutParams(ScreenLayouts.rowDividerHeight());

		return customView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
