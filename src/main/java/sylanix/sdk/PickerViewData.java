package sylanix.sdk;

/**
 * An item of a picker list: the text the picker shows for it.
 */
public interface PickerViewData {
    String getPickerViewText();
}
