/*
 * Lists the stages of a plan as one CellPlanStage per stage, reading the count, the items and all
 * texts from an EnginePlanInfo each time they are requested. A missing engine yields zero rows,
 * and a missing context yields a null row.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hp.run.activity.engine.activities.EnginePlanInfo;
import com.hp.run.activity.ui.cell.CellPlanStage;
import com.hp.run.activity.util.StringUtil;

public class PlanStageAdapter extends BaseAdapter {
	protected Context mContext;
	protected EnginePlanInfo mEngine;
	
	public PlanStageAdapter( Context _context , EnginePlanInfo _engine){
		this.mContext = _context;
		this.mEngine = _engine;
	}
	
	@Override
	public int getCount() {
		return mEngine == null ? 0 : mEngine.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mEngine == null ? null : mEngine.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CellPlanStage _cell = null;
		if( convertView != null && convertView instanceof CellPlanStage )
			_cell = (CellPlanStage)convertView;
		else{
			if( mContext != null )
				_cell = new CellPlanStage(mContext);
		}
		if( _cell == null )
			return null;
		// The reset must come before filling because each setter is skipped for an empty string;
		// without it, a reused cell would keep an older stage's name, index or duration.
		_cell.resetView();
		if( mEngine != null ){
			String _stageName = mEngine.getStageName(position);
			if(!StringUtil.isEmpty(_stageName)){
				_cell.setStageName(_stageName);
			}
			String _stageIndex = mEngine.getIndexString(position);
			if(!StringUtil.isEmpty(_stageIndex)){
				_cell.setStageIndex(_stageIndex);
			}
			String _stageDuration = mEngine.getStageDuration(position);
			if(!StringUtil.isEmpty(_stageDuration)){
				_cell.setStageDuration(_stageDuration);
			}
		}
		return _cell;
	}
	
	
}
