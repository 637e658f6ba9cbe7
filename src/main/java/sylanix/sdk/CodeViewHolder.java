/*
 * Wraps a VerificationCodeView in an object that can be passed around as a Marker.
 */
package sylanix.sdk;

import com.de.aligame.core.ui.view.VerificationCodeView;

public class CodeViewHolder implements Marker {
    final VerificationCodeView view;

    public CodeViewHolder(VerificationCodeView view) {
        this.view = view;
    }

}
