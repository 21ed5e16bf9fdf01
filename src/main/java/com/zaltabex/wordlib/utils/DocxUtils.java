/*
 * Entry point into the library. A lazily created singleton keeps the cache directory path, and its
 * methods start the create activity or the view/edit activity. Call init first: the path stays
 * empty until then, and init also turns logging off.
 */
package com.zaltabex.wordlib.utils;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.commui.DocxCreateActivity;
import com.zaltabex.wordlib.commui.DocxEditorActivity;

/**
 * 入口类
 */
public class DocxUtils {
    private String cachePath = "";
    private static volatile DocxUtils instance;//单例

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock mean
     * concurrent first calls create only one instance.
     */
    public static DocxUtils getInstance() {
        if (instance == null) {
            synchronized (DocxUtils.class) {
                if (instance == null) {
                    instance = new DocxUtils();
                }
            }
        }
        return instance;
    }

    public void init(String cachePath){
        this.cachePath=cachePath;
        // Logging is switched off on every init; call enableLog(true) afterwards to turn it back
        // on.
        enableLog(false);
    }

    public String getCachePath() {
        return cachePath;
    }

    /**
     * 新建docx
     * */
    public void createNewDocx(Context context){
        Intent intent = new Intent(context,DocxCreateActivity.class);
        context.startActivity(intent);
    }

    /**
     * 查看和编辑Docx
     * @param path 文件路径
     * */
    public void seeOrEditDocx(Context context, FontConstant.PathForm pathForm, String path){
        // The extras are keyed "path" and "pathForm"; the enum travels as its constant name, a
        // String, rather than as a Serializable.
        Intent intent = new Intent(context,DocxEditorActivity.class);
        intent.putExtra("path",path);
        intent.putExtra("pathForm",pathForm.name());
        context.startActivity(intent);
    }

    public void enableLog(boolean enable) {
        LogUtils.getConfig().setLogSwitch(enable);
    }
}
