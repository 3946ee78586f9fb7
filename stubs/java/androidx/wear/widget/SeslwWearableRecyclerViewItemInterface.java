// Stand-in for the watch maker's Wear list item interface: tells the list which rows its fish-eye effect may resize.
package androidx.wear.widget;

public interface SeslwWearableRecyclerViewItemInterface {
    boolean seslwIsResizeEnabled(int position);
}
