/*
 * Connects a RecyclerView's drag gestures to an adapter. ItemTouchHelper calls getMovementFlags to
 * learn which directions are allowed. Each time the dragged row covers another, it calls onMove,
 * which passes both adapter positions to MoveHelperAdapter.
 */
package com.draroren.videoplayer.allformat.dragdrop;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets rows be dragged in any direction; each move is handed to the adapter.
 */
public class DragItemTouchHelperNew extends ItemTouchHelper.Callback {

    public interface MoveHelperAdapter {
        boolean onItemMove(int fromPosition, int toPosition);
    }

    private final MoveHelperAdapter adapter;

    public DragItemTouchHelperNew(MoveHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The swipe flags are 0, so a row can be dragged up, down, left or right but never swiped
        // away, and onSwiped is never reached.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // The adapter's boolean result tells ItemTouchHelper whether the move happened.
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
