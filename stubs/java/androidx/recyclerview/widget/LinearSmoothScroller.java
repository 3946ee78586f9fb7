// Stand-in for the watch maker's fork of AndroidX LinearSmoothScroller: scrolls toward a position, then eases its row into view.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public static final int SNAP_TO_START = -1;
    public static final int SNAP_TO_END = 1;
    public static final int SNAP_TO_ANY = 0;
    private static final float MILLISECONDS_PER_INCH = 25f;
    /**
     * Each seek step scrolls this far (times 1.2) toward a target that isn't attached yet.
     */
    private static final int TARGET_SEEK_SCROLL_DISTANCE_PX = 10000;

    protected final DecelerateInterpolator mDecelerateInterpolator = new DecelerateInterpolator();
    private final LinearInterpolator mLinearInterpolator = new LinearInterpolator();
    private final DisplayMetrics mDisplayMetrics;
    private float mMillisPerPixel;
    private boolean mHasMillisPerPixel;
    /**
     * Direction of the last seek: 1 toward later rows, -1 toward earlier ones, 0 none.
     */
    private int mSeekDirection;

    public LinearSmoothScroller(Context context) {
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
        int time = calculateTimeForDeceleration(dy);
        if (time > 0) {
            action.update(0, -dy, time, mDecelerateInterpolator);
        }
    }

    @Override
    void seekTarget(Action action) {
        if (!(mLayoutManager instanceof ScrollVectorProvider)) {
            return;
        }
        PointF vector = ((ScrollVectorProvider) mLayoutManager).computeScrollVectorForPosition(getTargetPosition());
        if (vector == null || vector.y == 0) {
            return;
        }
        mSeekDirection = vector.y > 0 ? 1 : -1;
        action.update(0, (int) (TARGET_SEEK_SCROLL_DISTANCE_PX * 1.2f * mSeekDirection),
                (int) (calculateTimeForScrolling(TARGET_SEEK_SCROLL_DISTANCE_PX) * 1.2f), mLinearInterpolator);
    }

    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }

    private float getSpeedPerPixel() {
        if (!mHasMillisPerPixel) {
            mMillisPerPixel = calculateSpeedPerPixel(mDisplayMetrics);
            mHasMillisPerPixel = true;
        }
        return mMillisPerPixel;
    }

    protected int calculateTimeForScrolling(int dx) {
        return (int) Math.ceil(Math.abs(dx) * getSpeedPerPixel());
    }

    /**
     * Time for a decelerating scroll over dx, whose start runs about three times faster.
     */
    protected int calculateTimeForDeceleration(int dx) {
        return (int) Math.ceil(calculateTimeForScrolling(dx) / .3356);
    }

    /**
     * By default the row is aligned with the edge the list was seeking toward, or just brought
     * into view.
     */
    protected int getVerticalSnapPreference() {
        return mSeekDirection == 0 ? SNAP_TO_ANY : mSeekDirection > 0 ? SNAP_TO_END : SNAP_TO_START;
    }

    /**
     * The distance to move the view by (positive moves it down) for the given snap preference.
     */
    private int calculateDyToMakeVisible(View view, int snapPreference) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int top = mLayoutManager.getDecoratedTop(view) - params.topMargin;
        int bottom = mLayoutManager.getDecoratedBottom(view) + params.bottomMargin;
        int start = mLayoutManager.getPaddingTop();
        int end = mLayoutManager.getHeight() - mLayoutManager.getPaddingBottom();
        switch (snapPreference) {
            case SNAP_TO_START:
                return start - top;
            case SNAP_TO_END:
                return end - bottom;
            default:
                if (start - top > 0) {
                    return start - top;
                }
                return Math.min(0, end - bottom);
        }
    }
}
