/*
 * Lists plan type names as ViewPlanTypeItem rows from the list given at construction, and marks
 * one row as chosen through mChoice. setChoice only stores the new position, so the rows change
 * only when getView next binds them.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hp.run.activity.dao.model.PlanTypeModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.view.ViewPlanTypeItem;

import java.util.List;

public class PlanTypeItemApdater <E> extends AppBaseAdapter {

	protected int mChoice = 0;

	public PlanTypeItemApdater(Context context, List<E> _list) {
		super(context);
		this.mList = _list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewPlanTypeItem _viewPlanTypeItem;
		if (convertView != null && convertView instanceof ViewPlanTypeItem) {
			_viewPlanTypeItem = (ViewPlanTypeItem) convertView;
		} else {
			if (mContext == null)
				return null;
			_viewPlanTypeItem= new ViewPlanTypeItem(mContext);
		}
		loadData(position,_viewPlanTypeItem,mChoice);
		return _viewPlanTypeItem;
	}

	/**
	 * Items that are not TypeInfoList leave the cell unfilled. The cell receives its own position
	 * and the chosen one; e.g. it gets (2, 0) for the third row while the first row is chosen.
	 */
	protected void loadData(int _position,ViewPlanTypeItem _cell, int _choice) {
		if (_cell == null)
			return;
		try {
			Object _item = getItem(_position);
			if (_item == null)
				return;
			if (_item instanceof PlanTypeModel.TypeInfoList) {
				_cell.setTextView(((PlanTypeModel.TypeInfoList) _item).getName());
				_cell.setChoice(_position , _choice);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	public void setChoice(int _position) {
		try {
			mChoice = _position;
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
}
