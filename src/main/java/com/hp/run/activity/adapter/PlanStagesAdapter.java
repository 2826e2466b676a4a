/*
 * Expandable form of the stage list. Each group is one plan stage, drawn as a CellPlanStage whose
 * arrow follows the group's expanded state. While the engine is set, each group has one child, a
 * CellPlanStageChild that holds the stage description and a child engine obtained from
 * EnginePlanInfo. The group count and all content are read from the engine on demand, and without
 * the engine there are no groups.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.hp.run.activity.engine.activities.EnginePlanInfo;
import com.hp.run.activity.ui.cell.CellPlanStage;
import com.hp.run.activity.ui.cell.CellPlanStageChild;
import com.hp.run.activity.util.StringUtil;

public class PlanStagesAdapter extends BaseExpandableListAdapter {

	protected Context mContext;
	protected EnginePlanInfo mEngine;
	
	public PlanStagesAdapter(Context _context , EnginePlanInfo _engine){
		this.mContext = _context;
		this.mEngine = _engine;
	}
	@Override
	public int getGroupCount() {
		return mEngine == null ? 0 : mEngine.getCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each stage expands into a single detail row; e.g. with four stages, the list holds eight
		// rows when all groups are open.
		if (mEngine == null)
			return 0;
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mEngine == null ? null : mEngine.getItem(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child object is just its index, which is 0 for the single child.
		return childPosition;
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
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		CellPlanStage _cell = null;
		if( convertView != null && convertView instanceof CellPlanStage )
			_cell = (CellPlanStage)convertView;
		else{
			if( mContext != null )
				_cell = new CellPlanStage(mContext);
		}
		if( _cell == null )
			return null;
		_cell.resetView();
		if( mEngine != null ){
			String _stageName = mEngine.getStageName(groupPosition);
			if(!StringUtil.isEmpty(_stageName)){
				_cell.setStageName(_stageName);
			}
			String _stageIndex = mEngine.getIndexString(groupPosition);
			if(!StringUtil.isEmpty(_stageIndex)){
				_cell.setStageIndex(_stageIndex);
			}
			String _stageDuration = mEngine.getStageDuration(groupPosition);
			if(!StringUtil.isEmpty(_stageDuration)){
				_cell.setStageDuration(_stageDuration);
			}
		}
		// This runs after resetView so the arrow matches the current expansion state even on a
		// reused cell.
		_cell.controlArrow(isExpanded);
		return _cell;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		CellPlanStageChild _cell = null;
		if (convertView != null && convertView instanceof CellPlanStageChild)
			_cell = (CellPlanStageChild) convertView;
		else {
			if (mContext != null)
				_cell = new CellPlanStageChild(mContext);
		}
		if (_cell == null)
			return null;
		// As with groups, the cell is reset first. Both the description and the child engine are
		// looked up by group position, since each group has only one child.
		_cell.resetView();
		if (mEngine != null) {
			_cell.setStageDescription(mEngine.getChildItemDesc(groupPosition));
			_cell.setChildViewEngine(mEngine.getEngineChild(groupPosition));
		}
		return _cell;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
