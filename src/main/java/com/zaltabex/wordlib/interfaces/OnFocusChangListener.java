/*
 * Callback naming the editor field that has just gained focus.
 */
package com.zaltabex.wordlib.interfaces;

import com.zaltabex.wordlib.widget.DocxEditText;

/**
 * 编辑器获取焦点的变化
 * */
public interface OnFocusChangListener {
    void focusChangEditText(DocxEditText editText);
}
