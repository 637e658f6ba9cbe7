/*
 * Holds two callbacks: one returns the selected item view, and one fills a Rect for a given view.
 */
package sylanix.sdk;

import android.graphics.Rect;
import android.view.View;

public class SelectionViews {
    public interface SelectedItemViewProvider {
        View getSelectedItemView();
    }
    public interface ViewRectFiller {
        void fillRectForView(View view, Rect rectOut);
    }
}
