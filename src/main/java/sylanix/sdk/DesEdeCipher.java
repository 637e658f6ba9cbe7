/*
 * Triple-DES encryption and decryption in CBC mode with PKCS5 padding. Both methods build the key
 * from raw bytes through createDesKey, so data that encrypt produced with a given key and IV is
 * reversed by decrypt given the same pair.
 */
package sylanix.sdk;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEdeCipher {
    public static final String ALGORITHM = "desede";
    public static final String TRANSFORMATION = ALGORITHM + "/CBC/PKCS5Padding";
    public static final String DEFAULT_IV = "12345678";

    /**
     * triple des 加密(cbc模式)
     */
    public static byte[] encrypt(byte[] key, byte[] iv, byte[] input) throws Exception {
        Key securekey = createDesKey(key);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, securekey, new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }

    private static Key createDesKey(byte[] key) throws Exception {
        // DESedeKeySpec throws InvalidKeyException when fewer than 24 key bytes are given, and the
        // CBC IV passed to init must be 8 bytes long.
        DESedeKeySpec spec = new DESedeKeySpec(key);
        SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
        return factory.generateSecret(spec);
    }

    /**
     * triple des 解密(cbc模式)
     */
    public static byte[] decrypt(byte[] key, byte[] iv, byte[] input) throws Exception {
        Key securekey = createDesKey(key);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, securekey, new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }
}
