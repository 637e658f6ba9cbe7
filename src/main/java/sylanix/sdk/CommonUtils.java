/*
 * Small helpers that use the global application context to show a short toast or to open a URL in
 * whatever activity can view it.
 */
package sylanix.sdk;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;

public class CommonUtils {
  public static void showToast(final String msg)
  {
    Toast.makeText(McConfig.getGlobalContext(), msg, Toast.LENGTH_SHORT).show();
  }
  
  public static boolean startIntentUrl(String url)
  {
    LogUtils.d("start_intent", url);
    if (TextUtils.isEmpty(url))
    {
      return false;
    }
    try
    {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      // The new-task flag is required because the global context is not an activity, and Android
      // needs it to start an activity from such a context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      McConfig.getGlobalContext().startActivity(intent);
      return true;
    }
    catch (Exception e)
    {
      // Any failure, such as no activity able to handle the URL, is logged and reported as false
      // instead of being thrown.
      LogUtils.e("start_intent", e.toString());
      return false;
    }
  }
}
