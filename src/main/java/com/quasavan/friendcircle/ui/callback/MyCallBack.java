/*
 * Drives ItemTouchHelper dragging for the picture grid of a post. Long-press dragging is off and
 * no swipe flags are given, so a drag starts only when something calls startDrag. Each move swaps
 * neighbouring entries in images and originImages together, so both lists keep the same order.
 * During a drag, onChildDraw tracks whether the item's bottom has reached the strip at the bottom
 * of the list and tells the DragListener when that changes. On release, clearView removes the item
 * from both lists if it ended over the strip, then resets the flag and reports the end of the
 * drag.
 */
package com.quasavan.friendcircle.ui.callback;

import android.app.Activity;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.quasavan.friendcircle.ui.adapter.PostArticleImgAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drags the pictures of a post: a move reorders both lists alike, and a picture let go over the
 * bottom strip of the list is taken out of both. The last entry (the add button) stays put.
 */
public class MyCallBack extends ItemTouchHelper.Callback {
    /**
     * Height of the delete strip in dp; the constructor turns it into pixels, e.g. 48 × density
     * 3.0 = 144 px.
     */
    private static final int DELETE_AREA_DP = 48;
    private final PostArticleImgAdapter adapter;
    private final ArrayList<String> images;
    private final ArrayList<String> originImages;
    private final int deleteAreaHeight;
    /**
     * True while the dragged item is over the strip; it changes only in onChildDraw while the
     * finger is down and is cleared in clearView.
     */
    private boolean overDeleteArea;
    private DragListener dragListener;

    public MyCallBack(PostArticleImgAdapter adapter, ArrayList<String> images, ArrayList<String> originImages, Activity activity) {
        this.adapter = adapter;
        this.images = images;
        this.originImages = originImages;
        deleteAreaHeight = (int) (DELETE_AREA_DP * activity.getResources().getDisplayMetrics().density);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * The add entry counts as the last element of images, so images must hold an entry for it;
     * with 3 pictures plus the button, position 3 is the add entry.
     */
    private boolean isAddEntry(int position) {
        return position == images.size() - 1;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero movement flags mean the add entry can never be dragged.
        if (isAddEntry(viewHolder.getAdapterPosition())) return 0;
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A drop onto the add entry is refused so it stays last; a negative position means the
        // holder is no longer bound to the adapter.
        if (from < 0 || to < 0 || isAddEntry(to)) return false;
        // Swapping neighbour by neighbour shifts everything in between by one place. For example,
        // moving from 0 to 2 swaps 0↔1 and then 1↔2, so A,B,C becomes B,C,A, which matches what
        // notifyItemMoved(0, 2) shows.
        int step = from < to ? 1 : -1;
        for (int i = from; i != to; i += step) {
            Collections.swap(images, i, i + step);
            Collections.swap(originImages, i, i + step);
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener != null) dragListener.dragState(true);
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // The item counts as over the strip once its bottom plus the drag offset dY reaches
            // the list height minus the strip; with a 1000 px list and a 144 px strip, that is at
            // 856 px or below.
            boolean over = viewHolder.itemView.getBottom() + dY >= recyclerView.getHeight() - deleteAreaHeight;
            // Changes are only reported while the finger is down, so the listener hears each
            // crossing once and the animation that settles the item after release cannot toggle
            // the state.
            if (over != overDeleteArea && isCurrentlyActive) {
                overDeleteArea = over;
                if (dragListener != null) dragListener.deleteState(over);
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Removal uses the item's position at release and happens after the super call; the flag
        // is then cleared whether or not anything was removed.
        super.clearView(recyclerView, viewHolder);
        int position = viewHolder.getAdapterPosition();
        if (overDeleteArea && position >= 0 && !isAddEntry(position)) {
            images.remove(position);
            originImages.remove(position);
            adapter.notifyItemRemoved(position);
        }
        overDeleteArea = false;
        // When a drag ends, the listener gets deleteState(false), dragState(false) and clearView,
        // in that order.
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
            dragListener.clearView();
        }
    }

    public interface DragListener {
        void deleteState(boolean delete);

        void dragState(boolean start);

        void clearView();
    }
}
