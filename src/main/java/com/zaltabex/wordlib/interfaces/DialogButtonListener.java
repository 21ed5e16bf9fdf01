/*
 * Callback pair for a dialog's confirm and cancel buttons.
 */
package com.zaltabex.wordlib.interfaces;

public interface DialogButtonListener {
    void onConfirm();
    void onCancel();
}
