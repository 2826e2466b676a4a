/*
 * Shows run status levels as ViewRecentRunState rows built from the list given at construction.
 * Each row receives its level item, its position, the last running status and the start-plan flag,
 * and the view works out how to present them. setChoice overwrites the last running status, which
 * takes effect the next time rows are bound.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hp.run.activity.dao.model.PaoliInfoModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.view.ViewRecentRunState;

import java.util.List;

public class RecentLevesApdater <E> extends AppBaseAdapter {

	/**
	 * Starts at 0, but the constructor overwrites it with the value passed in.
	 */
	private int mLastRunningStatus = 0;
	private boolean mIsStartPlan;

	public RecentLevesApdater(Context context, List<E> _list, int _lastRunningStatus,boolean _boolean) {
		super(context);
		this.mList = _list;
		this.mLastRunningStatus = _lastRunningStatus;
		mIsStartPlan = _boolean;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewRecentRunState _viewRecentState;
		if (convertView != null && convertView instanceof ViewRecentRunState) {
			_viewRecentState = (ViewRecentRunState) convertView;
		} else {
			if (mContext == null)
				return null;
			_viewRecentState = new ViewRecentRunState(mContext);
		}
		loadData(position, _viewRecentState, mLastRunningStatus,mIsStartPlan);
		return _viewRecentState;
	}

	/**
	 * A null item, or any item that is not PaoliInfoModel.RunStatusLevels, leaves a reused row as
	 * it was.
	 */
	protected void loadData(int _position, ViewRecentRunState _cell, int _lastRunningStatus,boolean _IsStartPlan) {
		if (_cell == null)
			return;
		try {
			Object _item = getItem(_position);
			if (_item == null)
				return;
			if (_item instanceof PaoliInfoModel.RunStatusLevels) {
				_cell.setLevelAndText((PaoliInfoModel.RunStatusLevels) _item, _position, _lastRunningStatus,_IsStartPlan);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	public void setChoice(int _position) {
		try {
			mLastRunningStatus = _position;
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
}
