/*
 * Connects SvipListActivity's six annotated view fields to its layout. The constructor finds each
 * view by id, casts it to the field's type and stores it in the activity. unbind clears the same
 * fields and the activity reference, and throws if called a second time. There are no click
 * bindings here; item taps go through the adapter's listener instead.
 */
package com.lanvonia.waketv.activity.user.svip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;

public class SvipListActivity_ViewBinding implements Unbinder
{
  private SvipListActivity target;

  @UiThread
  public SvipListActivity_ViewBinding(SvipListActivity target)
  {
    // The window's decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SvipListActivity_ViewBinding(SvipListActivity target, View source)
  {
    this.target = target;
    // Throws if the id is missing from the layout or the view is not an ImageView.
    target.svipListLeftImage = Utils.findRequiredViewAsType(source, R.id.svip_list_left_image, "field 'svipListLeftImage'", ImageView.class);
    target.svipRestDaysTv = Utils.findRequiredViewAsType(source, R.id.svip_rest_days_tv, "field 'svipRestDaysTv'", TextView.class);
    target.svipExpireAtTv = Utils.findRequiredViewAsType(source, R.id.svip_expire_at_tv, "field 'svipExpireAtTv'", TextView.class);
    target.svipExpireLayout = Utils.findRequiredViewAsType(source, R.id.svip_expire_layout, "field 'svipExpireLayout'", LinearLayout.class);
    target.buySvipLabelTv = Utils.findRequiredViewAsType(source, R.id.buy_svip_label_tv, "field 'buySvipLabelTv'", TextView.class);
    target.svipRecycler = Utils.findRequiredViewAsType(source, R.id.svip_recycler, "field 'svipRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // The reference is copied to a local so the field can be nulled first while the views are
    // still reachable for clearing.
    SvipListActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.svipListLeftImage = null;
    target.svipRestDaysTv = null;
    target.svipExpireAtTv = null;
    target.svipExpireLayout = null;
    target.buySvipLabelTv = null;
    target.svipRecycler = null;
  }
}
