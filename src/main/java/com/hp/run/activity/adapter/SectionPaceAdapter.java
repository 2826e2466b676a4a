/*
 * Lists per-section pace records as CellPaceRecord rows, filling each from a SubsectionStrModel
 * together with the required pace given at construction. mRequirePace is public and is read on
 * every bind, so changing it alters every row drawn afterwards.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hp.run.activity.dao.model.SubsectionStrModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.cell.CellPaceRecord;

import java.util.List;

public class SectionPaceAdapter<E> extends AppBaseAdapter {

    public String mRequirePace;

    public SectionPaceAdapter(Context context, List<E> mList, String _requirePace) {
        super(context);
        this.mList = mList;
        this.mRequirePace = _requirePace;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any failure while building or filling the row is reported, and the row comes back as
        // null.
        try {
            CellPaceRecord _cellPaceRecord;
            if (convertView != null && convertView instanceof CellPaceRecord)
                _cellPaceRecord = (CellPaceRecord) convertView;
            else
                _cellPaceRecord = new CellPaceRecord(mContext);
            loadData(position, _cellPaceRecord);
            return _cellPaceRecord;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * Null items and other item types leave the cell untouched, so a reused cell keeps its
     * previous section's data.
     */
    public void loadData(int _position, CellPaceRecord _cellPaceRecord) {
        if (_cellPaceRecord == null)
            return;
        try {
            Object _item = getItem(_position);
            if (_item == null)
                return;
            if (_item instanceof SubsectionStrModel) {
                _cellPaceRecord.setData(_position, (SubsectionStrModel) _item, mRequirePace);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
