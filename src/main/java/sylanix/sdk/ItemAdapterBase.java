/*
 * Declares, on top of BaseAdapter, abstract per-index item queries plus a view factory; subclasses
 * must supply all of them, since the class holds no state and implements nothing itself.
 */
package sylanix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ItemAdapterBase extends BaseAdapter {
    public ItemAdapterBase() {
    }

    public abstract int getItemCount();
    public abstract int getItemStart(int index);
    public abstract int getItemEnd(int index);
    public abstract int getItemSize(int index);
    public abstract void collectItems(int index, ArrayList items);
    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
