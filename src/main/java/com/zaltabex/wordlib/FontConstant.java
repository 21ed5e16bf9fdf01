/*
 * Holds the option sets for text formatting: where a document comes from, Chinese font sizes with
 * their point values, named text colours as hex strings, alignments and text styles. getPoundList
 * flattens FontSize into its point values in declaration order, largest first. An index into that
 * list therefore matches a FontSize ordinal.
 */
package com.zaltabex.wordlib;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体相关常量
 */
public class FontConstant {

    /**
     * 文档来源：本地路径或assets
     */
    public enum PathForm {
        LOCAL,
        ASSETS
    }

    /**
     * 中文字号，从大到小排列，磅数取整（半磅向上取整，与XWPFRun.getFontSize()的取整一致）
     */
    public enum FontSize {
        ChuHao(42),   //初号
        XiaoChu(36),  //小初
        YiHao(26),    //一号
        XiaoYi(24),   //小一
        ErHao(22),    //二号
        XiaoEr(18),   //小二
        SanHao(16),   //三号
        XiaoSan(15),  //小三
        SiHao(14),    //四号
        XiaoSi(12),   //小四
        WuHao(11),    //五号 10.5
        XiaoWu(9),    //小五
        LiuHao(8),    //六号 7.5
        XiaoLiu(7),   //小六 6.5
        QiHao(6),     //七号 5.5
        BaHao(5);     //八号

        /**
         * The values are all distinct, so a point value maps back to at most one size.
         */
        private final int pound;

        FontSize(int pound) {
            this.pound = pound;
        }

        /**
         * 字体大小，单位磅
         */
        public int getPound() {
            return pound;
        }
    }

    /**
     * 字体颜色
     */
    public enum FontColor {
        BLACK("#000000"),
        GRAY("#7f7f7f"),
        RED("#ff0000"),
        ORANGE("#ffc000"),
        YELLOW("#ffff00"),
        GREEN("#00b050"),
        CYAN("#00b0f0"),
        BLUE("#0070c0"),
        PURPLE("#7030a0");

        /**
         * A colour string in #rrggbb form, which Color.parseColor accepts.
         */
        private final String color;

        FontColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * 对齐方式
     */
    public enum Alignment {
        LEFT,
        CENTER,
        RIGHT
    }

    /**
     * 文字样式
     */
    public enum TextStyle {
        NORMAL,
        BOLD,
        ITALICS,
        UNDERLINE,
        STRIKEOUT
    }

    /**
     * 所有字号的磅数，顺序与FontSize一致（从大到小）
     */
    public static List<Integer> getPoundList() {
        // Builds a new list on every call, so callers may change it without touching the enum. For
        // example, index 9 holds 12, the XiaoSi size.
        List<Integer> poundList = new ArrayList<>();
        for (FontSize fontSize : FontSize.values()) {
            poundList.add(fontSize.getPound());
        }
        return poundList;
    }
}
