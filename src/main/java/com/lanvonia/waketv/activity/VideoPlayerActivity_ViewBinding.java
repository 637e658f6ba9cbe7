/*
 * Binds the player view and loading image of the video player screen to fields of the activity,
 * and releases them on unbind. The target is cleared at the end, so a second unbind throws.
 */
package com.lanvonia.waketv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoView;
import com.lanvonia.waketv.R;

public class VideoPlayerActivity_ViewBinding<T extends VideoPlayerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookup fails with the field name in its message if the id is missing or the
    // view is not a PLVideoView.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.plVideoView, "field 'mVideoView'", PLVideoView.class);
    target.loading_pic = Utils.findRequiredViewAsType(source, R.id.image_loading, "field 'loading_pic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;
    target.loading_pic = null;

    this.target = null;
  }
}
