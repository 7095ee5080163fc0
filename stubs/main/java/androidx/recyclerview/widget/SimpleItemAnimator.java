// Stands in for androidx.recyclerview.widget.SimpleItemAnimator (no registry here serves it): the
// RecyclerView stand-in's item animator. Its flag g turns change animations on or off; that list
// changes its rows without animation, so the flag is only held.
package androidx.recyclerview.widget;

public class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    /** Change animations on. */
    public boolean g = true;
}
