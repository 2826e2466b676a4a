/*
 * Supplies a fixed five rows of CellRecordDetail, reusing recycled cells of that type, and puts no
 * data into them, so every row looks the same.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hp.run.activity.ui.cell.CellRecordDetail;

public class ExerciseRecordDetailAdapter extends AppBaseAdapter{

	public ExerciseRecordDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// The count is constant and does not read any list.
		return 5;
	}

	@Override
	public View getView(int _position, View _convertView, ViewGroup _parent) {
		try{
			CellRecordDetail _cell = null;
			Context _context = this.getContext();
			if( _convertView != null && _convertView instanceof CellRecordDetail ){
				_cell = (CellRecordDetail) _convertView;
			}else{
				// Without a context no cell is built, and null is returned for the row.
				if( _context != null )
					_cell = new CellRecordDetail( _context );
			}
			
			return _cell;
		}catch(Exception _e){
			_e.printStackTrace();
		}
		return null;
	}

}
