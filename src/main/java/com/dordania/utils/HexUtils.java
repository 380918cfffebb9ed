package com.dordania.utils;

/**
 * 十六进制字符串与字节数组的互相转换（会话密钥以十六进制保存）。
 */
public class HexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 字节数组转为小写十六进制字符串，每个字节两个字符
     */
    public static String bin2Hex(byte[] bin) {
        char[] hex = new char[bin.length * 2];
        for (int i = 0; i < bin.length; i++) {
            hex[i * 2] = DIGITS[(bin[i] >> 4) & 0xf];
            hex[i * 2 + 1] = DIGITS[bin[i] & 0xf];
        }
        return new String(hex);
    }

    /**
     * 十六进制字符串转为字节数组
     * @throws IllegalArgumentException 长度为奇数或含非十六进制字符时
     */
    public static byte[] hex2bin(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd length: " + hex);
        }
        byte[] bin = new byte[hex.length() / 2];
        for (int i = 0; i < bin.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            bin[i] = (byte) ((high << 4) | low);
        }
        return bin;
    }
}
