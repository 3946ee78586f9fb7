// Stand-in for the watch maker's fork of AndroidX RecyclerView: a plain vertical list that creates, binds, lays out and scrolls its rows.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Only the rows that show are attached as children, in adapter order. Rows scrolled out go to a
 * pool by view type and are bound again when reused. Scrolls, flings and smooth scrolls run frame by
 * frame on an OverScroller.
 */
public class RecyclerView extends ViewGroup {
    static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    /**
     * How long a generic (wheel or bezel) scroll rests before the snap helper is asked to snap.
     */
    private static final long GENERIC_SNAP_DELAY_MS = 200;
    private static final Interpolator QUINTIC_INTERPOLATOR = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };

    Adapter mAdapter;
    LayoutManager mLayout;
    final State mState = new State();
    SnapHelper mSnapHelper;
    SmoothScroller mSmoothScroller;
    /**
     * Holders of the attached rows, in child order.
     */
    final ArrayList<ViewHolder> mAttached = new ArrayList<>();
    private final ArrayList<ViewHolder> mScrap = new ArrayList<>();
    private final SparseArray<ArrayList<ViewHolder>> mPool = new SparseArray<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private SeslwOnGoToTopClickListener mGoToTopClickListener;
    boolean mDataChanged;
    private boolean mBlockLayoutRequests;
    private int mScrollState = SCROLL_STATE_IDLE;
    private OverScroller mScroller;
    private int mLastScrollY;
    private final Runnable mScrollFrame = this::onScrollFrame;
    private final Runnable mGenericSnap = () -> {
        if (mSnapHelper != null) {
            mSnapHelper.snapToTargetExistingView();
        }
    };

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private int mInitialTouchY;
    private int mLastTouchY;
    /**
     * Distance the user scrolled since the last touch down, until a snap has used it; positive
     * toward later rows.
     */
    int mDragDistance;
    boolean mGenericScrollEvent;
    boolean mGenericScrollFromBezel;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setFocusableInTouchMode(true);
    }

    public void setAdapter(Adapter adapter) {
        stopScroll();
        removeAllRows();
        mPool.clear();
        if (mAdapter != null) {
            // The old adapter gets no onDetachedFromRecyclerView call in this stub; AndroidX calls
            // it on the adapter being replaced.
            mAdapter.mRecyclerView = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            // An adapter holds a single list here, so setting it on a second list stops
            // notifications to the first; AndroidX adapters notify every list through registered
            // observers.
            adapter.mRecyclerView = this;
            adapter.onAttachedToRecyclerView(this);
        }
        mDataChanged = true;
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        stopScroll();
        removeAllRows();
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            // This stub accepts a layout manager that is already attached to another list;
            // AndroidX throws IllegalArgumentException for one whose RecyclerView is already set.
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void clearOnScrollListeners() {
        mScrollListeners.clear();
    }

    public void seslwSetOnGoToTopClickListener(SeslwOnGoToTopClickListener listener) {
        mGoToTopClickListener = listener;
    }

    /**
     * True while the current scroll came from a wheel or bezel event rather than a touch.
     */
    public boolean seslwIsGenericScrollEvent() {
        return mGenericScrollEvent;
    }

    public int findFirstVisibleItemPosition() {
        // AndroidX RecyclerView has no findFirstVisibleItemPosition; that call lives on
        // LinearLayoutManager.
        return mLayout instanceof LinearLayoutManager
                ? ((LinearLayoutManager) mLayout).findFirstVisibleItemPosition() : NO_POSITION;
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout != null) {
            mLayout.smoothScrollToPosition(this, mState, position);
        }
    }

    public void smoothScrollBy(int dx, int dy) {
        smoothScrollBy(dx, dy, null, -1);
    }

    /**
     * A negative duration picks one from the distance; a null interpolator eases out.
     */
    public void smoothScrollBy(int dx, int dy, Interpolator interpolator, int duration) {
        // dx is ignored in this stub; AndroidX also scrolls horizontally when the layout manager
        // can.
        startScroll(dy, duration, interpolator);
    }

    @Override
    public void scrollBy(int x, int y) {
        // x is ignored in this stub, unlike AndroidX, which scrolls both axes the layout manager
        // allows.
        scrollStep(y);
    }

    public void stopScroll() {
        setScrollState(SCROLL_STATE_IDLE);
        stopScrollers();
    }

    /**
     * Pixels of content above the top padding: exact while the first row is attached, else
     * estimated from the average height of the attached rows.
     */
    @Override
    public int computeVerticalScrollOffset() {
        // The offset is estimated here from the attached rows; AndroidX asks the layout manager's
        // computeVerticalScrollOffset and returns 0 when it can't scroll vertically.
        if (mLayout == null || mAttached.isEmpty()) {
            return 0;
        }
        OrientationHelper helper = OrientationHelper.createVerticalHelper(mLayout);
        int firstStart = helper.getDecoratedStart(getChildAt(0));
        float rowHeight = (helper.getDecoratedEnd(getChildAt(getChildCount() - 1)) - firstStart) / (float) getChildCount();
        return Math.round(mAttached.get(0).mPosition * rowHeight) + helper.getStartAfterPadding() - firstStart;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (mLayout == null || !mLayout.canScrollVertically() || mAttached.isEmpty()) {
            return false;
        }
        OrientationHelper helper = OrientationHelper.createVerticalHelper(mLayout);
        if (direction < 0) {
            return mAttached.get(0).mPosition > 0
                    || helper.getDecoratedStart(getChildAt(0)) < helper.getStartAfterPadding();
        }
        return mAttached.get(mAttached.size() - 1).mPosition < mAdapter.getItemCount() - 1
                || helper.getDecoratedEnd(getChildAt(getChildCount() - 1)) > helper.getEndAfterPadding();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows();
    }

    /**
     * Rows bound or measured inside a layout or scroll pass are laid out by that pass, so their
     * layout requests stop here.
     */
    @Override
    public void requestLayout() {
        if (!mBlockLayoutRequests) {
            super.requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
        removeCallbacks(mGenericSnap);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Rows get plain MarginLayoutParams in this stub; AndroidX uses RecyclerView.LayoutParams,
        // which also hold the row's holder and decoration insets.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        trackTouch(e);
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        trackTouch(e);
        return true;
    }

    /**
     * A wheel or rotary bezel event scrolls the list, then the snap helper may page or align from
     * there; if it doesn't, it snaps once the events rest.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (mLayout != null && mLayout.canScrollVertically() && event.getAction() == MotionEvent.ACTION_SCROLL) {
            boolean bezel = event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER);
            float scroll = bezel ? -event.getAxisValue(MotionEvent.AXIS_SCROLL) : event.getAxisValue(MotionEvent.AXIS_VSCROLL);
            int delta = (int) (-scroll * ViewConfiguration.get(getContext()).getScaledVerticalScrollFactor());
            if (delta != 0) {
                mGenericScrollEvent = true;
                mGenericScrollFromBezel = bezel;
                mDragDistance = scrollStep(delta);
                removeCallbacks(mGenericSnap);
                if (mSnapHelper != null && !mSnapHelper.seslwInterceptGenericEvent(delta)) {
                    postDelayed(mGenericSnap, GENERIC_SNAP_DELAY_MS);
                }
                return true;
            }
        }
        return super.onGenericMotionEvent(event);
    }

    private void trackTouch(MotionEvent e) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);
        // Only the first pointer's y is used and pointer down or up events are ignored; AndroidX
        // tracks an active pointer id so another finger can carry on the drag.
        int y = (int) (e.getY() + 0.5f);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouchY = y;
                mLastTouchY = y;
                mDragDistance = 0;
                mGenericScrollEvent = false;
                if (mSnapHelper != null) {
                    mSnapHelper.seslwSetNeedToSnap(true);
                }
                // A touch on a moving list catches it instead of pressing a row.
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING) {
                    if (Math.abs(y - mInitialTouchY) > mTouchSlop) {
                        mLastTouchY = y;
                        startDrag();
                    }
                } else {
                    int dy = mLastTouchY - y;
                    mLastTouchY = y;
                    mDragDistance += scrollStep(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    fling((int) -mVelocityTracker.getYVelocity());
                    if (mScrollState == SCROLL_STATE_DRAGGING) {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                mVelocityTracker.clear();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                mVelocityTracker.clear();
                break;
            default:
                break;
        }
    }

    private void startDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void fling(int velocityY) {
        if (mLayout == null || !mLayout.canScrollVertically() || Math.abs(velocityY) < mMinFlingVelocity) {
            return;
        }
        if (mSnapHelper != null && mSnapHelper.onFling(0, velocityY)) {
            return;
        }
        OverScroller scroller = new OverScroller(getContext(), QUINTIC_INTERPOLATOR);
        scroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        runScroller(scroller);
    }

    void startScroll(int dy, int duration, Interpolator interpolator) {
        if (mLayout == null || !mLayout.canScrollVertically() || dy == 0) {
            return;
        }
        if (duration < 0) {
            duration = Math.min((int) ((Math.abs(dy) / (float) Math.max(1, getHeight()) + 1) * 300), 2000);
        }
        OverScroller scroller = new OverScroller(getContext(), interpolator != null ? interpolator : QUINTIC_INTERPOLATOR);
        scroller.startScroll(0, 0, 0, dy, duration);
        runScroller(scroller);
    }

    private void runScroller(OverScroller scroller) {
        removeCallbacks(mScrollFrame);
        mScroller = scroller;
        mLastScrollY = 0;
        setScrollState(SCROLL_STATE_SETTLING);
        postOnAnimation(mScrollFrame);
    }

    private void onScrollFrame() {
        OverScroller scroller = mScroller;
        if (scroller == null) {
            return;
        }
        boolean more = scroller.computeScrollOffset();
        int dy = scroller.getCurrY() - mLastScrollY;
        mLastScrollY = scroller.getCurrY();
        boolean blocked = scrollStep(dy) != dy;
        if (mSmoothScroller != null) {
            mSmoothScroller.onScrollFrame(!more, blocked);
        }
        if (mScroller != scroller) {
            // The smooth scroller started another scroll or stopped this one.
            return;
        }
        if (more && !blocked) {
            postOnAnimation(mScrollFrame);
        } else {
            mScroller = null;
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void stopScrollers() {
        removeCallbacks(mScrollFrame);
        mScroller = null;
        if (mSmoothScroller != null) {
            mSmoothScroller.stop();
        }
    }

    void startSmoothScroller(SmoothScroller smoothScroller) {
        if (mSmoothScroller != null && mSmoothScroller != smoothScroller) {
            mSmoothScroller.stop();
        }
        mSmoothScroller = smoothScroller;
        smoothScroller.start(this);
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        if (state != SCROLL_STATE_SETTLING) {
            stopScrollers();
        }
        for (int i = mScrollListeners.size() - 1; i >= 0 && i < mScrollListeners.size(); i--) {
            mScrollListeners.get(i).onScrollStateChanged(this, state);
        }
    }

    private void dispatchOnScrolled(int dx, int dy) {
        for (int i = mScrollListeners.size() - 1; i >= 0 && i < mScrollListeners.size(); i--) {
            mScrollListeners.get(i).onScrolled(this, dx, dy);
        }
    }

    /**
     * Scrolls the rows by dy, at most to either end, and returns the distance moved.
     */
    private int scrollStep(int dy) {
        if (mLayout == null || mAdapter == null || dy == 0) {
            return 0;
        }
        if (mDataChanged && isLaidOut()) {
            layoutRows();
        }
        mBlockLayoutRequests = true;
        int consumed;
        try {
            consumed = mLayout.scrollVerticallyBy(dy);
        } finally {
            mBlockLayoutRequests = false;
        }
        if (consumed != 0) {
            if (!awakenScrollBars()) {
                invalidate();
            }
            dispatchOnScrolled(0, consumed);
        }
        return consumed;
    }

    /**
     * No item animations run in this stub; AndroidX layout passes can animate added, moved and
     * changed rows through an ItemAnimator.
     */
    private void layoutRows() {
        if (mLayout == null || mAdapter == null) {
            return;
        }
        int first = mAttached.isEmpty() ? NO_POSITION : mAttached.get(0).mPosition;
        int last = mAttached.isEmpty() ? NO_POSITION : mAttached.get(mAttached.size() - 1).mPosition;
        mBlockLayoutRequests = true;
        try {
            mLayout.onLayoutChildren();
        } finally {
            mBlockLayoutRequests = false;
        }
        mDataChanged = false;
        int newFirst = mAttached.isEmpty() ? NO_POSITION : mAttached.get(0).mPosition;
        int newLast = mAttached.isEmpty() ? NO_POSITION : mAttached.get(mAttached.size() - 1).mPosition;
        if (first != newFirst || last != newLast) {
            dispatchOnScrolled(0, 0);
        }
    }

    void onDataSetChanged() {
        mDataChanged = true;
        requestLayout();
    }

    void onItemRangeChanged(int positionStart, int itemCount) {
        for (ViewHolder holder : mAttached) {
            if (holder.mPosition >= positionStart && holder.mPosition < positionStart + itemCount) {
                holder.mNeedsBind = true;
            }
        }
        requestLayout();
    }

    ViewHolder getChildViewHolder(View child) {
        int index = indexOfChild(child);
        return index < 0 ? null : mAttached.get(index);
    }

    /**
     * Attaches the row for position above the first row or below the last, bound if needed and
     * measured, with its outer edge (margins included) at edge.
     */
    View addRow(int position, boolean atTop, int edge) {
        int type = mAdapter.getItemViewType(position);
        ViewHolder holder = null;
        for (int i = 0; i < mScrap.size(); i++) {
            ViewHolder scrapped = mScrap.get(i);
            if (scrapped.mPosition == position && scrapped.mItemViewType == type) {
                holder = mScrap.remove(i);
                break;
            }
        }
        if (holder != null) {
            attachViewToParent(holder.itemView, atTop ? 0 : -1, holder.itemView.getLayoutParams());
        } else {
            ArrayList<ViewHolder> pool = mPool.get(type);
            holder = pool != null && !pool.isEmpty() ? pool.remove(pool.size() - 1) : createViewHolder(type);
            addViewInLayout(holder.itemView, atTop ? 0 : -1, holder.itemView.getLayoutParams(), true);
        }
        holder.mPosition = position;
        if (holder.mNeedsBind || mDataChanged) {
            holder.mNeedsBind = false;
            mAdapter.onBindViewHolder(holder, position);
        }
        mAttached.add(atTop ? 0 : mAttached.size(), holder);

        View view = holder.itemView;
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        int heightSpec;
        if (lp.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (lp.height == LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom()
                    - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
        int top = (atTop ? edge - view.getMeasuredHeight() - lp.topMargin - lp.bottomMargin : edge) + lp.topMargin;
        int left = getPaddingLeft() + lp.leftMargin;
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        return view;
    }

    private ViewHolder createViewHolder(int type) {
        ViewHolder holder = mAdapter.onCreateViewHolder(this, type);
        holder.mItemViewType = type;
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (!checkLayoutParams(lp)) {
            holder.itemView.setLayoutParams(lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp));
        }
        return holder;
    }

    void removeRow(View view) {
        ViewHolder holder = mAttached.remove(indexOfChild(view));
        removeViewInLayout(view);
        recycle(holder);
    }

    /**
     * Detaches every row for a new layout pass; rows the pass doesn't take back are recycled.
     */
    void scrapRows() {
        for (ViewHolder holder : mAttached) {
            detachViewFromParent(holder.itemView);
            mScrap.add(holder);
        }
        mAttached.clear();
    }

    void recycleScrap() {
        for (ViewHolder holder : mScrap) {
            removeDetachedView(holder.itemView, false);
            recycle(holder);
        }
        mScrap.clear();
    }

    private void removeAllRows() {
        scrapRows();
        recycleScrap();
    }

    private void recycle(ViewHolder holder) {
        holder.mPosition = NO_POSITION;
        holder.mNeedsBind = true;
        ArrayList<ViewHolder> pool = mPool.get(holder.mItemViewType);
        if (pool == null) {
            pool = new ArrayList<>();
            mPool.put(holder.mItemViewType, pool);
        }
        // Pools here grow without limit; the AndroidX RecycledViewPool keeps at most five holders
        // per view type by default and drops the rest.
        pool.add(holder);
    }

    void offsetRows(int dy) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(dy);
        }
    }

    public interface SeslwOnGoToTopClickListener {
        boolean onGoToTopClick(RecyclerView recyclerView);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.onDataSetChanged();
            }
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            if (mRecyclerView != null) {
                mRecyclerView.onItemRangeChanged(positionStart, itemCount);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;
        boolean mNeedsBind = true;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            // Returns the last laid-out position even after notifyDataSetChanged, until the next
            // layout; AndroidX returns NO_POSITION for a holder invalidated that way.
            return mPosition;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public boolean canScrollVertically() {
            return false;
        }

        public int getChildCount() {
            return mRecyclerView != null ? mRecyclerView.getChildCount() : 0;
        }

        public View getChildAt(int index) {
            return mRecyclerView != null ? mRecyclerView.getChildAt(index) : null;
        }

        public int getItemCount() {
            Adapter adapter = mRecyclerView != null ? mRecyclerView.getAdapter() : null;
            return adapter != null ? adapter.getItemCount() : 0;
        }

        public int getPosition(View view) {
            return mRecyclerView.getChildViewHolder(view).mPosition;
        }

        public View findViewByPosition(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (getPosition(child) == position) {
                    return child;
                }
            }
            return null;
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (mRecyclerView != null) {
                mRecyclerView.startSmoothScroller(smoothScroller);
            }
        }

        /**
         * Empty in this stub; the AndroidX default logs an error asking subclasses to override it.
         */
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
        }

        public int getHeight() {
            return mRecyclerView != null ? mRecyclerView.getHeight() : 0;
        }

        public int getPaddingTop() {
            return mRecyclerView != null ? mRecyclerView.getPaddingTop() : 0;
        }

        public int getPaddingBottom() {
            return mRecyclerView != null ? mRecyclerView.getPaddingBottom() : 0;
        }

        public int getDecoratedTop(View child) {
            // Item decorations aren't supported here: top, bottom and measured height come
            // straight from the child, where AndroidX adds each ItemDecoration's insets.
            return child.getTop();
        }

        public int getDecoratedBottom(View child) {
            return child.getBottom();
        }

        public int getDecoratedMeasuredHeight(View child) {
            return child.getMeasuredHeight();
        }

        /**
         * Takes no Recycler or State and does nothing, unlike AndroidX onLayoutChildren(Recycler,
         * State), whose default logs an error.
         */
        void onLayoutChildren() {
        }

        int scrollVerticallyBy(int dy) {
            // Takes only dy here; the AndroidX version also receives a Recycler and State, though
            // it likewise returns 0 by default.
            return 0;
        }
    }

    /**
     * An empty State in this stub; the AndroidX one carries the item count, the target scroll
     * position and layout-step flags.
     */
    public static class State {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /**
     * Scrolls until the row at the target position is attached, then hands it to onTargetFound for
     * the final move.
     */
    public abstract static class SmoothScroller {
        RecyclerView mRecyclerView;
        LayoutManager mLayoutManager;
        private int mTargetPosition = NO_POSITION;
        private final Action mAction = new Action();

        public void setTargetPosition(int targetPosition) {
            mTargetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return mTargetPosition;
        }

        protected abstract void onTargetFound(View targetView, State state, Action action);

        /**
         * Sets the action that moves toward a target not attached yet; none stops the scroller.
         */
        void seekTarget(Action action) {
        }

        void start(RecyclerView recyclerView) {
            // No check of the target position here; AndroidX throws IllegalArgumentException for
            // NO_POSITION, while this stub just stops in seek for any target out of range.
            mRecyclerView = recyclerView;
            mLayoutManager = recyclerView.mLayout;
            View target = mLayoutManager.findViewByPosition(mTargetPosition);
            if (target != null) {
                aim(target);
            } else {
                seek();
            }
        }

        void onScrollFrame(boolean finished, boolean blocked) {
            View target = mLayoutManager.findViewByPosition(mTargetPosition);
            if (target != null) {
                aim(target);
            } else if (blocked) {
                stop();
            } else if (finished) {
                seek();
            }
        }

        private void aim(View target) {
            RecyclerView recyclerView = mRecyclerView;
            mAction.mChanged = false;
            onTargetFound(target, recyclerView.mState, mAction);
            stop();
            if (mAction.mChanged) {
                recyclerView.startScroll(mAction.mDy, mAction.mDuration, mAction.mInterpolator);
            } else {
                recyclerView.stopScroll();
            }
        }

        private void seek() {
            mAction.mChanged = false;
            if (mTargetPosition >= 0 && mTargetPosition < mLayoutManager.getItemCount() && mLayoutManager.getChildCount() > 0) {
                seekTarget(mAction);
            }
            if (mAction.mChanged) {
                mRecyclerView.startScroll(mAction.mDy, mAction.mDuration, mAction.mInterpolator);
            } else {
                stop();
            }
        }

        void stop() {
            // This stop keeps the target position and calls no onStop; AndroidX stop calls onStop
            // and resets the target to NO_POSITION.
            if (mRecyclerView != null && mRecyclerView.mSmoothScroller == this) {
                mRecyclerView.mSmoothScroller = null;
            }
        }

        public static class Action {
            int mDy;
            int mDuration;
            Interpolator mInterpolator;
            boolean mChanged;

            /**
             * Only the vertical distance is used; the list scrolls vertically only.
             */
            public void update(int dx, int dy, int duration, Interpolator interpolator) {
                // No duration check here, and a negative duration lets startScroll derive one from
                // the distance; AndroidX throws IllegalStateException when an action whose
                // duration is below 1 runs.
                mDy = dy;
                mDuration = duration;
                mInterpolator = interpolator;
                mChanged = true;
            }
        }

        public interface ScrollVectorProvider {
            PointF computeScrollVectorForPosition(int targetPosition);
        }
    }
}
