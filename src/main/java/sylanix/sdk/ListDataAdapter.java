/*
 * Backs an Android list with a raw ArrayList of items exposed to BaseAdapter, which subclasses
 * reach through the protected field.
 */
package sylanix.sdk;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class ListDataAdapter extends BaseAdapter {
    public ListDataAdapter() {
    }

    @Override
    public int getCount() {
        // Null items reports 0, so getItemAt then returns null for every position.
        if (items == null) return 0;

        Log.d("test","getCount:"+items.size());
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemAt, an out-of-range position here lets the list throw
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    public void addAll(ArrayList arr) {
        // Appends without notifyDataSetChanged, so the caller must notify for the view to refresh.
        for (Object obj : arr) {
            items.add(obj);
        }
    }

    public void clear() {
        // Removing every element contained in the list itself empties it.
        items.removeAll(items);
        notifyDataSetChanged();
    }

    public Object getItemAt(int pos) {
        if (pos < 0 || pos >= getCount()) {
            return null;
        }
        return items.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected ArrayList items = new ArrayList();
}
