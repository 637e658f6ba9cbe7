/*
 * Callback that receives the focused lesson's image URL, or null when there is none to show.
 */
package sylanix.sdk;

import android.support.annotation.Nullable;

public interface LessonPreviewListener {
    void onPreview(@Nullable String imageUrl);
}
