/*
 * Drives an expandable list of plan days, and every group has exactly one child. Each group row is
 * a CellPlanDetail filled from an AdapterPlanDetailDatasource. The child's view type comes from
 * the source's isExpand flag. Expanded groups get a CellPlanDetailChild bound to that group's
 * engine, while others get an empty View. Group and child ids are the positions themselves, and
 * with no source there are no groups.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.hp.run.activity.ui.cell.CellPlanDetail;
import com.hp.run.activity.ui.cell.CellPlanDetailChild;

@SuppressWarnings({"unused", "deprecation"})
public class AdapterPlanDetails extends BaseExpandableListAdapter {
    protected Context mContext;
    protected AdapterPlanDetailDatasource mDataSource;

    public AdapterPlanDetails(Context _context, AdapterPlanDetailDatasource _dataSource) {
        mContext = _context;
        mDataSource = _dataSource;
    }

    @Override
    public int getGroupCount() {
        return null == mDataSource ? 0 : mDataSource.getCount();
    }

    @Override
    public int getChildrenCount(int _groupPosition) {
        // One child per group, whether it ends up as the detail panel or the empty placeholder
        // that getChildType selects.
        if (null == mDataSource) {
            return 0;
        }

        return 1;
    }

    @Override
    public Object getGroup(int _groupPosition) {
        return null == mDataSource ? null : mDataSource.getItem(_groupPosition);
    }

    @Override
    public Object getChild(int _groupPosition, int _childPosition) {
        // The child object is just its position, because a group's single child carries no data of
        // its own.
        return _childPosition;
    }

    @Override
    public long getGroupId(int _groupPosition) {
        return _groupPosition;
    }

    @Override
    public long getChildId(int _groupPosition, int _childPosition) {
        return _childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int _groupPosition, boolean _isExpanded, View _convertView, ViewGroup _parent) {
        CellPlanDetail _cell = null;
        if (null != _convertView && _convertView instanceof CellPlanDetail) {
            _cell =  (CellPlanDetail)_convertView;
        } else {
            _cell = new CellPlanDetail(mContext);
        }

        _cell.resetView();

        if (null != mDataSource) {
            _cell.setDuration(mDataSource.getDuration(_groupPosition));
            _cell.setDay(mDataSource.getDay(_groupPosition));
            // isBlueText decides the colour of the day text.
            _cell.setDayColor(mDataSource.isBlueText(_groupPosition));
            _cell.setDayIndex(mDataSource.getDayIndexString(_groupPosition));
            _cell.setName(mDataSource.getName(_groupPosition));
        }

        return _cell;

    }

    @Override
    public View getChildView(int _groupPosition, int _childPosition, boolean _isLastChild, View _convertView, ViewGroup _parent) {
        CellPlanDetailChild _cell = null;
        // Type 1 means the source marks this group as expanded, so a detail cell is shown; any
        // other type falls through to the placeholder below.
        int _viewType = getChildType(_groupPosition, _childPosition);
        if (1 == _viewType) {
            if (null != _convertView && _convertView instanceof CellPlanDetailChild) {
                _cell =  (CellPlanDetailChild)_convertView;
            } else {
                if (null == mContext) {
                    return null;
                }
                _cell = new CellPlanDetailChild(mContext);
            }

            if (null == _cell) {
                return null;
            }
            _cell.resetView();
            if (null != mDataSource) {
                _cell.setChildViewEngine(mDataSource.getEngineChild(_groupPosition));
            }
            return _cell;
        }

        // A new bare View is created each time for the collapsed type, so the lone child has no
        // visible content.
        View _v = new View(mContext);
        return _v;
    }

    @Override
    public int getChildType(int _groupPosition, int _childPosition) {
        if (null == mDataSource) {
            // The framework default type is 0, so without a source the child is always the
            // placeholder.
            return super.getChildType(_groupPosition, _childPosition);
        }

        return mDataSource.isExpand(_groupPosition) ? 1 : 0;
    }

    @Override
    public int getChildTypeCount() {
        // Two types, matching the 0 and 1 values from getChildType, keep recycled placeholders and
        // detail cells apart.
        return 2;
    }

    @Override
    public boolean isChildSelectable(int _groupPosition, int _childPosition) {
        return true;
    }
}
