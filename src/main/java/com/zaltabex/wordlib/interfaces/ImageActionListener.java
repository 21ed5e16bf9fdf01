/*
 * Callback fired when an image's delete action is clicked.
 */
package com.zaltabex.wordlib.interfaces;

public interface ImageActionListener {
    void clickDelete();
}
