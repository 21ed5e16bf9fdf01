/*
 * Callbacks for an Enter key press or a delete in a field.
 */
package com.zaltabex.wordlib.interfaces;

import com.zaltabex.wordlib.widget.DocxEditText;

public interface OnInputEnterListener {
    void onInsertEnter(DocxEditText editText);
    void onDelete(DocxEditText editText);
}
