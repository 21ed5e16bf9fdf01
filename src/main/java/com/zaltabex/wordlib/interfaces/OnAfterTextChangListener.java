/*
 * Callback giving the edited field and its text after a change.
 */
package com.zaltabex.wordlib.interfaces;

import com.zaltabex.wordlib.widget.DocxEditText;

public interface OnAfterTextChangListener {
    public void onAfterTextChanged(DocxEditText editText, String text);
}
