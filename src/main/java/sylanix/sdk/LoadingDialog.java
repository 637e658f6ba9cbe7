/*
 * Dialog that shows a looping animation with an optional message. The message can be set before or
 * after the dialog is created. Before creation it is only stored, and onCreate applies it once the
 * title view exists. The animation comes from the image view's background and starts each time the
 * dialog starts.
 */
package sylanix.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog
  extends Dialog
{
  private AnimationDrawable animation;
  private ImageView animationView;
  private String message;
  private TextView titleView;
  
  protected LoadingDialog()
  {
    super(null);
  }
  
  public LoadingDialog(Context context, String message)
  {
    super(context);
    this.message = message;
  }
  
  public void setMessage(String message)
  {
    this.message = message;
    // Before onCreate, titleView is null, so the message is only stored. An empty message leaves
    // the current title unchanged.
    if (this.titleView != null && !TextUtils.isEmpty(message))
    {
      this.titleView.setVisibility(View.VISIBLE);
      this.titleView.setText(message);
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtil.getLayoutId(getContext(), "ali_de_bd_progress_dialog"));
    this.animationView = ((ImageView)findViewById(ResourceUtil.getId(getContext(), "ali_de_bd_progress_animation")));
    this.titleView = ((TextView)findViewById(ResourceUtil.getId(getContext(), "ali_de_bd_progress_title")));
    setMessage(this.message);
    // The layout must give this view an AnimationDrawable background, or the cast throws.
    // setOneShot(false) makes the animation loop.
    this.animation = ((AnimationDrawable)this.animationView.getBackground());
    this.animation.setOneShot(false);
  }
  
  @Override
  protected void onStart()
  {
    // The animation is null only until onCreate has assigned it.
    if (this.animation != null) {
      this.animation.start();
    }
    super.onStart();
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
  }
}
