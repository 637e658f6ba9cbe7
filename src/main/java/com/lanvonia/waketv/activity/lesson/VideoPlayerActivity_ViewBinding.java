/*
 * Butter Knife binding for VideoPlayerActivity. The constructors look up the video view and
 * loading image under a root view (by default the window's decor view) and assign them to the
 * activity's fields, and unbind clears them.
 */
package com.lanvonia.waketv.activity.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.player.BaseVideoPlayerView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity activity;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity activity, View source) {
    this.activity = activity;

    // Fails if either view is missing or has the wrong type.
    activity.mVideoView = Utils.findRequiredViewAsType(source, R.id.plVideoView, "field 'mVideoView'", BaseVideoPlayerView.class);
    activity.loading_pic = Utils.findRequiredViewAsType(source, R.id.image_loading, "field 'loading_pic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity activity = this.activity;
    // A second unbind throws, since the first one nulled the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mVideoView = null;
    activity.loading_pic = null;
  }
}
