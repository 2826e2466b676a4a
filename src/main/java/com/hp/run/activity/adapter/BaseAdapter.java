/*
 * Shared abstract base for list adapters, adding nothing to Android's BaseAdapter.
 */
package com.hp.run.activity.adapter;

public abstract class BaseAdapter extends android.widget.BaseAdapter {
}
