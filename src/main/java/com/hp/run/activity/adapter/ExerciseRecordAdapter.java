/*
 * Shows exercise records as swipeable rows, each a CellSideslipView wrapping a CellExerciseRecord.
 * The row count, texts and submit state all come from an ExerciseRecordDatasource held only
 * through a weak reference. If that source is collected or was never set, getCount reports zero
 * and any row built is reset but left blank. Tapping a row's delete view shows a loading dialog
 * and passes the position to the source's deleteRecord, which does the removal itself.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.ExerciseRecordDatasource;
import com.hp.run.activity.ui.cell.CellExerciseRecord;
import com.hp.run.activity.ui.cell.CellSideslipView;
import com.hp.run.activity.util.DialogUtils;

import java.lang.ref.WeakReference;

public class ExerciseRecordAdapter<T> extends AppBaseAdapter {
	protected WeakReference<ExerciseRecordDatasource> mDataSource;
	
	public ExerciseRecordAdapter(Context _context , ExerciseRecordDatasource _dataSource) {
		super( _context);
		setDatasource(_dataSource);
	}
	
	@Override
	public int getCount() {
		try{
			ExerciseRecordDatasource _dataSource = getDataSource();
			if( _dataSource == null )
				return 0;
			return _dataSource.getCount();
		}catch(Exception _e){
			ExceptionHandler.onException(_e);
		}
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CellSideslipView cellSlideView = null;
		CellExerciseRecord cell = null;
		// The recycled slide view's content is cast back to CellExerciseRecord, matching how the
		// else branch assembles new rows.
		if (convertView != null && convertView instanceof CellSideslipView) {
			cellSlideView = (CellSideslipView) convertView;
			cell = (CellExerciseRecord) cellSlideView.getContentView();
		} else {
			if (mContext == null)
				return null;
			cellSlideView = new CellSideslipView(mContext);
			if (cell == null) {
				cell = new CellExerciseRecord(mContext);
			}
			cellSlideView.setContentView(cell);
		}
		// The reused cell is cleared first so that text from an earlier position does not remain
		// when the source is gone.
		cell.resetView();
		final ExerciseRecordDatasource _dataSource = getDataSource();
		if (_dataSource != null) {
			String _name = _dataSource.getName(position);
			String _timeString = _dataSource.getTime(position);
			String _compString = _dataSource.getComp(position);
			cell.setName(_name);
			cell.setTime(_timeString);
			cell.setComp(_compString);
			cell.setImgSubmitVisible(!_dataSource.isSubmit(position));
		}
		
		// The listener is reattached on every bind so that it captures this position; the click
		// uses the final position and source captured here.
		cellSlideView.getDelView().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if( _dataSource == null )
					return;
				if( getContext() != null )
					DialogUtils.showLoadingDialog(getContext(), getContext().getString(R.string.fragment_mine_being_deleted_txt), false);
				_dataSource.deleteRecord(position);
			}
			
		});
		return cellSlideView;
	}

	/**
	 * A null source is ignored, which leaves any earlier reference in place.
	 */
	protected void setDatasource(ExerciseRecordDatasource _datasource) {
		if (_datasource == null)
			return;
		try {
			mDataSource = new WeakReference<ExerciseRecordDatasource>(_datasource);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	protected ExerciseRecordDatasource getDataSource() {
		try {
			return mDataSource != null ? mDataSource.get() : null;
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
		return null;
	}
}
