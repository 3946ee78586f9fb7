// Stand-in for the watch maker's fork of the Wear WearableRecyclerView: the plain list, keeping the settings of the fork's round-screen features.
package androidx.wear.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Go-to-top, fish-eye, index scroll and fast scroller are features of the watch's UI that aren't
 * drawn here; their settings are only kept.
 */
public class WearableRecyclerView extends RecyclerView {
    private boolean mGoToTopEnabled;
    private boolean mIndexScrollEnabled;
    private boolean mFastScrollerEnabled;
    private SeslwWearableRecyclerViewItemInterface mFishEyeViewItemInterface;

    public WearableRecyclerView(Context context) {
        super(context);
    }

    public WearableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WearableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void seslwSetGoToTopEnabled(boolean enabled) {
        mGoToTopEnabled = enabled;
    }

    public void seslwSetFishEyeViewItemInterface(SeslwWearableRecyclerViewItemInterface itemInterface) {
        mFishEyeViewItemInterface = itemInterface;
    }

    public void seslwSetIndexScrollEnabled(boolean enabled) {
        mIndexScrollEnabled = enabled;
    }

    public void seslwSetFastScrollerEnabled(boolean enabled) {
        mFastScrollerEnabled = enabled;
    }
}
