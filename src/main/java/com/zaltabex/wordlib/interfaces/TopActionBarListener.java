/*
 * Callbacks for each button on the top action bar.
 */
package com.zaltabex.wordlib.interfaces;

public interface TopActionBarListener {
    void clickComplete();
    void clickClose();
    void clickEdit();
    void clickSave();
    void clickShared();
    void clickClear();

}
