package sylanix.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Grid adapter for the on-screen keypad. A null item list shows an empty grid, and getCount
 * returns 0 for it.
 */
public class KeypadAdapter
  extends BaseAdapter
{
  public List<KeypadItem> items;
  private Context context;
  private LayoutInflater inflater;
  private View resendView = null;
  
  public KeypadAdapter(Context paramContext)
  {
    this.context = paramContext;
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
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
  public Object getItem(int paramInt)
  {
    // A position at or past the end of the list gives null instead of throwing.
    if ((this.items != null) && (paramInt < this.items.size())) {
      return (KeypadItem)this.items.get(paramInt);
    }
    return null;
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    KeypadItem item = (KeypadItem)getItem(paramInt);
    // the resend key uses its own prepared view
    if (item.text.equals("resend_sms")) {
      return this.resendView;
    }
    if (paramView == null) {
      paramView = this.inflater.inflate(ResourceUtil.getLayoutId(this.context, "ali_de_bd_ime_grid_item"), null);
    }
    TextView localTextView = (TextView)paramView.findViewById(ResourceUtil.getId(this.context, "ali_de_bd_ime_text_num"));
    ImageView localImageView = (ImageView)paramView.findViewById(ResourceUtil.getId(this.context, "ali_de_bd_ime_icon"));
    localTextView.setText(item.text);
    // The delete key is found by its localized label. It shows its icon in place of the text. 8 is
    // View.GONE and 0 is View.VISIBLE.
    if (item.text.equals(this.context.getResources().getString(ResourceUtil.getStringId(this.context, "delete"))))
    {
      localImageView.setImageResource(item.iconRes);
      localTextView.setVisibility(8);
      localImageView.setVisibility(0);
      return paramView;
    }
    // A recycled view may have been the delete key, so both visibilities are reset on every call.
    localImageView.setVisibility(8);
    localTextView.setVisibility(0);
    return paramView;
  }
  
  public void setResendView(View paramView)
  {
    this.resendView = paramView;
  }
  
  public static class KeypadItem
  {
    public int iconRes;
    public String text = null;
    
    public KeypadItem() {}
    
    public KeypadItem(String paramString)
    {
      this.text = paramString;
    }
    
    public KeypadItem(String paramString, int paramInt)
    {
      this.text = paramString;
      this.iconRes = paramInt;
    }
  }
}
