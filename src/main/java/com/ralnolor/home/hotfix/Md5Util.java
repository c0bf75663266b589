/*
 * Produces lowercase hexadecimal MD5 strings for a string, a byte array, a finished MessageDigest
 * or a file. The first three helpers encode exactly 16 digest bytes into 32 characters inline,
 * while fileMd5 and md5 pass the digest to toHex. Hashing failures are mostly swallowed and
 * reported as null.
 */
package com.ralnolor.home.hotfix;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5String(String data) {
        String diString = null;
        if (data != null) {
            char[] hex = {
                    '0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
            };
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so the hash depends on it.
                md.update(data.getBytes());
                byte[] digest = md.digest();
                char[] diChars = new char[32];
                for (int i = 0, k = 0; i < 16; i++) {
                    byte b = digest[i];
                    // High nibble first, then low nibble; the mask strips the sign-extension bits
                    // of a negative byte.
                    diChars[k++] = hex[b >>> 4 & 0x0f];
                    diChars[k++] = hex[b & 0x0f];
                }
                diString = new String(diChars);
            } catch (Exception e) {

            }
        }
        return diString;
    }


    /**
     * Same encoding as md5String but over the raw bytes, so no charset is involved.
     */
    public static String md5Bytes(byte[] datas) {

        String diString = null;
        if (datas != null) {
            char[] hex = {
                    '0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
            };
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(datas);
                byte[] digest = md.digest();
                char[] diChars = new char[32];
                for (int i = 0, k = 0; i < 16; i++) {
                    byte b = digest[i];
                    diChars[k++] = hex[b >>> 4 & 0x0f];
                    diChars[k++] = hex[b & 0x0f];
                }
                diString = new String(diChars);
            } catch (Exception e) {

            }
        }
        return diString;
    }


    public static String digestToHex(MessageDigest md) {

        String sig = null;
        if (md != null) {
            char[] hex = {
                    '0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
            };
            try {
                // digest() completes the hash and resets md, so it cannot be read twice. Only the
                // first 16 bytes are encoded, and a shorter digest throws inside the try and
                // yields null.
                byte[] digest = md.digest();
                char[] sigChars = new char[32];
                for (int i = 0, k = 0; i < 16; i++) {
                    byte b = digest[i];
                    sigChars[k++] = hex[b >>> 4 & 0x0f];
                    sigChars[k++] = hex[b & 0x0f];
                }
                sig = new String(sigChars);
            } catch (Exception e) {

            }
        }
        return sig;
    }


    public static String fileMd5(File file) {
        MessageDigest md = null;
        FileInputStream is = null;
        String result = null;

        try {
            md = MessageDigest.getInstance("MD5");
            is = new FileInputStream(file);

            // Reading in 8 KB chunks hashes large files without loading them whole.
            byte[] buffer = new byte[8192];
            int len = -1;

            while ((len = is.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }

            byte[] digest = md.digest();

            result = toHex(digest);
        } catch (IOException e) {
        } catch (NoSuchAlgorithmException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        // Null after any I/O error or a missing algorithm; the stream is closed either way.
        return result;
    }

    public static String md5(byte[] bytes) {
        String result;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(bytes, 0, bytes.length);
            byte[] digest = md.digest();
            result = toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Converts bytes to a lowercase hex string.
     */
    public static String toHex(byte[] data) {

        char[] hex = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };

        // Two characters per byte; an empty array yields an empty string.
        char str[] = new char[data.length * 2];

        int k = 0;

        for (int i = 0; i < data.length; i++) {
            byte b = data[i];
            // Byte 0xA5 (-91) sign-extends to 0xFFFFFFA5. Shifting right by 4 and masking leaves
            // 0xA, the low mask leaves 5, and the result is "a5".
            str[k++] = hex[b >>> 4 & 0xf];
            str[k++] = hex[b & 0xf];
        }

        return new String(str);
    }
}
