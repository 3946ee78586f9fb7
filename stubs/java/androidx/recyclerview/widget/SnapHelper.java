// Stand-in for the watch maker's fork of AndroidX SnapHelper: snaps the list to a row when a scroll settles or a fling ends, with the fork's seslw hooks.
package androidx.recyclerview.widget;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public abstract class SnapHelper {
    RecyclerView mRecyclerView;
    private Interpolator mInterpolator;
    private boolean mNeedToSnap = true;
    /**
     * Set when a hook called during a fling already stopped it or scrolled the list itself.
     */
    private boolean mFlingHandled;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        private boolean mScrolled;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                mScrolled = false;
                snapToTargetExistingView();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                mScrolled = true;
            }
        }
    };

    public abstract int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView);

    public abstract View findSnapView(RecyclerView.LayoutManager layoutManager);

    public abstract int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY);

    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        if (mRecyclerView == recyclerView) {
            return;
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mScrollListener);
            recyclerView.mSnapHelper = this;
            snapToTargetExistingView();
        }
    }

    /**
     * Returns true when the fling was turned into a snap, stopped or replaced.
     */
    boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null || mRecyclerView.getAdapter() == null
                || !(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }
        mFlingHandled = false;
        int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (targetPosition == RecyclerView.NO_POSITION) {
            return mFlingHandled;
        }
        RecyclerView.SmoothScroller smoothScroller = createSnapScroller(layoutManager);
        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        mRecyclerView.mDragDistance = 0;
        return true;
    }

    private LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        return new LinearSmoothScroller(mRecyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                if (mRecyclerView == null) {
                    return;
                }
                int[] snapDistances = calculateDistanceToFinalSnap(layoutManager, targetView);
                int time = calculateTimeForDeceleration(Math.max(Math.abs(snapDistances[0]), Math.abs(snapDistances[1])));
                if (time > 0) {
                    action.update(snapDistances[0], snapDistances[1], time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 100f / displayMetrics.densityDpi;
            }
        };
    }

    void snapToTargetExistingView() {
        if (mRecyclerView == null || mRecyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int[] snapDistances = calculateDistanceToFinalSnap(layoutManager, snapView);
        // The drag has picked its row; the settle after this snap must not page on from it.
        mRecyclerView.mDragDistance = 0;
        if (snapDistances[0] != 0 || snapDistances[1] != 0) {
            mRecyclerView.smoothScrollBy(snapDistances[0], snapDistances[1], mInterpolator, -1);
        }
    }

    /**
     * The interpolator of the snapping scrolls.
     */
    public void seslwSetInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void seslwStopFlingAndSnap(boolean snap) {
        mFlingHandled = true;
        mRecyclerView.stopScroll();
        if (snap) {
            snapToTargetExistingView();
        }
    }

    /**
     * Scrolls by distance in place of the fling, e.g. to bring a tall row's end into view.
     */
    public void seslwScrollToBottom(int distance) {
        mFlingHandled = true;
        mRecyclerView.smoothScrollBy(0, distance, mInterpolator, -1);
    }

    /**
     * Distance the user scrolled since the last touch down, until a snap has used it; positive
     * toward later rows.
     */
    public int seslwGetDragDistance() {
        return mRecyclerView.mDragDistance;
    }

    /**
     * Whether a scroll that settles now may snap; a touch down allows it again.
     */
    public boolean seslwIsNeedToSnap() {
        return mNeedToSnap;
    }

    public void seslwSetNeedToSnap(boolean needToSnap) {
        mNeedToSnap = needToSnap;
    }

    /**
     * Whether the current generic scroll came from the rotary bezel.
     */
    public boolean seslwInterceptedByBezel() {
        return mRecyclerView.mGenericScrollFromBezel;
    }

    /**
     * The vertical distance a fling of this velocity would travel.
     */
    public int seslwCalculateScrollDistance(int velocityX, int velocityY) {
        Scroller scroller = new Scroller(mRecyclerView.getContext(), new DecelerateInterpolator());
        scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        return scroller.getFinalY();
    }

    /**
     * Called after the list scrolled by a generic (wheel or bezel) event of delta pixels, positive
     * toward later rows; returns true when it paged or aligned the list itself.
     */
    public boolean seslwInterceptGenericEvent(int delta) {
        return false;
    }
}
