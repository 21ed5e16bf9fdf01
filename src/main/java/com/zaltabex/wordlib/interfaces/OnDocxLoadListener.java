/*
 * Callbacks marking the start, success and failure of a document load.
 */
package com.zaltabex.wordlib.interfaces;

public interface OnDocxLoadListener {
    void startLoad();
    void loadSuccess();
    void loadError();
}
