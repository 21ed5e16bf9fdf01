/*
 * Callbacks for the clear and share entries of a menu.
 */
package com.zaltabex.wordlib.interfaces;

public interface MoreActionListener {
    void clickClear();
    void clickShare();

}
