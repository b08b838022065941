package com.caltetor.util;

/**
 * BASE64 encoding and decoding for CommonUtil, handed on to java.util.Base64.
 */
public final class Base64 {
    private Base64() {
    }

    public static String encodeBytes(byte[] aarrb_Bytes) {
        return java.util.Base64.getEncoder().encodeToString(aarrb_Bytes);
    }

    /**
     * Line breaks in as_Str are skipped.
     */
    public static byte[] decode(String as_Str) {
        return java.util.Base64.getMimeDecoder().decode(as_Str);
    }
}
