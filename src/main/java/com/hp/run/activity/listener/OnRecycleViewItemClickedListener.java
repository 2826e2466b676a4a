/*
 * Item click callback passing the clicked View and its position.
 */
package com.hp.run.activity.listener;

import android.view.View;

public interface OnRecycleViewItemClickedListener {
	public void onItemClick(View view, int position);
}
