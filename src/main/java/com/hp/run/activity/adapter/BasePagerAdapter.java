/*
 * Base ViewPager adapter over an ArrayList of items. Subclasses build each page in getPageView,
 * using a LayoutInflater created lazily from the context. instantiateItem adds that view to the
 * container and returns the view itself as the page key, which isViewFromObject matches by
 * identity. destroyItem removes the view again. The page count is the list size, or zero when the
 * list is null.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

@SuppressWarnings({"unused"})
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    // Private, so subclasses must go through the constructor that sets the context and items.
    private BasePagerAdapter() {
        super();
    }

    protected BasePagerAdapter(Context _context, ArrayList<T> _items) {
        mContext = _context;
        mItems = _items;
    }

    @Override
    public int getCount() {
        try {
            return (null == mItems) ? 0 : mItems.size();
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View _view, Object _object) {
        return (_view == _object);
    }

    @Override
    public Object instantiateItem(ViewGroup _container, int _position) {
        try {
            LayoutInflater _layoutInflator = getmLayoutInflater();
            if (null == _layoutInflator) {
                return null;
            }
            View _view = getPageView(_layoutInflator, _position);
            // A null view is not added but is still returned, and the pager receives it as that
            // position's key.
            if (null != _container && null != _view) {
                _container.addView(_view);
            }
            return _view;
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup _container, int _position, Object _object) {
        // Removal happens only when the container is a ViewPager and the key is a View; in any
        // other case the page stays in the container.
        if (_container instanceof ViewPager && _object instanceof View) {
            ((ViewPager)_container).removeView((View)_object);
        }
    }

    public abstract View getPageView(LayoutInflater _layoutInflater, int _position);

    public LayoutInflater getmLayoutInflater() {
        try {
            if (null == mContext) {
                return null;
            }
            // Created on first use from the context and reused for every later page.
            if (null == mLayoutInflater) {
                mLayoutInflater = LayoutInflater.from(mContext);
            }
            return mLayoutInflater;
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

    protected LayoutInflater mLayoutInflater;
    protected Context mContext;
    protected ArrayList<T> mItems;

}
