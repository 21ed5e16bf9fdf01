/*
 * Callbacks for when a field gains or loses a text selection, each receiving that field.
 */
package com.zaltabex.wordlib.interfaces;

import com.zaltabex.wordlib.widget.DocxEditText;

/**
 * 编辑器选中文字的变化
 * */
public interface  OnSelectionTextListener {
    void hasSelectionText(DocxEditText docxEditText);
    void unSelectionText(DocxEditText docxEditText);
}
