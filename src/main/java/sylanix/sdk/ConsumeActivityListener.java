/*
 * Marker implementation that only holds a ConsumeActivity reference and has no behavior of its
 * own.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.common.ConsumeActivity;

public class ConsumeActivityListener implements Marker {
    final ConsumeActivity activity;

    public ConsumeActivityListener(ConsumeActivity activity) {
        this.activity = activity;
    }
}
