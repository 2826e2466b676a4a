/*
 * Adapts an AdapterPlanDetailDatasource to a flat list adapter. Count, item and id are forwarded
 * to the source, and count and item fall back to zero or null when there is no source. getView
 * recycles a CellPlanDetail when it can, clears it with resetView, then fills duration, day, day
 * index and name for that position.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hp.run.activity.ui.cell.CellPlanDetail;

@SuppressWarnings({"unused", "deprecation"})
public class AdapterPlanDetail extends android.widget.BaseAdapter {
    protected Context mContext;
    protected AdapterPlanDetailDatasource mDataSource;

    public AdapterPlanDetail(Context _context, AdapterPlanDetailDatasource _source) {
        super();
        mContext = _context;
        mDataSource = _source;
    }

    @Override
    public int getCount() {
        return null == mDataSource ? 0 : mDataSource.getCount();
    }

    @Override
    public Object getItem(int _position) {
        return null == mDataSource ? null : mDataSource.getItem(_position);
    }

    @Override
    public long getItemId(int _position) {
        return null == mDataSource ? null : mDataSource.getItemId(_position);
    }

    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) {
        CellPlanDetail _cell = null;
        if (null != _convertView && _convertView instanceof CellPlanDetail) {
            _cell = (CellPlanDetail) _convertView;
        } else {
            _cell = new CellPlanDetail(mContext);
        }

        // Resetting first keeps a recycled cell from showing the previous row's values, including
        // when there is no source to refill it.
        _cell.resetView();

        if (null != mDataSource) {
            _cell.setDuration(mDataSource.getDuration(_position));
            _cell.setDay(mDataSource.getDay(_position));
            _cell.setDayIndex(mDataSource.getDayIndexString(_position));
            _cell.setName(mDataSource.getName(_position));
        }

        return _cell;
    }
}
