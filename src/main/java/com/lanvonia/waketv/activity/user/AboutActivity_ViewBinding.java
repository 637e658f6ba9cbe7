/*
 * Attaches AboutActivity's version text view when constructed and detaches it in unbind, which may
 * be called only once.
 */
package com.lanvonia.waketv.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view is not a TextView, naming the
        // field in the message.
        target.versionTextview = Utils.findRequiredViewAsType(source, R.id.version_textview, "field 'versionTextview'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.versionTextview = null;


    }
}
