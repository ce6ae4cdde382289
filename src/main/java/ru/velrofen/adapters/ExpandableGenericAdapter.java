/*
 * Backs an Android expandable list whose groups are enum keys, taken by position from the order
 * list and titled from the name map. Each group has up to two children: one when its key has a
 * non-empty pre-description and one when its data entry is non-null. Group rows are built here as
 * ExpListTitle views. Child rows are left to subclasses, which reach the activity and inflater
 * through the protected getters.
 */
package ru.velrofen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.EnumMap;

import ru.velrofen.views.ExpListTitle;

public abstract class ExpandableGenericAdapter<TITLES extends Enum<TITLES>> extends BaseExpandableListAdapter {
	
	private EnumMap<TITLES, ?> mChildsData;
	private final EnumMap<TITLES, String> mFieldsName;
    private final ArrayList<TITLES> mFieldsOrder;
    private final EnumMap<TITLES, String> mPreDescription;
    private SherlockFragmentActivity mContext;
    private LayoutInflater mInflater;

	public ExpandableGenericAdapter(EnumMap<TITLES, String> fieldsName, ArrayList<TITLES> fieldsOrder, EnumMap<TITLES, ?> childsData, EnumMap<TITLES, String> preDescription, SherlockFragmentActivity context) {
        mFieldsName = fieldsName;
        mFieldsOrder = fieldsOrder;
        mContext = context;
        mChildsData = childsData;
        mPreDescription = preDescription;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	@Override
	public int getGroupCount() {
		// Positions are looked up in mFieldsOrder, so that list needs at least as many entries as
		// this count.
		return mFieldsName.keySet().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		TITLES e = mFieldsOrder.get(groupPosition);
		// one child for the pre-description, one for the data
		int descr = (mPreDescription.get(e) != null && !mPreDescription.get(e).isEmpty()) ? 1 : 0;
		// With pre-description "abc" and data present the count is 2; with an empty description
		// and null data it is 0.
		return (mChildsData != null && mChildsData.containsKey(e) && mChildsData.get(e)!=null) ? descr+1 : descr;
	}

	@Override
	public String getGroup(int groupPosition) {
		return mFieldsName.get(mFieldsOrder.get(groupPosition));
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored, so every child of a group, the description child included,
		// gets the same data object.
		return mChildsData.get(mFieldsOrder.get(groupPosition));
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Ids stay distinct only while childId is below 1024, e.g. group 2, child 1 gives 2049 with
		// the child bit set, so no child id equals a group's combined id.
		return 0x8000000000000000L | (groupId * 1024 + childId);
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions and change when the lists change, so they are not stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ExpListTitle v;
        // Only an ExpListTitle is reused; any other recycled view is replaced by a new title view.
        if (convertView != null && convertView instanceof ExpListTitle) {
        	v = (ExpListTitle) convertView;
        } else {
        	v = new ExpListTitle(mContext);
        }
        v.setTitle(getGroup(groupPosition));
        
        // The second flag is true for a group with no children.
        v.properties(isExpanded, getChildrenCount(groupPosition) == 0);
        return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	protected SherlockFragmentActivity getContext() {
		return mContext;
	}
	protected LayoutInflater getInflater() {
		return mInflater;
	}


}
