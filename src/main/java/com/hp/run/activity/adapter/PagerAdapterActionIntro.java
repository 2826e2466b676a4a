/*
 * Pages are prebuilt views passed in as the items, and each page is returned unchanged from the
 * item list at its position rather than inflated.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

public class PagerAdapterActionIntro<E> extends BasePagerAdapter {

	public PagerAdapterActionIntro(Context _context, ArrayList _items) {
		super(_context, _items);
	}

	@Override
	public View getPageView(LayoutInflater _layoutInflator, int _position) {
		return (View) mItems.get(_position);
	}
}
