/*
 * Supplies list rows as CellAction views. getView reuses a recycled CellAction or builds a new one
 * from the inherited context, then loadData looks up the item at that position. It fills the cell
 * only when that item is an ActionIntroModel. The data list is stored in the inherited mList field
 * at construction. Exceptions are caught, so a failing row yields a null view or an unfilled cell.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hp.run.activity.dao.model.ActionIntroModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.cell.CellAction;

import java.util.List;

@SuppressWarnings({"unused"})
public class ActionAdapter<E> extends AppBaseAdapter {

    public ActionAdapter(Context _context, List<E> _datasource) {
        super(_context);
        mList = _datasource;
    }

    public ActionAdapter(Context _context) {
        this(_context, null);
    }

    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) {
        try {
            CellAction _cell = null;
            if (null != _convertView && _convertView instanceof CellAction) {
                _cell = (CellAction) _convertView;
            } else {
                // Without a context no new cell can be built, so this row gets no view.
                if (null ==  mContext) {
                    return null;
                }
                _cell = new CellAction(mContext);
            }
            loadData(_position, _cell);
            return _cell;
        } catch (Exception _e) {
            _e.printStackTrace();
            return null;
        }
    }

    protected void loadData(int _position, CellAction _cell) {
        if (null == _cell) {
            return;
        }

        try {
            Object _item = getItem(_position);
            if (null == _item) {
                return;
            }
            // Nothing is reset before this check, so for items of any other type a recycled cell
            // keeps what it showed before.
            if (_item instanceof ActionIntroModel) {
                _cell.setData(_position,(ActionIntroModel) _item);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
