package callback;

/**
 * Told of a chosen item: a timer entry tapped in the timer list, or a native ad once it has loaded.
 */
public interface TimerSelectListener {
    /**
     * The item's type depends on the caller, so check it before casting.
     */
    void onItemSelected(Object item);
}
