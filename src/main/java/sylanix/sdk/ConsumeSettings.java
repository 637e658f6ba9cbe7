/*
 * Mutable bean of display and state values for one consume entry, plus a lazily created list of
 * ConsumeItem objects; its setters store values without checks.
 */
package sylanix.sdk;

import java.util.ArrayList;
import java.util.List;

public class ConsumeSettings {
    private int index;
    private long timestamp;
    private Marker listener;
    private List<ConsumeItem> items;
    /**
     * visible and enabled start true, while selected, count, index and statusCode start at false
     * or zero.
     */
    private boolean visible = true;
    private boolean selected;
    private boolean enabled = true;
    private int count;
    private int statusCode;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setListener(Marker listener) {
        this.listener = listener;
    }

    /**
     * Creates the list on the first add, so getItems returns null until an item has been added.
     */
    public void addItem(ConsumeItem item) {
        if (items == null) {
            items = new ArrayList<ConsumeItem>();
        }
        items.add(item);
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public boolean isSelected(){
        return selected;
    }

    /**
     * Returns the internal list itself, so a caller's changes alter this object.
     */
    public List<ConsumeItem> getItems() {
        return items;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getIndex() {
        return index;
    }

    public void setCount(int count){
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isVisible() {
        return visible;
    }
}
