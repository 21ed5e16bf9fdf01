/*
 * An InputFilter that removes the characters isEmojiChar matches from text being entered. It first
 * scans the incoming range and returns null, accepting it unchanged, when nothing matches.
 * Otherwise it copies the range and deletes matches from the end backwards, keeping spans when the
 * source had them.
 */
package com.zaltabex.wordlib.utils;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 过滤表情：去掉代理对字符（表情等补充平面字符）及常见的表情符号
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean hasEmoji = false;
        for (int i = start; i < end; i++) {
            if (isEmojiChar(source.charAt(i))) {
                hasEmoji = true;
                break;
            }
        }
        if (!hasEmoji) {
            return null;//不做修改
        }
        //保留原有的样式，只删除表情字符
        SpannableStringBuilder builder = new SpannableStringBuilder(source, start, end);
        // Walking backwards keeps earlier indices valid after each delete. For example, "a"
        // followed by one surrogate pair has length 3: index 2 goes, then index 1, leaving "a".
        for (int i = builder.length() - 1; i >= 0; i--) {
            if (isEmojiChar(builder.charAt(i))) {
                builder.delete(i, i + 1);
            }
        }
        // A Spanned source gets the builder back so its styles stay. Plain input gets a String.
        if (source instanceof Spanned) {
            return builder;
        }
        return builder.toString();
    }

    /**
     * 是否为表情字符
     */
    public static boolean isEmojiChar(char c) {
        // Checks single UTF-16 units, so both halves of every surrogate pair match. This removes
        // every supplementary-plane character, not only emoji.
        return Character.isSurrogate(c)//补充平面字符（表情都在这里）
                || (c >= 0x2600 && c <= 0x27BF)//杂项符号、装饰符号
                || (c >= 0x2B00 && c <= 0x2BFF)//杂项符号和箭头
                || c == 0x200D//零宽连接符
                || c == 0x20E3//组合键帽
                || c == 0xFE0F//变体选择符（表情样式）
                || c == 0xFE0E;
    }
}
