/*
 * Feeds keypad keys to a grid, turning each KeypadItem into a cell. Ordinary keys are inflated
 * from a shared layout and show their text. The delete key shows its icon in place of the text.
 * The resend key returns a view supplied from outside through setResendView. The items list is
 * public and callers assign it directly.
 */
package sylanix.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class KeypadAdapter
  extends BaseAdapter
{
  /**
   * This list is public and may be null; a null list counts as zero keys.
   */
  public List<KeypadItem> items;
  private Context context;
  private LayoutInflater inflater;
  /**
   * Returned as is for the resend key, and null until setResendView is called.
   */
  private View resendView = null;
  
  public KeypadAdapter(Context context)
  {
    this.context = context;
    this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }
  
  @Override
  public int getCount()
  {
    if (this.items != null) {
      return this.items.size();
    }
    return 0;
  }
  
  @Override
  public Object getItem(int position)
  {
    // Positions past the end of the list give null instead of throwing.
    if ((this.items != null) && (position < this.items.size())) {
      return (KeypadItem)this.items.get(position);
    }
    return null;
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    KeypadItem item = (KeypadItem)getItem(position);
    // the resend key uses its own prepared view
    if (item.text.equals("resend_sms")) {
      return this.resendView;
    }
    // Recycled cells are reused. Both branches below reset the visibility of the text and the
    // icon, because a recycled cell may have last shown the other kind of key.
    if (convertView == null) {
      convertView = this.inflater.inflate(ResourceUtil.getLayoutId(this.context, "ali_de_bd_ime_grid_item"), null);
    }
    TextView textView = (TextView)convertView.findViewById(ResourceUtil.getId(this.context, "ali_de_bd_ime_text_num"));
    ImageView iconView = (ImageView)convertView.findViewById(ResourceUtil.getId(this.context, "ali_de_bd_ime_icon"));
    textView.setText(item.text);
    // The delete key is found by its localized label. It shows its icon in place of the text.
    if (item.text.equals(this.context.getResources().getString(ResourceUtil.getStringId(this.context, "delete"))))
    {
      iconView.setImageResource(item.iconRes);
      textView.setVisibility(View.GONE);
      iconView.setVisibility(View.VISIBLE);
      return convertView;
    }
    iconView.setVisibility(View.GONE);
    textView.setVisibility(View.VISIBLE);
    return convertView;
  }
  
  public void setResendView(View resendView)
  {
    this.resendView = resendView;
  }
  
  public static class KeypadItem
  {
    /**
     * Drawable resource id. It is read only for the delete key and stays 0 when a text-only
     * constructor is used.
     */
    public int iconRes;
    public String text = null;
    
    public KeypadItem() {}
    
    public KeypadItem(String text)
    {
      this.text = text;
    }
    
    public KeypadItem(String text, int iconRes)
    {
      this.text = text;
      this.iconRes = iconRes;
    }
  }
}
