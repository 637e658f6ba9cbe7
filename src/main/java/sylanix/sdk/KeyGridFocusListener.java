/*
 * Mirrors key-grid selection changes onto the item views, marking each reported view selected or
 * unselected.
 */
package sylanix.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.de.aligame.core.ui.view.KeyGridView;
import com.de.aligame.core.ui.view.VerificationCodeView;

public class KeyGridFocusListener implements KeyGridView.OnKeyItemSelectedListener {
    final VerificationCodeView view;

    public KeyGridFocusListener(VerificationCodeView view) {
        this.view = view;
    }

    @Override
    public void onItemSelected(View view, int position, boolean selected, ViewGroup parent) {
        // A null item view is ignored. Nothing is marked while the grid has no children.
        if (view != null) {
            if (parent.getChildCount() == 0) {
                return;
            }
            view.setSelected(selected);
        }
    }
}
