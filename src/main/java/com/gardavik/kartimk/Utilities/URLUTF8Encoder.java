package com.gardavik.kartimk.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Percent-encodes a URL path part as UTF-8, e.g. "Опера 1" gives "%D0%9E%D0%BF%D0%B5%D1%80%D0%B0%201".
 */
public class URLUTF8Encoder {

    public static String encode(String s) {
        try {
            // URLEncoder writes a space as "+", which a path would keep as a plus sign.
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
