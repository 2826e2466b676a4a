/*
 * Builds a CellExercisePlan row for each list position, reusing a recycled row of that type, and
 * fills it with the OrgnizedPlan at that position in the inherited mList. setDataSource swaps the
 * whole list and getView only reads it, so the data has to be in place before rows are requested.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.ExercisePlanAdapterListener;
import com.hp.run.activity.model.OrgnizedPlan;
import com.hp.run.activity.ui.cell.CellExercisePlan;

import java.util.List;

public class ExercisePlanAdapter<T> extends AppBaseAdapter {

	protected ExercisePlanAdapterListener _listener;
	
	private ExercisePlanAdapter(){
		
	}
	
	public ExercisePlanAdapter(Context context){
		this(context , null);
	}
	
	public ExercisePlanAdapter(Context _context , ExercisePlanAdapterListener _l){
		super( _context);
		set_listener(_l);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getTrainView( convertView , position );
	}

	/**
	 * A null return means no row was built: either no context was available or an exception was
	 * reported.
	 */
	protected View getTrainView(View _convertView , int _position){
		try{
			CellExercisePlan _cell = null;
			if( _convertView != null && _convertView instanceof CellExercisePlan )
				_cell = (CellExercisePlan)_convertView;
			else{
				if( mContext == null )
					return null;
				_cell = new CellExercisePlan( mContext );
			}
			
			OrgnizedPlan _plan = getPlan( _position );
			_cell.displayExercise(_plan);
			
			return _cell;
			
		}catch( Exception _e){
			ExceptionHandler.onException(_e);
		}
		return null;
	}
	
	public void set_listener(ExercisePlanAdapterListener _listener) {
		this._listener = _listener;
	}

	public void setDataSource(List<T> _list){
		this.mList = _list;
	}
	
	/**
	 * Returns null for a negative index, a missing list, an index past the end or an element that
	 * is not a plan; e.g. position 3 of a 3-element list gives null, and that null is still passed
	 * to displayExercise.
	 */
	protected OrgnizedPlan getPlan( int _position ){
		if( _position < 0 )
			return null;
		try{
			if( mList == null )
				return null;
			if( _position >= mList.size() )
				return null;
			Object _obj = mList.get(_position);
			if( _obj != null && _obj instanceof OrgnizedPlan )
				return (OrgnizedPlan) _obj;
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
		return null;
	}
	
}
