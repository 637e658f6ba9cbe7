/*
 * Small string helpers: an emptiness test that counts null as empty, a text form of any object
 * that tolerates null, and a hash over a string's characters.
 */
package sylanix.sdk;

public class SdkStringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }

    public static String toStr(Object obj) {
        // null gives ""; every other object, boxed numbers included, ends up as its toString text.
        String ss = "";
        if (obj != null) {
            if (obj instanceof String) {
                ss = ((String) obj).toString();
            } else if (obj instanceof Integer) {
                ss += (Integer) obj;
            } else if (obj instanceof Long) {
                ss += (Long) obj;
            } else if (obj instanceof Double) {
                ss += (Double) obj;
            } else if (obj instanceof Float) {
                ss += (Float) obj;
            } else if (obj instanceof Short) {
                ss += (Short) obj;
            } else if (obj instanceof Byte) {
                ss += (Byte) obj;
            } else if (obj instanceof Boolean) {
                ss = ((Boolean) obj).toString();
            } else if (obj instanceof Character) {
                ss = ((Character) obj).toString();
            } else {
                ss = obj.toString();
            }
        }
        return ss;
    }

    /**
     * Same formula as String.hashCode, with int overflow: for "ab", 31*97 + 98 = 3105. str must
     * not be null.
     */
    public static int stringHash(String str) {
        int h = 0;
        if (str.length() > 0) {
            for (char val : str.toCharArray()) {
                h = 31 * h + val;
            }
        }
        return h;
    }
}
