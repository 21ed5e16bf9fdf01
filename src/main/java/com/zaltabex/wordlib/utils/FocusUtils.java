/*
 * Static state shared across the app: the current editor field and the focus and selection
 * listeners, visible to every caller.
 */
package com.zaltabex.wordlib.utils;

import com.zaltabex.wordlib.interfaces.OnFocusChangListener;
import com.zaltabex.wordlib.interfaces.OnSelectionTextListener;
import com.zaltabex.wordlib.widget.DocxEditText;

public class FocusUtils {
    public static DocxEditText docxEditText;
    //监听编辑框焦点变化
    public static OnFocusChangListener onFocusChangListener;
    //监听EditText 选中文字
    public static OnSelectionTextListener onSelectionTextListener;

}
