/*
 * Builds plan-selection rows as CellSelectPlan views whose layout depends on a per-row list type
 * from AdapterSelectPlanDatasource. The context is held weakly, and once it is gone getView
 * returns null instead of building cells. Each row is reset, switched by planSelectType into one
 * of three modes, and given a background plus text assembled from the source's strings. Item ids
 * are the positions.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hp.run.activity.ui.cell.CellSelectPlan;

import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
public class AdapterSelectPlan extends BaseAdapter {
    
    /**
     * Held weakly so that the adapter alone does not keep the context alive.
     */
    private WeakReference<Context> mContext;
    private AdapterSelectPlanDatasource mAdapterSelectPlanDatasource;

    public AdapterSelectPlan(Context _context, AdapterSelectPlanDatasource _adapterSelectPlanDatasource) {
        mContext = new WeakReference<Context>(_context);
        mAdapterSelectPlanDatasource = _adapterSelectPlanDatasource;
    }
    
    @Override
    public int getCount() {
        return null == mAdapterSelectPlanDatasource ? 0 : mAdapterSelectPlanDatasource.getCount();
    }

    @Override
    public Object getItem(int _position) {
        return null == mAdapterSelectPlanDatasource ? null : mAdapterSelectPlanDatasource.getItem(_position);
    }

    @Override
    public long getItemId(int _position) {
        return _position;
    }

    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) {
        CellSelectPlan _cell = null;
        Context _context = mContext.get();
        if (null == _context) {
            return null;
        }
        
        if (null != _convertView && _convertView instanceof CellSelectPlan) {
            _cell = (CellSelectPlan) _convertView;
        } else {
            _cell = new CellSelectPlan(_context);
        }
        
        _cell.resetInformation();
        
        // Type 0, which is also what a missing source leaves here, matches no case, so the cell
        // stays in its reset state.
        int _kanbanType = 0;
        if (null != mAdapterSelectPlanDatasource) {
            _kanbanType = mAdapterSelectPlanDatasource.getListType(_position);
        }
        
        switch (_kanbanType) {
        case 1:
            _cell.planSelectType(1);
            // Types 1 to 3 can only come from a non-null source, since the default above is 0, so
            // the source is present in every case.
            String _bgUrl = mAdapterSelectPlanDatasource.getBgUrl(_position);
            String _location = mAdapterSelectPlanDatasource.getLocation(_position);
            _cell.setCustomText(_location);
            _cell.setBg(_bgUrl);
            break;
        case 2:
            _cell.planSelectType(2);
            String _bgUrl2 = mAdapterSelectPlanDatasource.getBgUrl(_position);
            String _location2 = mAdapterSelectPlanDatasource.getLocation(_position);
            String _type = mAdapterSelectPlanDatasource.getType(_position);
            String _duration = mAdapterSelectPlanDatasource.getDuration(_position);
            String _date = mAdapterSelectPlanDatasource.getDate(_position);
            String _remain = mAdapterSelectPlanDatasource.getRemain(_position);
            // Two text lines, each joined with single spaces: for example location "X", type
            // "full" and duration "12 weeks" give "X full 12 weeks", and the second line is date
            // then remaining text.
            _cell.setInformation(_location2+ " " +_type+ " " +_duration, _date+ " " +_remain);
            _cell.setBg(_bgUrl2);
            break;
        case 3:
            _cell.planSelectType(3);
            String _bgUrl3 = mAdapterSelectPlanDatasource.getBgUrl(_position);
            String _location3 = mAdapterSelectPlanDatasource.getLocation(_position);
            String _type3 = mAdapterSelectPlanDatasource.getType(_position);
            String _planWeek3 = mAdapterSelectPlanDatasource.getPlanWeek(_position);
            // Type 3 shows a single line of location, type and plan week joined by spaces.
            _cell.setCommonText(_location3+ " " +_type3+ " " +_planWeek3);
            _cell.setBg(_bgUrl3);
            break;
        default:
            break;
        }
        
        return _cell;
    }
}
