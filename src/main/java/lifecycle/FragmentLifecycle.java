package lifecycle;

/**
 * Told by the host when a tab is shown or hidden.
 */
public interface FragmentLifecycle {
    void onUserVisibleChanged(boolean isVisible);
}
