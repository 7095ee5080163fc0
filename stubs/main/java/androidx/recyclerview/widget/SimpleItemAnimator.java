// Stands in for androidx.recyclerview.widget.SimpleItemAnimator: the RecyclerView stand-in's item
// animator. It turns change animations on or off; that list changes its rows without animation,
// so the flag is only held.
package androidx.recyclerview.widget;

/**
 * Abstract in androidx; not here.
 */
public class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    private boolean supportsChangeAnimations = true;

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        this.supportsChangeAnimations = supportsChangeAnimations;
    }
}
