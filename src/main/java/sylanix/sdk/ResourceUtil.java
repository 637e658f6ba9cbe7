package sylanix.sdk;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Resources of the SDK looked up by name in the host app's package (the SDK ships no R class of its
 * own); 0 when there is no such resource.
 */
public class ResourceUtil {

    private static int find(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return find(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return find(context, name, "string");
    }

    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }

    public static int getDrawableId(Context context, String name) {
        return find(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return find(context, name, "color");
    }

    public static int getDimenId(Context context, String name) {
        return find(context, name, "dimen");
    }

    public static int getStyleId(Context context, String name) {
        return find(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return find(context, name, "anim");
    }

    /** Styleables exist only as R fields, so they are read from the app's R$styleable. */
    public static int[] getStyleableId(Context context, String name) {
        try {
            Field field = Class.forName(context.getPackageName() + ".R$styleable").getField(name);
            return (int[]) field.get(null);
        } catch (ReflectiveOperationException e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
