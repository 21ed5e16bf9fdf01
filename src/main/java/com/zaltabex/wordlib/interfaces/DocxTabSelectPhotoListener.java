package com.zaltabex.wordlib.interfaces;

/**
 * 点击选取图片
 */
public interface DocxTabSelectPhotoListener {
    /**
     * 跳转到相册选择
     */
    public void selectPhoto();
}
