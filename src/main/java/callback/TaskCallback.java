/*
 * Pairs a value-computing execute step with an onResult handler for results.
 */
package callback;

public interface TaskCallback {
    Object execute(Object arg0);
    void onResult(Object arg0);
}
