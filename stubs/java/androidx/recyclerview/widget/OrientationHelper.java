// Stand-in for the watch maker's fork of AndroidX OrientationHelper: the vertical helper only, measuring rows with their margins.
package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

public class OrientationHelper {
    protected final RecyclerView.LayoutManager mLayoutManager;

    private OrientationHelper(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    /**
     * Only a vertical helper exists in this stub; AndroidX also offers createHorizontalHelper and
     * createOrientationHelper.
     */
    public static OrientationHelper createVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager);
    }

    public int getDecoratedStart(View view) {
        return mLayoutManager.getDecoratedTop(view) - margins(view).topMargin;
    }

    public int getDecoratedEnd(View view) {
        return mLayoutManager.getDecoratedBottom(view) + margins(view).bottomMargin;
    }

    public int getDecoratedMeasurement(View view) {
        ViewGroup.MarginLayoutParams params = margins(view);
        return mLayoutManager.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    public int getStartAfterPadding() {
        return mLayoutManager.getPaddingTop();
    }

    public int getEndAfterPadding() {
        return mLayoutManager.getHeight() - mLayoutManager.getPaddingBottom();
    }

    public int getTotalSpace() {
        return getEndAfterPadding() - getStartAfterPadding();
    }

    private static ViewGroup.MarginLayoutParams margins(View view) {
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }
}
