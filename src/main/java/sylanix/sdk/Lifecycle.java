/*
 * Contract with one start and one stop callback, no arguments.
 */
package sylanix.sdk;

public interface Lifecycle {
    void onStart();
    void onStop();
}
