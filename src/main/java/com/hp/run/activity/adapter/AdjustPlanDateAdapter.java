/*
 * Shows one CellAdjustPlanDate per row, labelled with the week index from
 * AdapterAdjustPlanDateDatasource. A recycled cell of that type is reused when offered. Item ids
 * are the positions.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hp.run.activity.ui.cell.CellAdjustPlanDate;

public class AdjustPlanDateAdapter extends BaseAdapter {
	
	public Context mContext;
	public AdapterAdjustPlanDateDatasource mAdapterAdjustPlanDateDatasource;
	
	public AdjustPlanDateAdapter(Context _context, AdapterAdjustPlanDateDatasource _adapterAdjustPlanDateDatasource) {
		mContext = _context;
		mAdapterAdjustPlanDateDatasource = _adapterAdjustPlanDateDatasource;
	}
	
	@Override
	public int getCount() {
		return (null == mAdapterAdjustPlanDateDatasource) ? 0 : mAdapterAdjustPlanDateDatasource.getCount();
	}

	@Override
	public Object getItem(int _position) {
		// With no source this returns the boxed Integer 0 rather than null.
		return (null == mAdapterAdjustPlanDateDatasource) ? 0 : mAdapterAdjustPlanDateDatasource.getItem(_position);
	}

	@Override
	public long getItemId(int _position) {
		return _position;
	}

	@Override
	public View getView(int _position, View _convertView, ViewGroup _parent) {
		CellAdjustPlanDate _cellAdjustPlanDate = null;
		if (null != _convertView && _convertView instanceof CellAdjustPlanDate) {
			_cellAdjustPlanDate = (CellAdjustPlanDate)_convertView;
		} else {
			if (null ==  mContext) {
				return null;
			}
			_cellAdjustPlanDate = new CellAdjustPlanDate(mContext);
		}

		// getCount is 0 without a source, so rows are not normally requested in that state.
		if (null == mAdapterAdjustPlanDateDatasource) {
			return null;
		}
		
		String _dayIndex = mAdapterAdjustPlanDateDatasource.getWeekIndex(_position);
		// Only the week-index text is supplied; the second text is always the empty string.
		_cellAdjustPlanDate.setTextView(_dayIndex, "");
		
		return _cellAdjustPlanDate;
	}

}
