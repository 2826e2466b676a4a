/*
 * Backs a RecyclerView whose rows can be dragged to reorder or swiped away. Each row is inflated
 * from the layout id passed in, and its title and total time are filled from
 * AdapterAdjustPlanDetailDatasource. Move and swipe events go to DelegateAdjustPlanDetail before
 * notifyItemMoved or notifyItemRemoved is called, so any data the delegate changes is what the
 * RecyclerView sees when it rebinds.
 */
package com.hp.run.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.ui.delegate.MyItemTouchCallback;

public class ReOrderRecycleAdapter extends RecyclerView.Adapter<ReOrderRecycleAdapter.MyViewHolder> implements MyItemTouchCallback.ItemTouchAdapter {
	private AdapterAdjustPlanDetailDatasource mAdapterAdjustPlanDetailDatasource;
	private DelegateAdjustPlanDetail mDelegateAdjustPlanDetail;
	private Context context;
	/**
	 * Layout resource id that is inflated for every row.
	 */
	private int src;

	public ReOrderRecycleAdapter(int src,AdapterAdjustPlanDetailDatasource _adapterAdjustPlanDetailDatasource, DelegateAdjustPlanDetail _delegateAdjustPlanDetail) {
		mAdapterAdjustPlanDetailDatasource = _adapterAdjustPlanDetailDatasource;
		mDelegateAdjustPlanDetail = _delegateAdjustPlanDetail;
		this.src = src;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView textView;
		public TextView textTime;
		public MyViewHolder(Context context,View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.cell_adjust_plan_title_text);
			textTime = (TextView) itemView.findViewById(R.id.cell_adjust_plan_title_time);
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The context is taken from the parent each time a holder is created, because the
		// constructor does not receive one.
		context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(src, parent, false);
		return new MyViewHolder(context,itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		// Without a datasource, the holder keeps whatever text it already had.
		if (mAdapterAdjustPlanDetailDatasource == null) {
			return;
		}
		holder.textView.setText(mAdapterAdjustPlanDetailDatasource.getDayTrainTitleString(position));
		holder.textTime.setText(mAdapterAdjustPlanDetailDatasource.getDayTrainTotalTimeString(position));
	}

	@Override
	public int getItemCount() {
		return mAdapterAdjustPlanDetailDatasource == null ? 0 : mAdapterAdjustPlanDetailDatasource.getItemCount();
	}

	@Override
	public void onMove(int fromPosition, int toPosition) {
		// With no delegate, a drag or swipe is dropped and no change is announced, so the list and
		// its data stay in step.
		if (mDelegateAdjustPlanDetail == null) {
			return;
		}
		mDelegateAdjustPlanDetail.onMove(fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
	}

	@Override
	public void onSwiped(int position) {
		if (mDelegateAdjustPlanDetail == null) {
			return;
		}
		mDelegateAdjustPlanDetail.onSwiped(position);
		notifyItemRemoved(position);
	}
}
