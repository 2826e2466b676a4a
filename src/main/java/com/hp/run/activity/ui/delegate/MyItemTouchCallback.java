package com.hp.run.activity.ui.delegate;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-to-reorder for a vertical RecyclerView. Moves are passed to the adapter, which reorders its
 * data. Drags are started by the owner (ItemTouchHelper.startDrag), not by the helper's own long
 * press, so the owner decides which rows may move; rows are not swiped away.
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * What an adapter does when a row is moved or swiped.
     */
    public interface ItemTouchAdapter {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }

    private final ItemTouchAdapter mItemTouchAdapter;

    public MyItemTouchCallback(ItemTouchAdapter _itemTouchAdapter) {
        mItemTouchAdapter = _itemTouchAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int _dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int _swipeFlags = 0;
        return makeMovementFlags(_dragFlags, _swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (mItemTouchAdapter == null) {
            return false;
        }
        mItemTouchAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (mItemTouchAdapter == null) {
            return;
        }
        mItemTouchAdapter.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
