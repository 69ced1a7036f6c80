// Stand-in for the unserved drag-to-reorder grid library: a GridView whose cells are dragged to new places in TOUCH mode.
package com.huxq17.handygridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

public class HandyGridView extends GridView {

    /** LONG_PRESS: a plain grid; TOUCH: a touch drags a cell; NONE: no dragging. */
    public enum b { LONG_PRESS, TOUCH, NONE }

    private b mode = b.LONG_PRESS;
    private g.f.a.c.b capturedListener;
    private View dragged;
    private int dragPosition = INVALID_POSITION;
    private float downX, downY;

    public HandyGridView(Context context) {
        super(context);
    }

    public HandyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMode(b mode) {
        this.mode = mode;
    }

    /** Is the grid in NONE mode. */
    public boolean i() {
        return mode == b.NONE;
    }

    /** Is the grid in TOUCH mode. */
    public boolean j() {
        return mode == b.TOUCH;
    }

    /** Kept for the callers; the grid does not re-lay itself out while dragging. */
    public void setAutoOptimize(boolean autoOptimize) {
    }

    public void setOnItemCapturedListener(g.f.a.c.b listener) {
        capturedListener = listener;
    }

    private g.f.a.d.b mover() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof g.f.a.d.b ? (g.f.a.d.b) adapter : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode != b.TOUCH || mover() == null) return super.onTouchEvent(ev);
        int x = (int) ev.getX(), y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int position = pointToPosition(x, y);
                if (position != INVALID_POSITION && !mover().a(position)) {
                    dragPosition = position;
                    dragged = getChildAt(position - getFirstVisiblePosition());
                    downX = x - dragged.getLeft();
                    downY = y - dragged.getTop();
                    if (capturedListener != null) capturedListener.a(dragged, position);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged == null) return true;
                // The dragged cell, moved under the finger, is hidden from the lookup so the cell beneath is found.
                dragged.setVisibility(INVISIBLE);
                int target = pointToPosition(x, y);
                dragged.setVisibility(VISIBLE);
                if (target != INVALID_POSITION && target != dragPosition && !mover().a(target)) {
                    mover().a(dragPosition, target);
                    release();
                    dragPosition = target;
                    ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                    layoutChildren();
                    dragged = getChildAt(target - getFirstVisiblePosition());
                    if (capturedListener != null) capturedListener.a(dragged, target);
                }
                dragged.setTranslationX(x - downX - dragged.getLeft());
                dragged.setTranslationY(y - downY - dragged.getTop());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                dragged = null;
                dragPosition = INVALID_POSITION;
                return true;
        }
        return true;
    }

    private void release() {
        if (dragged == null) return;
        dragged.setTranslationX(0);
        dragged.setTranslationY(0);
        if (capturedListener != null) capturedListener.b(dragged, dragPosition);
    }
}
