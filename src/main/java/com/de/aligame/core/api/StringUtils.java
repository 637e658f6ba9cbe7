/*
 * Formats an amount held in fen as a yuan string and tests strings for null or zero length.
 */
package com.de.aligame.core.api;

public class StringUtils {
    /**
     * 将包电（分）转换为元
     */
    public static String convertBaodian2Yuan(long baodian) {
        boolean fushu = false;
        String strResult = "";
        if (baodian < 0) {
            fushu = true;
            baodian = 0 - baodian;
        }
        // Splits the absolute value into yuan, jiao and fen; e.g. 1205 gives 12, 0, 5 and prints
        // "12.05", 1250 prints "12.5", and 1200 prints "12".
        long yuan = baodian / 100;
        long jiao = (baodian - yuan * 100) / 10;
        long fen = baodian - yuan * 100 - jiao * 10;
        if (0 == jiao && 0 == fen) {
            strResult = "" + yuan;
        } else {
            if (0 == fen) {
                strResult = String.format("%d.%d", yuan, jiao);
            } else {
                strResult = String.format("%d.%d%d", yuan, jiao, fen);
            }
        }
        // Negative amounts get a "- " prefix with a space, so -150 becomes "- 1.5".
        if (fushu) {
            strResult = "- " + strResult;
        }
        return strResult;
    }

    /**
     * check string is empty
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }
}
