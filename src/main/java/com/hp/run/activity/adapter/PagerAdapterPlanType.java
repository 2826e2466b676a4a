/*
 * Serves prebuilt page views directly from the item list. The given List is cast to ArrayList, so
 * any other List type fails at construction.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapterPlanType<E> extends BasePagerAdapter {

	public PagerAdapterPlanType(Context _context, List<E> _items) {
		super(_context, (ArrayList) _items);
	}

	@Override
	public View getPageView(LayoutInflater _layoutInflator, int position) {
		return (View) mItems.get(position);
	}
}
