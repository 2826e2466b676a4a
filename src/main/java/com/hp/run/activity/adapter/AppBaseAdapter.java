package com.hp.run.activity.adapter;

import android.content.Context;

import java.util.List;

/**
 * List adapter over mList: the row count is the list size and an item is the list element.
 * Subclasses build the rows in getView, and may count rows from another source by overriding
 * getCount.
 */
public abstract class AppBaseAdapter extends BaseAdapter {

    protected Context mContext;

    protected List mList;

    protected AppBaseAdapter() {
    }

    public AppBaseAdapter(Context _context) {
        mContext = _context;
    }

    @Override
    public int getCount() {
        return (null == mList) ? 0 : mList.size();
    }

    /**
     * Null for a position outside the list.
     */
    @Override
    public Object getItem(int _position) {
        if (null == mList || _position < 0 || _position >= mList.size()) {
            return null;
        }
        return mList.get(_position);
    }

    @Override
    public long getItemId(int _position) {
        return _position;
    }

    public Context getContext() {
        return mContext;
    }
}
