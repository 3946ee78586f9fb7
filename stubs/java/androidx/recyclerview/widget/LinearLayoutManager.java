// Stand-in for the watch maker's fork of AndroidX LinearLayoutManager: lays the rows out one under another and scrolls them (vertical only).
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    private final OrientationHelper mOrientationHelper = OrientationHelper.createVerticalHelper(this);

    /**
     * The context is ignored and there is no orientation or reverse-layout setting, so rows always
     * run top to bottom. AndroidX's LinearLayoutManager can also lay rows out horizontally or in
     * reverse through its other constructors and setters.
     */
    public LinearLayoutManager(Context context) {
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    public int findFirstVisibleItemPosition() {
        return findVisiblePosition(true, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisiblePosition(true, true);
    }

    public int findLastVisibleItemPosition() {
        return findVisiblePosition(false, false);
    }

    private int findVisiblePosition(boolean fromStart, boolean completely) {
        int start = mOrientationHelper.getStartAfterPadding();
        int end = mOrientationHelper.getEndAfterPadding();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(fromStart ? i : count - 1 - i);
            int childStart = mOrientationHelper.getDecoratedStart(child);
            int childEnd = mOrientationHelper.getDecoratedEnd(child);
            if (completely ? childStart >= start && childEnd <= end : childStart < end && childEnd > start) {
                return getPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        return new PointF(0, targetPosition < getPosition(getChildAt(0)) ? -1 : 1);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * Lays the rows out again from the first attached one (or from the top), then closes any gap
     * left under the last row.
     */
    @Override
    void onLayoutChildren() {
        RecyclerView recyclerView = mRecyclerView;
        int end = mOrientationHelper.getEndAfterPadding();
        int count = getItemCount();
        int position = 0;
        int top = mOrientationHelper.getStartAfterPadding();
        if (getChildCount() > 0) {
            position = getPosition(getChildAt(0));
            top = mOrientationHelper.getDecoratedStart(getChildAt(0));
        }
        recyclerView.scrapRows();
        if (position >= count) {
            position = Math.max(0, count - 1);
            top = mOrientationHelper.getStartAfterPadding();
        }
        for (; position < count && (getChildCount() == 0 || top < end); position++) {
            top = mOrientationHelper.getDecoratedEnd(recyclerView.addRow(position, false, top));
        }
        recyclerView.recycleScrap();
        if (getChildCount() > 0) {
            int gap = end - mOrientationHelper.getDecoratedEnd(getChildAt(getChildCount() - 1));
            if (gap > 0) {
                scrollVerticallyBy(-gap);
            }
        }
    }

    /**
     * Scrolls by dy, clamped at the ends, a view's height at a time so that only about a view of
     * rows is created however far it goes.
     */
    @Override
    int scrollVerticallyBy(int dy) {
        int step = Math.max(1, mOrientationHelper.getTotalSpace());
        int consumed = 0;
        while (consumed != dy) {
            int chunk = Math.max(-step, Math.min(step, dy - consumed));
            int moved = scrollChunk(chunk);
            consumed += moved;
            if (moved != chunk) {
                break;
            }
        }
        return consumed;
    }

    /**
     * Adds the rows that scroll into view, moves all by dy (clamped at the ends) and recycles the
     * rows that left the view.
     */
    private int scrollChunk(int dy) {
        RecyclerView recyclerView = mRecyclerView;
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        int start = mOrientationHelper.getStartAfterPadding();
        int end = mOrientationHelper.getEndAfterPadding();
        int count = getItemCount();
        if (dy > 0) {
            View last = getChildAt(getChildCount() - 1);
            while (mOrientationHelper.getDecoratedEnd(last) - dy < end && getPosition(last) + 1 < count) {
                last = recyclerView.addRow(getPosition(last) + 1, false, mOrientationHelper.getDecoratedEnd(last));
            }
            if (getPosition(last) == count - 1) {
                dy = Math.min(dy, Math.max(0, mOrientationHelper.getDecoratedEnd(last) - end));
            }
        } else {
            View first = getChildAt(0);
            while (mOrientationHelper.getDecoratedStart(first) - dy > start && getPosition(first) > 0) {
                first = recyclerView.addRow(getPosition(first) - 1, true, mOrientationHelper.getDecoratedStart(first));
            }
            if (getPosition(first) == 0) {
                dy = Math.max(dy, Math.min(0, mOrientationHelper.getDecoratedStart(first) - start));
            }
        }
        recyclerView.offsetRows(-dy);
        for (int i = getChildCount() - 1; i >= 0 && getChildCount() > 1; i--) {
            View child = getChildAt(i);
            if (mOrientationHelper.getDecoratedEnd(child) <= start || mOrientationHelper.getDecoratedStart(child) >= end) {
                recyclerView.removeRow(child);
            }
        }
        return dy;
    }
}
