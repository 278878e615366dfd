/*
 * Backs an ExpandableListView from a list of titles and a map from each title to its child
 * strings. Group positions follow the order of the titles list, and on every call a group's
 * children are looked up in the map by its title. Both kinds of row view are inflated once and
 * then reused through convertView.
 */
package com.valbetia.shopifysampleapp.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valbetia.shopifysampleapp.R;

import java.util.List;
import java.util.Map;

/**
 * The drawer's list: a group per collection title, and the collection's product tags under it.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * The list and map are held as passed in, so a change to them shows once the list is
     * refreshed.
     */
    private final List<String> titles;
    private final Map<String, List<String>> children;

    public CustomExpandableListAdapter(Context context, List<String> titles, Map<String, List<String>> children) {
        this.context = context;
        this.titles = titles;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title with no entry in the map counts as a group with no children.
        List<String> tags = children.get(titles.get(groupPosition));
        return tags != null ? tags.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Expects an entry for the title; the list only asks for child positions below
        // getChildrenCount, which is zero when the entry is missing.
        return children.get(titles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not rely on
        // them staying the same across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent for layout parameters but not attached to it, as an
            // adapter's row view must be.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.listTitle)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.expandedListItem)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
