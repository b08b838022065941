package com.caltetor.util;

import java.io.InputStream;
import java.net.URL;

/**
 * Reads web pages for CommonUtil.accessURL.
 */
public final class HttpUtil {
    private HttpUtil() {
    }

    /**
     * GETs the URL and returns its body decoded with charSet, or with the platform default when
     * charSet is empty. Returns null when the page cannot be read.
     */
    public static String accessURL(String url, String charSet) {
        try (InputStream lis_In = new URL(CommonUtil.trim(url)).openStream()) {
            if (CommonUtil.trim(charSet).length() == 0) {
                return CommonUtil.getInputStreamAsString(lis_In);
            }

            return CommonUtil.getInputStreamAsString(lis_In, CommonUtil.trim(charSet));
        } catch (Exception e) {
            printMsg("accessURL(): " + url + " : " + e.getMessage());

            return null;
        }
    }

    private static void printMsg(String as_Msg) {
        System.out.println(HttpUtil.class.getName() + ":" + as_Msg);
    }
}
