// Stand-in for the watch maker's fork of the Wear SwipeDismissFrameLayout: a FrameLayout that reports a swipe to the right as a dismissal.
package androidx.wear.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * While swipeable, a horizontal drag to the right is taken from the children; released past a
 * third of the width it calls every callback's onDismissed.
 */
public class SwipeDismissFrameLayout extends FrameLayout {
    private static final float DISMISS_WIDTH_RATIO = 1f / 3;

    private final ArrayList<Callback> mCallbacks = new ArrayList<>();
    private boolean mSwipeable = true;
    private boolean mProgressAnimationEnabled = true;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;

    public abstract static class Callback {
        public void onDismissed(SwipeDismissFrameLayout layout) {
        }
    }

    public SwipeDismissFrameLayout(Context context) {
        this(context, null);
    }

    public SwipeDismissFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeDismissFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public void setSwipeable(boolean swipeable) {
        mSwipeable = swipeable;
    }

    /**
     * The fork's dimming while swiping; not drawn here, only kept.
     */
    public void seslwSetProgressAnimationEnabled(boolean enabled) {
        mProgressAnimationEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeable) {
            return false;
        }
        track(ev);
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeable) {
            return super.onTouchEvent(ev);
        }
        track(ev);
        return true;
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Children stay still while swiping in this stub, unlike the library, which slides
                // the content along with the finger.
                if (!mSwiping && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only the release distance counts here; the library's layout also dismisses on a
                // fast enough fling to the right.
                boolean dismissed = mSwiping && ev.getX() - mDownX > getWidth() * DISMISS_WIDTH_RATIO;
                mSwiping = false;
                if (dismissed) {
                    for (Callback callback : new ArrayList<>(mCallbacks)) {
                        callback.onDismissed(this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mSwiping = false;
                break;
            default:
                break;
        }
    }
}
