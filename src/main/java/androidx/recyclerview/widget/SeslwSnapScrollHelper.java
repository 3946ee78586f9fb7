/*
 * Snaps a vertical RecyclerView so the first attached child lines up either with its top at the
 * padded start or with its end sitting the snap height above the padded end. Flings enter
 * findTargetSnapPosition, which either returns a position for the base SnapHelper or drives the
 * scroll itself and returns -1; findSnapTargetView picks between the first two children using
 * one-eighth-of-viewport thresholds. Generic scroll events go through seslwInterceptGenericEvent,
 * whose paging scroller reuses calculateDistanceToFinalSnap for its final offset.
 * attachToRecyclerView must run first, since it sets mVerticalScrollFactor and the go-to-top
 * listener.
 */
package androidx.recyclerview.widget;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.animation.SeslwAnimationUtils;

public class SeslwSnapScrollHelper extends SnapHelper {
    /**
     * Cached helper; getVerticalHelper rebuilds it whenever a different layout manager is passed
     * in.
     */
    public OrientationHelper mVerticalHelper;
    /**
     * Optional source of per-position snap heights; while null every snap height is 0.
     */
    public SnapInterface mSnapInterface = null;
    /**
     * Stays Integer.MIN_VALUE until attachToRecyclerView, then holds the scaled vertical scroll
     * factor truncated to whole pixels; seslwInterceptGenericEvent uses it as the reach of one
     * generic scroll step.
     */
    public int mVerticalScrollFactor = Integer.MIN_VALUE;

    public interface SnapInterface {
        int getSnapHeight(int position);
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // The base attach runs first because mRecyclerView, dereferenced below, is the base
        // class's field.
        super.attachToRecyclerView(recyclerView);
        seslwSetInterpolator(SeslwAnimationUtils.SINE_OUT_80);
        mVerticalScrollFactor = (int) ViewConfiguration.get(recyclerView.getContext()).getScaledVerticalScrollFactor();
        mRecyclerView.seslwSetOnGoToTopClickListener(new RecyclerView.SeslwOnGoToTopClickListener() {
            @Override
            public boolean onGoToTopClick(RecyclerView view) {
                SeslwSnapScrollHelper.this.seslwStopFlingAndSnap(false);
                return false;
            }
        });
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Index 0 (x) is never set, so only a vertical offset is ever returned; a positive value
        // scrolls content up.
        int[] distanceToSnap = new int[2];
        if (layoutManager.canScrollVertically()) {
            OrientationHelper orientationHelper = getVerticalHelper(layoutManager);
            int targetSize = orientationHelper.getTotalSpace();
            int viewSize = orientationHelper.getDecoratedMeasurement(targetView);
            int startDiff = orientationHelper.getDecoratedStart(targetView) - orientationHelper.getStartAfterPadding();
            // A child that fits the viewport always aligns its start: start 120 with top padding
            // 20 gives a scroll of 100.
            if (viewSize <= targetSize) {
                distanceToSnap[1] = startDiff;
            } else {
                // Scrolling by endDiff + targetSnapHeight leaves the child's end targetSnapHeight
                // pixels above the padded end.
                int endDiff = orientationHelper.getDecoratedEnd(targetView) - orientationHelper.getEndAfterPadding();
                int targetSnapHeight = getSnapHeight(mRecyclerView.findFirstVisibleItemPosition());
                if (Math.abs(startDiff) <= targetSize) {
                    // An end smaller than the child's own height means its start is above the top
                    // edge, so with a non-negative drag the end is aligned instead.
                    if (seslwGetDragDistance() >= 0 && orientationHelper.getDecoratedEnd(targetView) < orientationHelper.getDecoratedMeasurement(targetView)) {
                        distanceToSnap[1] = endDiff + targetSnapHeight;
                    } else if (orientationHelper.getDecoratedEnd(targetView) == orientationHelper.getEndAfterPadding()) {
                        distanceToSnap[1] = 0;
                    } else if (seslwGetDragDistance() >= 0 || startDiff >= 0) {
                        distanceToSnap[1] = startDiff;
                    } else {
                        distanceToSnap[1] = endDiff + targetSnapHeight;
                    }
                } else {
                    // The start lies more than a viewport away, so only the end alignment can
                    // apply.
                    distanceToSnap[1] = endDiff + targetSnapHeight;
                }
            }
        } else {
            distanceToSnap[1] = 0;
        }
        return distanceToSnap;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollVertically()) {
            // Horizontal layouts return null, meaning nothing is snapped.
            return findSnapTargetView(layoutManager, getVerticalHelper(layoutManager));
        }
        return null;
    }

    public final View findSnapTargetView(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
        int margin;
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        // When the helper does not need to snap, no target is chosen even if children exist.
        if (!seslwIsNeedToSnap()) {
            return null;
        }
        View childView = layoutManager.getChildAt(0);
        int childEnd = orientationHelper.getDecoratedEnd(childView);
        int totalSpace = orientationHelper.getTotalSpace();
        // Generic scroll events use no margin; otherwise a viewport of 400 gives a margin of 50.
        if (mRecyclerView.seslwIsGenericScrollEvent()) {
            margin = 0;
        } else {
            margin = orientationHelper.getTotalSpace() / 8;
        }
        int snapHeight = getSnapHeight(mRecyclerView.findFirstVisibleItemPosition());
        // Example with totalSpace 400, snapHeight 40, margin 50: a childEnd of 300 leaves 100 > 90
        // and picks child 1, while 330 leaves 70 and keeps child 0; a childEnd above 360 returns
        // null.
        if (seslwGetDragDistance() > 0) {
            if (totalSpace - snapHeight - childEnd < 0) {
                return null;
            }
            if (totalSpace - childEnd > snapHeight + margin) {
                return layoutManager.getChildAt(1);
            }
            return childView;
        } else if (childEnd > totalSpace) {
            return null;
        } else {
            if (childEnd > margin) {
                return childView;
            }
            return layoutManager.getChildAt(1);
        }
    }

    // Snap height from the interface, clamped to 0..200; 0 when no interface is set
    public final int getSnapHeight(int position) {
        SnapInterface snapInterface = this.mSnapInterface;
        if (snapInterface != null) {
            // Example: an interface value of 250 becomes 200 and -5 becomes 0.
            int snapHeight = snapInterface.getSnapHeight(position);
            if (snapHeight <= 200) {
                if (snapHeight < 0) {
                    return 0;
                }
                return snapHeight;
            }
            return 200;
        }
        return 0;
    }

    public final OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper orientationHelper = this.mVerticalHelper;
        // The cache is matched by layout manager identity, so swapping managers never reuses a
        // stale helper.
        if (orientationHelper == null || orientationHelper.mLayoutManager != layoutManager) {
            this.mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return this.mVerticalHelper;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Layout managers without scroll vectors, or an empty adapter, fall through to -1.
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider && layoutManager.getItemCount() != 0) {
            View currentView = layoutManager.getChildAt(0);
            if (currentView == null) {
                return -1;
            }
            View targetView = findSnapView(layoutManager);
            // Without a snap view the fling is dropped only if the list cannot move further in the
            // velocity's direction; otherwise the first child stands in as target.
            if (targetView == null) {
                if (!mRecyclerView.canScrollVertically(velocityY)) {
                    return -1;
                }
                targetView = currentView;
            }
            OrientationHelper orientationHelper = getVerticalHelper(layoutManager);
            int currentStart = orientationHelper.getDecoratedStart(currentView);
            int currentEnd = orientationHelper.getDecoratedEnd(currentView);
            int totalSpace = orientationHelper.getTotalSpace();
            int scrollDistance = seslwCalculateScrollDistance(velocityX, velocityY);
            int margin = totalSpace / 8;
            int snapHeight = getSnapHeight(mRecyclerView.findFirstVisibleItemPosition());
            // velocityY of 0 takes the else branch below.
            if (velocityY > 0) {
                // Free space under the first child minus the snap height: totalSpace 400,
                // currentEnd 330, snapHeight 40 gives 30, which lies within margin 50 and stops
                // the fling to snap.
                int displaySpace = (totalSpace - currentEnd) - snapHeight;
                if (displaySpace >= 0 && displaySpace <= margin) {
                    seslwStopFlingAndSnap(true);
                } else {
                    if (displaySpace > margin) {
                        return layoutManager.getPosition(targetView);
                    }
                    // A displaySpace below zero scrolls to the bottom only when the estimated
                    // fling distance would cross the snap line.
                    if (scrollDistance + displaySpace > 0) {
                        seslwScrollToBottom(-displaySpace);
                    }
                }
            } else if (currentEnd <= margin) {
                // The first child's end is within the top margin, so the fling is stopped and
                // snapped in place.
                seslwStopFlingAndSnap(true);
            } else {
                if (currentEnd <= totalSpace - margin) {
                    return layoutManager.getPosition(targetView);
                }
                // The child's end is in the bottom margin; this scrolls to the bottom only when
                // the fling distance would not carry its start past the top.
                if (currentStart - scrollDistance > 0) {
                    seslwScrollToBottom(currentStart);
                }
            }
        }
        // Each branch that scrolls directly ends here too, so the base class receives no position.
        return -1;
    }

    @Override
    public boolean seslwInterceptGenericEvent(int delta) {
        if (!mRecyclerView.seslwIsGenericScrollEvent()) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        OrientationHelper helper = getVerticalHelper(layoutManager);
        int targetPos = -1;
        View currentView = layoutManager.getChildAt(0);
        if (currentView == null) {
            return false;
        }
        int startDiff = helper.getDecoratedStart(currentView);
        int endDiff = helper.getDecoratedEnd(currentView);
        int totalSpace = helper.getTotalSpace();
        // Space below the first child minus the snap height, as in findTargetSnapPosition.
        int snapDiff = (totalSpace - endDiff) - getSnapHeight(mRecyclerView.findFirstVisibleItemPosition());
        if (delta < 0) {
            if (snapDiff > 0) {
                targetPos = layoutManager.getPosition(currentView);
            }
        } else if (endDiff <= totalSpace && startDiff != 0) {
            targetPos = layoutManager.getPosition(currentView) + 1;
        } else if (snapDiff < 0 && snapDiff + mVerticalScrollFactor > 0) {
            // A bezel-intercepted event only marks the snap as pending and is not consumed.
            if (seslwInterceptedByBezel()) {
                seslwSetNeedToSnap(true);
                return false;
            }
            seslwSetNeedToSnap(false);
            mRecyclerView.stopScroll();
            mRecyclerView.smoothScrollBy(0, -snapDiff, SeslwAnimationUtils.SINE_OUT_80, 300);
            return true;
        }
        if (targetPos != -1) {
            seslwSetNeedToSnap(false);
            RecyclerView.SmoothScroller scroller = createBezelPagingScroller(layoutManager);
            // A null scroller means the layout manager cannot supply scroll vectors, so the event
            // is left unconsumed.
            if (scroller == null) {
                return false;
            }
            scroller.setTargetPosition(targetPos);
            layoutManager.startSmoothScroll(scroller);
            return true;
        }
        return false;
    }

    public LinearSmoothScroller createBezelPagingScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(mRecyclerView.getContext()) {
            @Override
            public void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                // A helper detached while the scroll runs leaves the action untouched.
                if (SeslwSnapScrollHelper.this.mRecyclerView == null) {
                    return;
                }
                // Reusing the fling settle's distance makes paging land on the same top or end
                // alignment.
                int distanceY = SeslwSnapScrollHelper.this.calculateDistanceToFinalSnap(SeslwSnapScrollHelper.this.mRecyclerView.getLayoutManager(), targetView)[1];
                int time = calculateTimeForDeceleration(distanceY);
                // A zero duration leaves the action unchanged, so no correcting scroll is queued.
                if (time > 0) {
                    action.update(0, distanceY, time, this.mDecelerateInterpolator);
                }
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Converts 85 ms per inch into ms per pixel: at 320 dpi that is about 0.27 ms, so
                // 1000 pixels take roughly 266 ms.
                return 85.0f / displayMetrics.densityDpi;
            }
        };
    }
}
