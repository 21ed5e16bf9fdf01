/*
 * Small helpers for text and numbers: truncating a double to two decimals, and pulling digit runs
 * or the first non-digit run out of a string with regular expressions.
 */
package com.zaltabex.wordlib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumsUtils {
    /**
     * 保留两位小数，截断的
     * */
    public static  double formatTwoDecimal(double value) {
        // valueOf goes through the double's shortest decimal string, so 0.29 stays 0.29 before
        // scaling; DOWN drops extra digits toward zero, so 3.149 gives 3.14 and -3.149 gives
        // -3.14.
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        bigDecimal = bigDecimal.setScale(2, RoundingMode.DOWN); // 保留两位小数，截断的
        return bigDecimal.doubleValue();
    }

    /**
     * An instance method, unlike the others here; returns true when content holds at least one
     * digit, for example "ab1" but not "abc".
     */
    public boolean HasDigit(String content) {
        String REGEX = ".*\\d+.*";  // 此处为正则表达式
        Pattern p = Pattern.compile(REGEX);
        Matcher m = p.matcher(content);
        return m.matches();
    }


    /**
     * Collects each maximal digit run in order, so "a12b3" gives ["12", "3"]; the list is empty
     * when there are no digits.
     */
    public static List<String>  getNumbers(String content){
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        List<String> list=new ArrayList<>();
        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list;
    }

    /**
     * 取第一段非数字部分
     * */
    public static String splitNotNumber(String content) {
        Pattern pattern = Pattern.compile("\\D+");
        Matcher matcher = pattern.matcher(content);
        // Returns on the first match, so "12ab3c" gives "ab"; an all-digit or empty string yields
        // "".
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }
}
