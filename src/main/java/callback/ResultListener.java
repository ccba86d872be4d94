/*
 * Callback receiving a loaded result object or an integer failure code.
 */
package callback;

public interface ResultListener {
    public void onLoaded(Object o);
    public void onFailed(int error);
}
