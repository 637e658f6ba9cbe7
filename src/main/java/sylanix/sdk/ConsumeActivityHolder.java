/*
 * Holds a ConsumeActivity reference under the Marker interface and has no behavior of its own.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class ConsumeActivityHolder implements Marker {
    final ConsumeActivity ca;

    public ConsumeActivityHolder(ConsumeActivity activity) {
        ca = activity;
    }
}
