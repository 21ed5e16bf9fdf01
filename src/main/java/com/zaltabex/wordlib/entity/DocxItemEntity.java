/*
 * Pairs one editor row view, either a text field or an image, with its paragraph settings:
 * alignment, font size, text style, font name, highlight text and colour, and a styled text
 * buffer. The typed getters cast the wrapped view or return null, so callers check for null to
 * learn what kind of row this is. Equality follows the wrapped view, not the settings.
 */
package com.zaltabex.wordlib.entity;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.widget.DocxEditText;
import com.zaltabex.wordlib.widget.DocxImageView;

public class DocxItemEntity {
    /**
     * May be any View, but only DocxEditText and DocxImageView are recognised by the typed getters
     * and by equals.
     */
    private View itemView;
    private FontConstant.Alignment alignment;
    private FontConstant.FontSize fontSize;//字体大小
    private FontConstant.TextStyle textStyle;//文字样式
    private String highLightText;//需要高亮的选中文字
    private String highLightColor;//需要高亮的颜色
    private String fontName;//字体名字
    private SpannableStringBuilder spannableStringBuilder ;
    /**
     * 构造函数
     * */
    public DocxItemEntity(View itemView) {
        // The buffer starts empty, so getSpannableStringBuilder stays non-null until a caller
        // replaces it; the other settings remain null until set.
        this.itemView = itemView;
        spannableStringBuilder=new SpannableStringBuilder();
    }

    /**
     * Returns null when the view is an image or any other type, for example after setItemView has
     * swapped it.
     */
    public DocxEditText getDocxEditText(){
        if (itemView instanceof DocxEditText){
            return (DocxEditText) itemView;
        }
        return null;
    }

    public DocxImageView getDocxImageView(){
        if (itemView instanceof DocxImageView){
            return (DocxImageView) itemView;
        }
        return null;
    }

    public View getItemView() {
        return itemView;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public FontConstant.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(FontConstant.Alignment alignment) {
        this.alignment = alignment;
    }

    public FontConstant.FontSize getFontSize() {
        return fontSize;
    }

    public void setFontSize(FontConstant.FontSize fontSize) {
        this.fontSize = fontSize;
    }

    public FontConstant.TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(FontConstant.TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    public String getHighLightText() {
        return highLightText;
    }

    public void setHighLightText(String highLightText) {
        this.highLightText = highLightText;
    }

    public String getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(String highLightColor) {
        this.highLightColor = highLightColor;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public SpannableStringBuilder getSpannableStringBuilder() {
        return spannableStringBuilder;
    }

    public void setSpannableStringBuilder(SpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilder = spannableStringBuilder;
    }


    /**
     * Two entities match when both wrap DocxEditText views, or both wrap DocxImageView views, and
     * those views are equal by their own equals; settings are not compared. Mixed or other kinds
     * fall back to Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DocxItemEntity){
            DocxItemEntity docxItemEntity= (DocxItemEntity) obj;
            if (this.itemView instanceof DocxEditText
                    &&docxItemEntity.getItemView() instanceof DocxEditText){
                if (docxItemEntity.getDocxEditText().equals(this.itemView)){
                    return true;
                }
            }
            if (this.itemView instanceof DocxImageView
                    &&docxItemEntity.getItemView() instanceof DocxImageView){
                if (docxItemEntity.getDocxImageView().equals(this.itemView)){
                    return true;
                }
            }
        }
        return super.equals(obj);
    }
}
