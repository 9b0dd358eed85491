/*
 * Turns a string into a 32-character lowercase hex MD5 key, or returns null if hashing throws.
 */
package cc.pelbedor.net;

import java.security.MessageDigest;

class Md5Util {

    public static String makeKey(String s) {
        String cacheKey = null;
        final char[] hexDigits = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                'e', 'f'};
        try {
            byte[] bytes = s.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] md = messageDigest.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // The byte widens to a sign-extended int, so the mask keeps only the high nibble:
                // 0xAB becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA, and masks to 0xA, giving 'a'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            cacheKey = new String(str);
        } catch (Exception e) {

        }
        return cacheKey;
    }
}
