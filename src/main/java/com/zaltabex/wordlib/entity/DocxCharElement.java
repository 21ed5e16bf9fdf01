/*
 * Holds the formatting of one run of characters: its text plus bold, italic, highlight, colour,
 * underline, size, font and strikethrough settings. Defaults make an untouched element plain black
 * text with no underline. Values are plain fields with getters and setters. The equals method
 * compares formatting only, so two elements with different text can count as equal.
 */
package com.zaltabex.wordlib.entity;

import com.zaltabex.wordlib.FontConstant;

import org.apache.poi.xwpf.usermodel.UnderlinePatterns;

/**
 * 字符元素
 * */

public class DocxCharElement {
    private String text;//字符内容
    private boolean isBold;  //加粗
    private boolean isItalics; //斜体
    private boolean isHighLight;//是否高亮

    /**
     * Hex RGB string, yellow by default; it is not compared in equals.
     */
    private String highLightColor="#ffff00";//高亮颜色

    private String color = "#000000";//字体颜色

    /**
     * Apache POI underline enum, compared by reference in equals; NONE means no underline.
     */
    private UnderlinePatterns underLineType = UnderlinePatterns.NONE;//下划线类型

    /**
     * The default is FontConstant's XiaoSi size in points, held as a whole number, so fractional
     * point sizes cannot be stored.
     */
    private int fontSize = FontConstant.FontSize.XiaoSi.getPound();//字体大小单位磅(磅数字)

    private String fontName="宋体";//字体

    private boolean isStrikeThrough;//是否有删除线


    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public boolean isItalics() {
        return isItalics;
    }

    public void setItalics(boolean italics) {
        isItalics = italics;
    }

    public boolean isHighLight() {
        return isHighLight;
    }

    public void setHighLight(boolean highLight) {
        isHighLight = highLight;
    }

    public String getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(String highLightColor) {
        this.highLightColor = highLightColor;
    }

    public UnderlinePatterns getUnderLineType() {
        return underLineType;
    }

    public void setUnderLineType(UnderlinePatterns underLineType) {
        this.underLineType = underLineType;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public boolean isStrikeThrough() {
        return isStrikeThrough;
    }

    public void setStrikeThrough(boolean strikeThrough) {
        isStrikeThrough = strikeThrough;
    }


    /**
     * Equal when colour, font name, size, bold, italic, highlight flag, strikethrough and
     * underline all match; text and highlight colour are ignored. Otherwise it falls back to
     * Object identity. The cast and getColor().equals expect obj to be a DocxCharElement whose
     * colour is non-null.
     */
    @Override
    public boolean equals(Object obj) {
        DocxCharElement docxCharElement = (DocxCharElement) obj;
        if (docxCharElement.getColor().equals(color)
                &&docxCharElement.getFontName().equals(fontName)
                &&docxCharElement.getFontSize()==fontSize
                &&docxCharElement.isBold==isBold
                &&docxCharElement.isItalics==isItalics
                &&docxCharElement.isHighLight==isHighLight
                &&docxCharElement.isStrikeThrough==isStrikeThrough
                &&docxCharElement.underLineType==underLineType){
            return true;

        }
        return super.equals(obj);
    }
}
