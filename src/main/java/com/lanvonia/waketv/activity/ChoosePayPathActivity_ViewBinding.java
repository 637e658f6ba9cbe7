/*
 * Connects ChoosePayPathActivity's annotated fields and handlers to the views of an inflated
 * layout. The constructor looks up each required view by id inside source, stores it in the
 * target's fields, and on the two channel layouts installs a debounced click listener calling
 * onPayPathClick and a focus listener calling that channel's focus handler. It keeps its own
 * references to those two layouts so unbind can detach the listeners, null every bound field and
 * drop the target; a second unbind throws IllegalStateException.
 */
package com.lanvonia.waketv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;

public class ChoosePayPathActivity_ViewBinding<T extends ChoosePayPathActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
     */
    protected T target;

    /**
     * Kept separately because unbind nulls the target's layout fields but still needs the views to
     * remove their listeners.
     */
    private View layoutWechatView;
    private View layoutAlipayView;

    /**
     * Annotated for the UI thread, as it reads views and installs listeners on them.
     */
    @UiThread
    public ChoosePayPathActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.imageWechat = Utils.findRequiredViewAsType(source, R.id.image_wechat, "field 'imageWechat'", ImageView.class);
        target.textWechatRebate = Utils.findRequiredViewAsType(source, R.id.text_wechat_rebate, "field 'textWechatRebate'", TextView.class);
        target.imageAlipay = Utils.findRequiredViewAsType(source, R.id.image_alipay, "field 'imageAlipay'", ImageView.class);
        target.textAlipayRebate = Utils.findRequiredViewAsType(source, R.id.text_alipay_rebate, "field 'textAlipayRebate'", TextView.class);
        View view;
        {
            // One lookup serves the field and both listeners, so the description names all three
            // in case the required view is missing.
            view = Utils.findRequiredView(source, R.id.layout_wechat, "field 'layoutWechat', method 'onPayPathClick', and method 'onWechatFocusChanged'");
            target.layoutWechat = Utils.castView(view, R.id.layout_wechat, "field 'layoutWechat'", LinearLayout.class);
            layoutWechatView = view;
            // The debouncing listener filters rapid repeated clicks before forwarding to
            // onPayPathClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onPayPathClick(p0);
                }
            });
            // Forwards only the focus flag; onWechatFocusChanged sets paypath and price on gain
            // and restores the icon and scale on loss.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View p0, boolean p1) {
                    target.onWechatFocusChanged(p1);
                }
            });
        }
        {
            view = Utils.findRequiredView(source, R.id.layout_alipay, "field 'layoutAlipay', method 'onPayPathClick', and method 'onAlipayFocusChanged'");
            target.layoutAlipay = Utils.castView(view, R.id.layout_alipay, "field 'layoutAlipay'", LinearLayout.class);
            layoutAlipayView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onPayPathClick(p0);
                }
            });
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View p0, boolean p1) {
                    target.onAlipayFocusChanged(p1);
                }
            });
        }
        target.textWechatPrice = Utils.findRequiredViewAsType(source, R.id.text_wechat_price, "field 'textWechatPrice'", TextView.class);
        target.textAlipayPrice = Utils.findRequiredViewAsType(source, R.id.text_alipay_price, "field 'textAlipayPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise hit the already-cleared listener
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.imageWechat = null;
        target.textWechatRebate = null;
        target.imageAlipay = null;
        target.textAlipayRebate = null;
        target.layoutWechat = null;
        target.layoutAlipay = null;
        target.textWechatPrice = null;
        target.textAlipayPrice = null;

        // Listeners are cleared before the references are dropped so the views no longer call into
        // the target.
        layoutWechatView.setOnClickListener(null);
        layoutWechatView.setOnFocusChangeListener(null);
        layoutWechatView = null;

        layoutAlipayView.setOnClickListener(null);
        layoutAlipayView.setOnFocusChangeListener(null);
        layoutAlipayView = null;

        this.target = null;
    }
}
