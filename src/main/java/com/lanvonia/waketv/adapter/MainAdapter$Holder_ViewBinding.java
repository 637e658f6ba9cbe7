/*
 * Binds and later clears the six view fields of a MainAdapter.Holder. The constructor looks up
 * each child by id in the item layout and casts it to the expected widget type, and unbind sets
 * every field back to null. The stored holder reference marks the binding as live, so each
 * constructor call pairs with at most one unbind.
 */
package com.lanvonia.waketv.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvonia.waketv.R;

public class MainAdapter$Holder_ViewBinding implements Unbinder {
    private MainAdapter.Holder holder;

    @UiThread
    public MainAdapter$Holder_ViewBinding(MainAdapter.Holder holder, View source) {
        this.holder = holder;
        // ButterKnife's findRequiredViewAsType fails when the id is absent or the view has another
        // type, and the quoted text names the field in that error.
        holder.itemShadow = Utils.findRequiredViewAsType(source, R.id.mainitem_shadow, "field 'itemShadow'", ImageView.class);
        holder.ivItemMain = Utils.findRequiredViewAsType(source, R.id.mainitem_pic, "field 'ivItemMain'", RoundedImageView.class);
        holder.tvItemMain = Utils.findRequiredViewAsType(source, R.id.mainitem_text, "field 'tvItemMain'", TextView.class);
        holder.tvItemIntro = Utils.findRequiredViewAsType(source, R.id.mainitem_intro, "field 'tvItemIntro'", TextView.class);
        holder.tvItemPrice = Utils.findRequiredViewAsType(source, R.id.lesson_price, "field 'tvItemPrice'", Button.class);
        holder.tvJoinIn = Utils.findRequiredViewAsType(source, R.id.join_in_pic, "field 'tvJoinIn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainAdapter.Holder holder = this.holder;
        // A second unbind finds holder already null and throws, so a binding can be cleared once.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.itemShadow = null;
        holder.ivItemMain = null;
        holder.tvItemMain = null;
        holder.tvItemIntro = null;
        holder.tvItemPrice = null;
        holder.tvJoinIn = null;
    }
}
