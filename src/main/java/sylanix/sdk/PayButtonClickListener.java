/*
 * Click listener that copies the item's current buttonListener into the binder at click time and
 * calls it with the item id; nothing happens when that listener is null.
 */
package sylanix.sdk;

import android.view.View;

import com.taobao.api.internal.util.LogUtils;

class PayButtonClickListener implements View.OnClickListener {
    final PayButtonBinder binder;

    PayButtonClickListener(PayButtonBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
        LogUtils.d("mPayButton::onClick");
        binder.listener = binder.item.buttonListener;
        if (binder.listener != null) {
            binder.listener.onAction(binder.item.id);
        }
    }
}
