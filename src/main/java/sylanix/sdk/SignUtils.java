/*
 * Helpers for encrypting and signing request data. decrypt and encrypt pass fixed byte arrays to
 * DesEdeCipher and convert the bytes to and from Base64 without line wrapping. buildSignString
 * joins sorted, non-empty parameters into a key=value string and appends a salt. md5 returns a
 * lowercase hex digest. On failure, the cipher methods log the error and return an empty string,
 * and md5 returns null.
 */
package sylanix.sdk;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignUtils {

    public static String decrypt(String data) {
        // Runs outside the try, so malformed Base64 input throws to the caller instead of being
        // logged. The input bytes use the platform default charset.
        byte[] resultEncrypt = Base64.decode(data.getBytes(), Base64.NO_WRAP);
        try {
            byte[] decrypt = DesEdeCipher.decrypt("YOUR_DES_KEY".getBytes(), "12345678".getBytes(), resultEncrypt);
            // Decoded with the platform default charset, while encrypt reads its key bytes as
            // UTF-8.
            return new String(decrypt);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return "";
    }

    public static String encrypt(String data) {
        try {
            byte[] e = DesEdeCipher.encrypt("YOUR_DES_KEY".getBytes("UTF-8"), "12345678".getBytes("UTF-8"), data.getBytes());
            return Base64.encodeToString(e, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.log(e);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return "";
    }

    /**
     * Example: {b="2", a="1", c=""} becomes "a=1&b=2" followed by the salt. Null and empty values
     * are skipped, and values are not URL-encoded.
     */
    public static String buildSignString(Map<String, String> para) {
        String[] keys = new String[para.keySet().size()];
        para.keySet().toArray(keys);
        //把参数名排序
        List<String> list = Arrays.asList(keys);
        Collections.sort(list);

        //开始拼sign
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (String key : list) {
            //值为空字符串的排除
            if (TextUtils.isEmpty(para.get(key))) {
                continue;
            }
            if (count == 0) {
                sb.append(key).append("=").append(para.get(key));
            } else {
                sb.append("&").append(key).append("=").append(para.get(key));
            }
            count++;
        }

        sb.append("YOUR_SIGN_SALT");
        return sb.toString();
    }

    public static String md5(String o) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            byte[] strTemp = o.getBytes("UTF-8");
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // Each byte becomes two lowercase hex characters, high nibble first. Masking with
                // 0xf cancels the sign extension from the byte-to-int promotion, so -1 (0xff)
                // gives "ff".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }
}
