/*
 * Formats an ARGB colour int as a "#" plus eight hex digit string.
 */
package com.zaltabex.wordlib.utils;

public class ColorUtils {

    /**
     * 将整型颜色转换为十六进制字符串 "#" 开头
     */
    public static String getStringCOlor(int color) {
        int blue = color & 0xff;
        int green = color & 0xff00;
        int red = color & 0xff0000;
        int alpha = color & ~0xffffff;
        // The masked channels recombine into the input, and %08x prints the int unsigned, so
        // 0xFF000000 gives "#ff000000".
        return "#" + String.format("%08x", blue | (alpha | red | green));
    }
}
