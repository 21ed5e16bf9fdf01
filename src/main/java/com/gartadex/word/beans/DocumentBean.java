/*
 * Holds a single file name, set and read through a plain getter and setter.
 */
package com.gartadex.word.beans;

public class DocumentBean {

    String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
