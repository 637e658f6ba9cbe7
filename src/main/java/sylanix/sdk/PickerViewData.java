package sylanix.sdk;

/**
 * An item of a picker: the text it shows.
 */
public interface PickerViewData {
    String getPickerViewText();
}
